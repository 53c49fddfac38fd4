/*
 * Draws the normal text view content, then a grey horizontal line across the full width at half
 * the measured height, drawn over the text like a strike-through.
 */
package com.briverex.widget.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithLine extends AppCompatTextView {
    public TextViewWithLine(Context context) {
        super(context);
    }

    public TextViewWithLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#A2A2A2"));
        // The stroke width is in pixels, and a new Paint is made on every draw.
        mPaint.setStrokeWidth(5);
        // With an odd height the integer division rounds down, so h = 41 puts the line at y = 20.
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        //这里的h,w就是控件的对应的宽高，根据这两个参数我们可以灵活地绘制线段的位置
        //参数依次是起点x坐标、起点y坐标、终点x坐标、终点y坐标，线段画在控件垂直居中处
        canvas.drawLine(0, h / 2, w, h / 2, mPaint);
    }
}
