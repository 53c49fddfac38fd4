// Stand-in for SmartRefreshLayout 1.x BezierCircleHeader: a band in the primary colour with a white circle, shown while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BezierCircleHeader extends View implements RefreshHeader {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public BezierCircleHeader(Context context) {
        this(context, null);
    }

    public BezierCircleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getResources().getDisplayMetrics());
        setBackgroundColor(0xff283645);
        circlePaint.setColor(Color.WHITE);
    }

    /** colors[0]: background, colors[1] (optional): circle. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            circlePaint.setColor(colors[1]);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a fixed circle is drawn here, with a radius of a fifth of the height. The library's
        // header animates a bezier wave and a moving circle while the pull and the refresh go on.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getHeight() / 5f, circlePaint);
    }

    @Override
    public View getView() {
        return this;
    }
}
