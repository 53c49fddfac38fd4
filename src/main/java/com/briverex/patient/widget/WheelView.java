/*
 * Stacks one TextView row per item between mOffset blank rows at the top and bottom, inside a
 * ScrollView sized to exactly 2*offset+1 rows. A scroll of index times the row height therefore
 * puts that item in the middle slot. When the finger lifts, a polling task waits for the fling to
 * settle, rounds the scroll to the nearest row, scrolls there and selects it. setItems and
 * setOffset rebuild every row.
 */
package com.briverex.patient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briverex.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of texts that snaps to whole rows. The row between the two lines in the middle
 * is the selected one; offset rows of blank space above and below let the first and last items
 * reach the middle.
 */
public class WheelView extends ScrollView {
    private final LinearLayout mContainer;
    private final Paint mLinePaint = new Paint();
    private final List<String> mItems = new ArrayList<>();
    /**
     * One blank row on each side by default gives a wheel three rows tall.
     */
    private int mOffset = 1;
    private int mItemHeight;
    private int mSelectedIndex;
    private OnWheelViewListener mListener;

    private final Runnable mSnapTask = new Runnable() {
        // Scroll position from the previous poll. -1 means no poll is in progress, so the first
        // run always polls once more.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // The view is still moving since the last check, so it polls again after 50 ms until
            // two checks agree.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            // Guards the division below against a zero row height.
            if (mItemHeight == 0) {
                return;
            }
            // For example, rows 120 px high and a scroll of 250 give about 2.08, which rounds to
            // row 2 and scrolls to 240.
            int index = Math.round((float) y / mItemHeight);
            smoothScrollTo(0, index * mItemHeight);
            // select clamps the index, so a scroll past either end still selects the first or last
            // item.
            select(index);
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
        // Row height is fixed at 40 dp; both the measured height and the snapping depend on it.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    /**
     * Rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        mOffset = Math.max(0, offset);
        buildRows();
    }

    public void setItems(List<?> items) {
        mItems.clear();
        if (items != null) {
            for (Object item : items) {
                mItems.add(String.valueOf(item));
            }
        }
        // Selection returns to the first item without scrolling or notifying the listener.
        mSelectedIndex = 0;
        buildRows();
    }

    public void setSeletion(final int position) {
        if (mItems.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped to the first or last item, and the listener is not
        // called.
        final int index = Math.max(0, Math.min(mItems.size() - 1, position));
        mSelectedIndex = index;
        updateRows();
        // Posting the scroll lets it run after pending layout, when the new rows have height and
        // the scroll range can reach them.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * mItemHeight);
            }
        });
    }

    public String getSeletedItem() {
        // An empty wheel reports an empty string.
        return mItems.isEmpty() ? "" : mItems.get(mSelectedIndex);
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private void buildRows() {
        mContainer.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(newRow(""));
        }
        for (String item : mItems) {
            mContainer.addView(newRow(item));
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(newRow(""));
        }
        updateRows();
        requestLayout();
    }

    private TextView newRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        return row;
    }

    private void updateRows() {
        for (int i = 0; i < mItems.size(); i++) {
            // Item i sits after the mOffset blank rows. getChildAt gives null for a missing
            // position, and that row is skipped.
            TextView row = (TextView) mContainer.getChildAt(i + mOffset);
            if (row != null) {
                row.setTextColor(ContextCompat.getColor(getContext(),
                        i == mSelectedIndex ? R.color.text_dark : R.color.text_grey));
            }
        }
    }

    private void select(int index) {
        if (mItems.isEmpty()) {
            return;
        }
        int value = Math.max(0, Math.min(mItems.size() - 1, index));
        // The listener hears only real changes, so snapping back to the same row is silent.
        boolean changed = value != mSelectedIndex;
        mSelectedIndex = value;
        updateRows();
        if (changed && mListener != null) {
            mListener.onSelected(value, mItems.get(value));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always forced to whole rows, whatever the parent asks; for example, an offset
        // of 2 gives five rows.
        int height = mItemHeight * (mOffset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Snapping starts only when the finger lifts or the gesture is cancelled. Any pending snap
        // is removed first, so only one polling chain runs at a time.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mSnapTask);
            post(mSnapTask);
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines are drawn in scrolled content coordinates, so the scroll offset is added to keep
        // them on the middle slot. The top line sits mOffset rows below the visible top, and the
        // bottom line one row lower.
        float top = getScrollY() + mItemHeight * mOffset;
        float bottom = top + mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
