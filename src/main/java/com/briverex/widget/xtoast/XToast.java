/*
 * Adds the view straight to the activity's WindowManager, using window parameters set once in the
 * constructor. show pairs with cancel through addView and removeViewImmediate, and mShowing tracks
 * which state holds. The setters return the subtype X so a chain keeps the subclass type. A
 * delayed runnable posted on the view ends the toast, and cancel removes that runnable first.
 */
package com.briverex.widget.xtoast;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A toast shown in the activity's own window, so it needs no notification permission. It
 * removes itself after its duration.
 */
public class XToast<X extends XToast<?>> {
    private final Activity mActivity;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private View mView;
    private int mDuration;
    private boolean mShowing;

    private final Runnable mCancelRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public XToast(Activity activity) {
        mActivity = activity;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touchable, so keys and touches reach the activity beneath; the
        // screen also stays on while the toast shows.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Places the toast 80 dp above the bottom; at density 3 that is 240 px.
        mParams.y = (int) (activity.getResources().getDisplayMetrics().density * 80);
    }

    /**
     * Milliseconds; 0 keeps the toast until cancel().
     */
    @SuppressWarnings("unchecked")
    public X setDuration(int duration) {
        mDuration = duration;
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setView(View view) {
        mView = view;
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setAnimStyle(int style) {
        mParams.windowAnimations = style;
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setText(int id, CharSequence text) {
        ((TextView) mView.findViewById(id)).setText(text);
        return (X) this;
    }

    public void show() {
        if (mView == null || mActivity.isFinishing()) {
            return;
        }
        if (mShowing) {
            // Showing again restarts the toast: the view is removed and added anew, and the timer
            // starts again from the full duration.
            cancel();
        }
        // A view borrowed from another toast may still hang in a layout.
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mActivity.getWindowManager().addView(mView, mParams);
        mShowing = true;
        if (mDuration > 0) {
            mView.postDelayed(mCancelRunnable, mDuration);
        }
    }

    public void cancel() {
        if (!mShowing) {
            return;
        }
        // Dropping the pending timer first keeps it from firing later and closing a toast that was
        // shown again.
        mView.removeCallbacks(mCancelRunnable);
        try {
            mActivity.getWindowManager().removeViewImmediate(mView);
        } catch (IllegalArgumentException ignored) {
            // The activity's window is already gone and took the view with it.
        }
        // Cleared even when removal threw, so a later show adds the view again.
        mShowing = false;
    }
}
