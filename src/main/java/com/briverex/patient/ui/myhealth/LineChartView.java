/*
 * A custom view that draws horizontal grid lines with integer labels, text labels under the plot
 * and up to two polylines. setValue copies the inputs and invalidates the view. onDraw derives the
 * plot rectangle and value range from the y labels, draws the grid and x labels, then calls
 * drawSeries for each series on the same scale, so both lines share one axis.
 */
package com.briverex.patient.ui.myhealth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.briverex.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of up to two series over date labels. The y labels are evenly spaced values from
 * the bottom up; the axis runs from the first label to one step above the last.
 */
public class LineChartView extends View {
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLine2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both series share x positions, so index i of either list falls in the same column as
     * mXLabels[i].
     */
    private List<Float> mFirst = new ArrayList<>();
    private List<Float> mSecond = new ArrayList<>();
    private List<String> mXLabels = new ArrayList<>();
    private List<Integer> mYLabels = new ArrayList<>();

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAxisPaint.setColor(ContextCompat.getColor(context, R.color.line));
        mAxisPaint.setStrokeWidth(2);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.text_grey));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mLinePaint.setStrokeWidth(4);
        mLine2Paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        mLine2Paint.setStrokeWidth(4);
    }

    /**
     * The single-series form leaves the second series empty, so drawSeries draws nothing for it.
     */
    public void setValue(List<Float> values, List<String> xLabels, List<Integer> yLabels) {
        setValue(values, new ArrayList<Float>(), xLabels, yLabels);
    }

    public void setValue(List<Float> values, List<Float> secondValues, List<String> xLabels, List<Integer> yLabels) {
        // Each list is copied, so later changes to the caller's lists do not reach the chart until
        // setValue is called again. A null list becomes an empty one.
        mFirst = values != null ? new ArrayList<>(values) : new ArrayList<Float>();
        mSecond = secondValues != null ? new ArrayList<>(secondValues) : new ArrayList<Float>();
        mXLabels = xLabels != null ? new ArrayList<>(xLabels) : new ArrayList<String>();
        mYLabels = yLabels != null ? new ArrayList<>(yLabels) : new ArrayList<Integer>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without y labels there is no scale, so the view stays blank even when values are set.
        if (mYLabels.isEmpty()) {
            return;
        }
        float textHeight = mTextPaint.getTextSize();
        // The left margin fits a four-character label plus 8 px, and longer labels run into the
        // plot.
        float left = getPaddingLeft() + mTextPaint.measureText("0000") + 8;
        float right = getWidth() - getPaddingRight() - 8;
        float top = getPaddingTop() + textHeight;
        // Two text heights below the plot are kept free for the x labels, which are drawn 1.5 text
        // heights below bottom.
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        float minY = mYLabels.get(0);
        // The step comes from the first two labels only, so the labels are expected to be evenly
        // spaced. For labels 0, 50, 100 and 150, step is 50, maxY is 200 and range is 200, so 150
        // is drawn three quarters of the way up.
        float step = mYLabels.size() > 1 ? mYLabels.get(1) - mYLabels.get(0) : 1;
        float maxY = mYLabels.get(mYLabels.size() - 1) + step;
        // Guards the division: labels 5 and 5 give step 0 and range 0, which becomes 1.
        float range = maxY - minY == 0 ? 1 : maxY - minY;

        for (Integer label : mYLabels) {
            float y = bottom - (label - minY) / range * (bottom - top);
            canvas.drawLine(left, y, right, y, mAxisPaint);
            // The text is moved down a third of its height so that it sits roughly centred on its
            // grid line.
            canvas.drawText(String.valueOf(label), getPaddingLeft(), y + textHeight / 3, mTextPaint);
        }
        // The column count is the longest of the three lists, so a shorter series simply ends
        // early.
        int points = Math.max(Math.max(mFirst.size(), mSecond.size()), mXLabels.size());
        if (points == 0) {
            return;
        }
        // With one column there is no gap and the point goes to the centre: left 40 and right 400
        // put it at x 220.
        float gap = points > 1 ? (right - left) / (points - 1) : 0;
        float startX = points > 1 ? left : (left + right) / 2;
        for (int i = 0; i < mXLabels.size(); i++) {
            String text = mXLabels.get(i);
            // Each label is centred on its column by shifting it left by half its measured width.
            float x = startX + gap * i - mTextPaint.measureText(text) / 2;
            canvas.drawText(text, x, bottom + textHeight * 1.5f, mTextPaint);
        }
        drawSeries(canvas, mFirst, mLinePaint, startX, gap, bottom, top, minY, range);
        drawSeries(canvas, mSecond, mLine2Paint, startX, gap, bottom, top, minY, range);
    }

    private void drawSeries(Canvas canvas, List<Float> values, Paint paint, float startX, float gap,
                            float bottom, float top, float minY, float range) {
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < values.size(); i++) {
            // Values are clamped into [minY, minY + range], so out-of-range points sit on the
            // bottom or top edge. With the range above, 250 is drawn at the height of 200.
            float value = Math.max(minY, Math.min(minY + range, values.get(i)));
            float x = startX + gap * i;
            float y = bottom - (value - minY) / range * (bottom - top);
            // Draws a 6 px dot at each point; from the second value on, a line also joins it to
            // the previous point.
            canvas.drawCircle(x, y, 6, paint);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
