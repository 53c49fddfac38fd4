/*
 * Records touch strokes into one Path that is both drawn on screen and replayed onto a white
 * bitmap for export. Each touch starts a sub-path on ACTION_DOWN, adds a quadratic curve for every
 * move, and ends on ACTION_UP, which also marks the pad as signed and notifies the listener. clear
 * resets the path and the empty flag together.
 */
package com.briverex.patient.view.signaturepad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the finger's strokes in black. getSignatureBitmap returns the strokes on a white
 * background at the view's size.
 */
public class SignaturePad extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Turns false only when a stroke ends on ACTION_UP, and back to true only in clear.
     */
    private boolean mEmpty = true;
    private float mLastX;
    private float mLastY;
    private OnSignedListener mListener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // A 3 dp stroke width is converted to pixels for the screen density.
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void setOnSignedListener(OnSignedListener listener) {
        mListener = listener;
    }

    public void clear() {
        mPath.reset();
        mEmpty = true;
        invalidate();
        if (mListener != null) {
            mListener.onClear();
        }
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    public Bitmap getSignatureBitmap() {
        // Math.max(1, ...) keeps createBitmap from getting a zero size before layout; in that case
        // the result is a 1x1 white bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad consumes no touches, so nothing is drawn.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture, so a vertical stroke
                    // is not turned into a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mPath.moveTo(x, y);
                // A dot is drawn even if the finger does not move.
                mPath.lineTo(x + 0.1f, y);
                mLastX = x;
                mLastY = y;
                if (mListener != null) {
                    mListener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point becomes the control point of a curve that ends halfway to the
                // new point. For example, last (10,10) and new (20,30) give control (10,10) and
                // end (15,20), which smooths the line between touch samples.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Closes the gap from the last midpoint to where the finger lifted.
                mPath.lineTo(x, y);
                mEmpty = false;
                if (mListener != null) {
                    mListener.onSigned();
                }
                break;
            default:
                // Other actions, including a cancel, are not consumed and leave the path as it is.
                return false;
        }
        invalidate();
        return true;
    }

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }
}
