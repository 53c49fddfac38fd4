/*
 * Lays every row out in one vertical LinearLayout inside a ScrollView, each row mItemHeight tall.
 * Blank rows before and after the items mean that a scroll offset of index times mItemHeight puts
 * that item in the middle. buildRows rebuilds the rows whenever the adapter, its data or the
 * visible count changes. After a touch ends, mSnapTask waits for the scroll to settle, rounds to
 * the nearest row and feeds that index to changeCurrent, which clamps it and tells the listeners;
 * setCurrentItem reaches changeCurrent from code.
 */
package com.briverex.patient.diqv.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.briverex.patient.R;
import com.briverex.patient.diqv.view.myinterface.OnWheelChangedListener;
import com.briverex.patient.diqv.view.myinterface.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel whose rows come from a WheelViewAdapter. It snaps to whole rows; the row between the
 * two lines in the middle is the current item. Changing listeners hear every change of the
 * current item, by scrolling or by setCurrentItem.
 */
public class WheelView extends ScrollView {
    /**
     * The ScrollView's only child; it holds the padding rows and the item rows in order.
     */
    private final LinearLayout mContainer;
    private final Paint mLinePaint = new Paint();
    /**
     * Fixed row height in pixels (40dp); every scroll offset and the view's height are multiples
     * of it.
     */
    private final int mItemHeight;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private WheelViewAdapter mAdapter;
    private int mVisibleItems = 5;
    /**
     * Index among the adapter's items, not counting padding rows.
     */
    private int mCurrentItem;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildRows();
        }

        @Override
        public void onInvalidated() {
            buildRows();
        }
    };

    /**
     * Polls every 50 ms until getScrollY() stops changing, so a fling that continues after the
     * finger lifts runs out before snapping. With rows of 120 px and a stop at 190, 190/120 rounds
     * to 2: the wheel glides to 240 and item 2 becomes current.
     */
    private final Runnable mSnapTask = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            // Reset so that the next touch starts a new wait.
            lastY = -1;
            int index = Math.round((float) y / mItemHeight);
            smoothScrollTo(0, index * mItemHeight);
            changeCurrent(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mLinePaint.setStrokeWidth(2);
        // Converts 40dp to pixels, which is 120 px at density 3.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    /**
     * An odd count keeps the current row in the middle; even counts are raised by one.
     */
    public void setVisibleItems(int count) {
        // Setting the low bit turns 4 into 5, keeps 5 as 5 and turns 0 into 1; a negative such as
        // -4 becomes -3 and is then raised to 1.
        mVisibleItems = Math.max(1, count | 1);
        buildRows();
    }

    /**
     * The old adapter is unhooked so its changes no longer rebuild this wheel. The index is reset
     * directly, so listeners hear nothing.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mCurrentItem = 0;
        buildRows();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Notifies first, then scrolls after the pending layout, when the rows exist.
     */
    public void setCurrentItem(final int index) {
        changeCurrent(index);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mCurrentItem * mItemHeight);
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Clamps to the item range: with 3 items, 7 becomes 2 and -1 becomes 0; with no items, the
     * result is 0. Listeners run only on a real change, and over a copy of the list, so one may
     * remove itself while being called.
     */
    private void changeCurrent(int index) {
        int count = itemsCount();
        int value = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        int old = mCurrentItem;
        mCurrentItem = value;
        if (old != value) {
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, value);
            }
        }
    }

    private void buildRows() {
        mContainer.removeAllViews();
        // Half the visible rows, rounded down, are blank on each side. With 5 visible and 3 items
        // there are 7 rows, the furthest scroll is 2 rows, and item 2 then sits in the middle.
        int padding = mVisibleItems / 2;
        for (int i = 0; i < padding; i++) {
            addRow(mAdapter == null ? new View(getContext()) : mAdapter.getEmptyItem(null, mContainer));
        }
        int count = itemsCount();
        for (int i = 0; i < count; i++) {
            addRow(mAdapter.getItem(i, null, mContainer));
        }
        for (int i = 0; i < padding; i++) {
            addRow(mAdapter == null ? new View(getContext()) : mAdapter.getEmptyItem(null, mContainer));
        }
        // A shorter list moves the current item to the last one; an empty list gives -1, which
        // changeCurrent turns into 0.
        if (mCurrentItem >= count) {
            changeCurrent(count - 1);
        }
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mCurrentItem * mItemHeight);
            }
        });
    }

    private void addRow(View row) {
        // A null row still takes its slot, so the offsets stay in step with the indexes.
        if (row == null) {
            row = new View(getContext());
        }
        mContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is exactly the visible rows; the width comes from the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * mVisibleItems, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Removing first keeps only one snap chain running.
            removeCallbacks(mSnapTask);
            post(mSnapTask);
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas scrolls with the content, so getScrollY() is added to keep the lines on the
        // middle row. With 5 visible rows of 120 px, the lines sit at scrollY+240 and scrollY+360.
        float top = getScrollY() + mItemHeight * (mVisibleItems / 2);
        float bottom = top + mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
    }
}
