/*
 * Draws a circular progress indicator whose contents appear only while a text is set: two
 * back-paint rings frame a band, a progress arc sweeps across that band starting at the left, and
 * the text sits centered inside. The constructor reads stroke widths and colors from XML
 * attributes. onMeasure fits a square into the padded area and derives the three rectangles and
 * any gradient from it, and onDraw uses them, so drawing depends on a prior measure pass. Progress
 * is set directly or animated, and the width and color setters update the paints and then request
 * a new layout or a redraw.
 */
package com.briverex.patient.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import com.briverex.patient.R;

public class CircularProgressView extends View {

    /**
     * Side of the square the arc is drawn in, in pixels: the smaller padded dimension minus the
     * wider of the two strokes.
     */
    private int mRectLength;
    /**
     * The square the progress arc follows; mRectFInner and mRectFOut are the same square shrunk
     * and grown by half the progress width, so the back rings run along the inner and outer edges
     * of the progress stroke.
     */
    private RectF mRectF;
    private RectF mRectFInner;
    private RectF mRectFOut;
    private Paint mBackPaint;
    private Paint mProgPaint;
    /**
     * Read as a percentage by onDraw; it is not clamped, and the overshoot animation can carry it
     * past its target for a moment.
     */
    private int mProgress;
    private float widthProgress;
    /**
     * Kept so onMeasure can rebuild the gradient at the measured size; null means the solid
     * progress color is used.
     */
    private int mColorArray[];
    private Paint mTextPaint;
    /**
     * While this is null or empty, onDraw draws nothing at all, not just no text.
     */
    private String mText;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);
        // Fallbacks are raw pixels, 5 for the back stroke and 10 for the progress stroke; values
        // from XML come already converted by getDimension.
        mBackPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_backWidth, 5));
        mBackPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));

        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        widthProgress = typedArray.getDimension(R.styleable.CircularProgressView_progWidth, 10);
        mProgPaint.setStrokeWidth(widthProgress);
        mProgPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#222222"));
        // The text size is a fixed 120 pixels and is not read from attributes.
        mTextPaint.setTextSize(120);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);


        // -1 marks a missing attribute; a gradient is used only when both ends are given,
        // otherwise the solid progColor stays.
        int progStartColor = typedArray.getColor(R.styleable.CircularProgressView_progStartColor, -1);
        int progEndColor = typedArray.getColor(R.styleable.CircularProgressView_progEndColor, -1);

        if (progStartColor != -1 && progEndColor != -1) {
            mColorArray = new int[]{progStartColor, progEndColor};
        } else {
            mColorArray = null;
        }

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a measured size of 300x200 with no padding and strokes of 5 and 10 gives
        // realSize 200 and mRectLength 190.
        int widthSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int heightSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int realSize;
        if (widthSize > heightSize) {
            realSize = heightSize;
        } else {
            realSize = widthSize;
        }
        float strokeWidth = mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth() ? mBackPaint.getStrokeWidth() : mProgPaint.getStrokeWidth();
        mRectLength = (int) (realSize - strokeWidth);

        // This centers the square in the padded area; with the sizes above, left is 0 + (300 -
        // 190) / 2 = 55 and top is 0 + (200 - 190) / 2 = 5.
        int paddingLeft = getPaddingLeft() + (widthSize - mRectLength) / 2;
        int paddingTop = getPaddingTop() + (heightSize - mRectLength) / 2;
        mRectFInner = new RectF(paddingLeft + widthProgress / 2, paddingTop + widthProgress / 2, mRectLength + paddingLeft - widthProgress / 2, mRectLength + paddingTop - widthProgress / 2);
        mRectFOut = new RectF(paddingLeft - widthProgress / 2, paddingTop - widthProgress / 2, mRectLength + paddingLeft + widthProgress / 2, mRectLength + paddingTop + widthProgress / 2);
        mRectF = new RectF(paddingLeft, paddingTop, mRectLength + paddingLeft, mRectLength + paddingTop);

        if (mColorArray != null && mColorArray.length > 1) {
            // The gradient runs vertically from y 0 to y equal to the measured width and is
            // mirrored beyond that span.
            mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(mText)) {
            canvas.drawArc(mRectFInner, 0, 360, false, mBackPaint);
            canvas.drawArc(mRectFOut, 0, 360, false, mBackPaint);
            // The sweep starts at the left (180 degrees) and uses integer math. A progress of 33
            // gives 360 * 33 / 100 = 118 degrees.
            canvas.drawArc(mRectF, 180, 360 * mProgress / 100, false, mProgPaint);

            float textWidth = mTextPaint.measureText(mText);
            // The width of one reference glyph approximates the text height; a third of it moves
            // the baseline down so the text sits near the vertical center.
            float glyphWidth = mTextPaint.measureText("\u5206");
            // The x position centers the measured text on the square; mRectLength / 2 uses integer
            // division.
            canvas.drawText(mText, mRectF.left + mRectLength / 2 - textWidth / 2, mRectF.bottom - mRectLength / 2 + glyphWidth / 3, mTextPaint);
        }
    }


    public int getProgress() {
        return mProgress;
    }

    /**
     * 改变进度，动画
     *
     * @param progress
     * @param time
     */
    public void setProgress(final int progress, String text, long time) {
        // The text is replaced at once, even when the progress is animated.
        this.mText = text;

        if (time <= 0) {
            setProgress(progress, text);
        } else {
            // The animation starts from the current value, so a new call continues from wherever
            // the last one left the arc.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mProgress, progress);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            // The overshoot interpolator pushes the value past the target and then returns it
            // before the animation ends.
            valueAnimator.setInterpolator(new OvershootInterpolator());
            valueAnimator.setDuration(time);
            valueAnimator.start();
        }

    }

    /**
     * Applies the value immediately, with no animation and no range check.
     */
    public void setProgress(int progress, String text) {
        this.mProgress = progress;
        this.mText = text;
        invalidate();
    }

    public void setBackWidth(int width) {
        mBackPaint.setStrokeWidth(width);
        // The rectangles leave room for the wider stroke, so they are measured again.
        requestLayout();
        invalidate();
    }

    /**
     * colorId is a color resource id, resolved through the view's context.
     */
    public void setBackColor(int colorId) {
        mBackPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        invalidate();
    }

    public void setProgWidth(int width) {
        widthProgress = width;
        mProgPaint.setStrokeWidth(width);
        // The rings and the square follow the progress width, so they are measured again.
        requestLayout();
        invalidate();
    }

    public void setProgColor(int colorId) {
        mProgPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        // The shader and its colors are cleared because they would otherwise override the solid
        // color, also when onMeasure runs again.
        mColorArray = null;
        mProgPaint.setShader(null);
        invalidate();
    }

    /**
     * Both arguments are resource ids; before the first measure the gradient spans zero height,
     * but onMeasure rebuilds it from the stored mColorArray.
     */
    public void setProgColor(int startcolorId, int endcolorId) {
        mColorArray = new int[]{ContextCompat.getColor(getContext(), startcolorId), ContextCompat.getColor(getContext(), endcolorId)};
        mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    public void setProgColor(int[] colorIdArray) {

        // A null array or one with fewer than two ids leaves the paint unchanged, since
        // LinearGradient requires at least two colors.
        if (colorIdArray != null && colorIdArray.length >= 2) {
            mColorArray = new int[colorIdArray.length];
            for (int i = 0; i < colorIdArray.length; i++) {
                mColorArray[i] = ContextCompat.getColor(getContext(), colorIdArray[i]);
            }

            mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
            invalidate();
        }

    }


}
