/*
 * Redraws from a private copy of the values on each onDraw. It draws the rings, then the spokes,
 * then the value polygon, filled first and outlined after. Value i lies on the spoke at angle
 * 2πi/count, clockwise from straight up, at distance radius·value/max. Fewer than three values
 * draw nothing, and setData replaces the copy and requests a redraw.
 */
package com.briverex.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.briverex.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart: one spoke per value, a web of five rings, and the values joined as a filled
 * polygon. The outer ring is 100, or the largest value when that is higher.
 */
public class RadarView extends View {
    private static final int RINGS = 5;
    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private List<Double> mData = new ArrayList<>();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebPaint.setStyle(Paint.Style.STROKE);
        mWebPaint.setStrokeWidth(2);
        mWebPaint.setColor(ContextCompat.getColor(context, R.color.line));
        int lineColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setColor(lineColor);
        // An alpha of 90 out of 255 lets the web show through the fill.
        mAreaPaint.setAlpha(90);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(4);
        mEdgePaint.setColor(lineColor);
    }

    public void setData(List<Double> data) {
        mData = data != null ? new ArrayList<>(data) : new ArrayList<Double>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mData.size();
        if (count < 3) {
            return;
        }
        // The center ignores padding, while the radius uses the smaller padded side times 0.9.
        // Example: a 400×300 view with no padding gives a radius of 300 / 2 · 0.9 = 135.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f * 0.9f;
        // A value above 100 raises max to the largest value, so that value touches the outer ring.
        // Null values are skipped here.
        double max = 100;
        for (Double value : mData) {
            if (value != null && value > max) {
                max = value;
            }
        }
        for (int ring = 1; ring <= RINGS; ring++) {
            // Ring k sits at k/5 of the radius; with max 100 the rings mark 20, 40, 60, 80 and
            // 100.
            float r = radius * ring / RINGS;
            mPath.reset();
            for (int i = 0; i < count; i++) {
                float x = pointX(cx, r, i, count);
                float y = pointY(cy, r, i, count);
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
            canvas.drawPath(mPath, mWebPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, pointX(cx, radius, i, count), pointY(cy, radius, i, count), mWebPaint);
        }
        mPath.reset();
        for (int i = 0; i < count; i++) {
            Double value = mData.get(i);
            // Null and negative values are drawn at the center. Example: radius 135, value 50 and
            // max 100 give 67.5.
            float r = (float) (radius * Math.max(0, value == null ? 0 : value) / max);
            float x = pointX(cx, r, i, count);
            float y = pointY(cy, r, i, count);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
        canvas.drawPath(mPath, mAreaPaint);
        canvas.drawPath(mPath, mEdgePaint);
    }

    private static float pointX(float cx, float r, int i, int count) {
        return (float) (cx + r * Math.sin(2 * Math.PI * i / count));
    }

    private static float pointY(float cy, float r, int i, int count) {
        // Subtracting the cosine points i = 0 straight up, because screen y grows downward.
        return (float) (cy - r * Math.cos(2 * Math.PI * i / count));
    }
}
