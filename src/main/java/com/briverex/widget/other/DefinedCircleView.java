/*
 * Clips while drawing instead of changing the bitmap, so any drawable, scale type or background is
 * cut. A 200 by 120 view gets a circle of radius 60 centered at (100, 60).
 */
package com.briverex.widget.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view drawn inside the largest circle that fits it, background included.
 */
public class DefinedCircleView extends AppCompatImageView {
    private final Path mClip = new Path();

    public DefinedCircleView(Context context) {
        super(context);
    }

    public DefinedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinedCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring limits the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(mClip);
        super.draw(canvas);
        canvas.restore();
    }
}
