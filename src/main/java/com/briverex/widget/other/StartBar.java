/*
 * The mark lives in mStarMark, and setStarMark clamps it and may round it; both drawing and touch
 * go through that value. onMeasure makes each star a square as tall as the content height and sets
 * five of them side by side with a fixed spacing. onDraw paints every star in the off color, then
 * clips the on color to the filled fraction. Touch turns the x position into a mark using the same
 * size and spacing as drawing. The listener hears only changes made by touch, not setStarMark
 * calls.
 */
package com.briverex.widget.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.briverex.widget.R;

/**
 * Five-star rating bar. The mark runs from 0 to 5; with integerMark on, a touch rounds up to a
 * whole star. Touches change the mark only after setClick(true) and while the view is clickable.
 */
public class StartBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    /**
     * Used as the content height when the parent leaves the height free.
     */
    private final int mDefaultStarSize;
    private final int mSpacing;
    private float mStarMark;
    private boolean mIntegerMark;
    private boolean mClick;
    private OnStarChangeListener mListener;

    public StartBar(Context context) {
        this(context, null);
    }

    public StartBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOnPaint.setColor(ContextCompat.getColor(context, R.color.star_on));
        mOffPaint.setColor(ContextCompat.getColor(context, R.color.star_off));
        mDefaultStarSize = dp(20);
        mSpacing = dp(4);
        setClickable(true);
    }

    public float getStarMark() {
        return mStarMark;
    }

    public void setStarMark(float mark) {
        // -1 becomes 0, 7 becomes 5, and 3.2 stays 3.2, or becomes 4 when integerMark is on.
        float value = Math.max(0f, Math.min(STAR_COUNT, mark));
        if (mIntegerMark) {
            value = (float) Math.ceil(value);
        }
        mStarMark = value;
        invalidate();
    }

    public boolean getIntegerMark() {
        return mIntegerMark;
    }

    public void setIntegerMark(boolean integerMark) {
        // Affects only later setStarMark calls; the current mark is not rounded again.
        mIntegerMark = integerMark;
    }

    public void setClick(boolean click) {
        mClick = click;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes first because the star size follows from it. With a 20 dp star, 4 dp
        // spacing and no padding, the wanted width is 5*20+4*4 = 116 dp.
        int height = resolveSize(mDefaultStarSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int starSize = starSize(height);
        int width = resolveSize(STAR_COUNT * starSize + (STAR_COUNT - 1) * mSpacing + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int starSize(int height) {
        // At least one pixel, so padding larger than the view still gives a positive size.
        return Math.max(1, height - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize(getHeight());
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            // Stars are placed from the left padding by size plus spacing, so any extra measured
            // width stays empty on the right.
            float left = getPaddingLeft() + i * (size + mSpacing);
            buildStar(left, top, size);
            canvas.drawPath(mStarPath, mOffPaint);
            // Mark 3.4 gives 1 for stars 0 to 2, 0.4 for star 3 and 0 for star 4, which is then
            // skipped.
            float fill = Math.max(0f, Math.min(1f, mStarMark - i));
            if (fill > 0f) {
                canvas.save();
                // The on color covers the left fill part of the star's square box, so a partial
                // star fills from the left.
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(mStarPath, mOnPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        mStarPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten points, alternating outer and inner radius 36 degrees apart, start at -90 degrees so
        // the first tip points straight up.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClick || !isClickable() || !isEnabled()) {
            // Falls back to plain View handling, so the mark does not change.
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int size = starSize(getHeight());
            float x = event.getX() - getPaddingLeft();
            // Spacing counts in the step. With size 60 and spacing 12, x 150 gives about 2.08,
            // which becomes 3 with integerMark. A touch left of the padding gives a negative value
            // that is clamped to 0.
            float mark = x / (size + mSpacing);
            float old = mStarMark;
            setStarMark(mark);
            // Reports the clamped and rounded mark, and only when it changed, so with integerMark
            // a drag inside the same star reports nothing.
            if (mStarMark != old && mListener != null) {
                mListener.onStarChange(mStarMark);
            }
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                // Keeps a scrolling parent from taking the gesture while the finger drags across
                // the stars.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Every event of the gesture is consumed while touch rating is on, including ones that do
        // not change the mark.
        return true;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
