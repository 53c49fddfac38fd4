/*
 * An EditText that draws a divider-colored underline beneath its text, inset from both sides.
 */
package com.briverex.patient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.briverex.patient.R;

public class LineEditText extends AppCompatEditText {
    private Paint paint = new Paint();

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.divider_line_color));//设置画笔颜色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the line lies over the text: a 2 px stroke set 5 px above
        // the bottom edge, running from x=100 to 30 px short of the right edge.
        canvas.drawLine(100,getHeight()-5,getWidth()-30,getHeight()-5, paint);
    }
}
