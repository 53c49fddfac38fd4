package com.briverex.patient.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

/**
 * Group titles for a vertical list: keys maps the position of each group's first row to the
 * group's title, drawn in a title bar above that row; the title of the group at the top stays
 * pinned (floating) at the top until the next group's title pushes it out. Other rows get a divider
 * line.
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {

    private static final int TITLE_BG = 0xFFF2F2F2;
    private static final int TITLE_TEXT = 0xFF666666;

    private final TreeMap<Integer, String> keys = new TreeMap<>();
    private final Paint dividerPaint = new Paint();
    private final Paint titleBgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerHeight;
    private final int textPadding;
    private int mTitleHeight;

    /**
     * dividerColor is a colour value; dividerHeight and dividerWidth are in dp (the line is as thick
     * as the larger of the two).
     */
    public FloatingItemDecoration(Context context, int dividerColor, float dividerHeight, float dividerWidth) {
        float density = context.getResources().getDisplayMetrics().density;
        this.dividerHeight = Math.max(1, (int) (Math.max(dividerHeight, dividerWidth) * density));
        this.textPadding = (int) (16 * density);
        this.mTitleHeight = (int) (30 * density);
        dividerPaint.setColor(dividerColor);
        titleBgPaint.setColor(TITLE_BG);
        textPaint.setColor(TITLE_TEXT);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setKeys(Map<Integer, String> keys) {
        this.keys.clear();
        if (keys != null) {
            this.keys.putAll(keys);
        }
    }

    /**
     * Height of a title bar in px.
     */
    public void setmTitleHeight(int titleHeight) {
        this.mTitleHeight = titleHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, keys.containsKey(position) ? mTitleHeight : dividerHeight, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int top = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            if (keys.containsKey(position)) {
                drawTitle(c, left, right, top - mTitleHeight, keys.get(position));
            } else {
                c.drawRect(left, top - dividerHeight, right, top, dividerPaint);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0 || keys.isEmpty()) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        Map.Entry<Integer, String> group = keys.floorEntry(position);
        if (group == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // the next group's title pushes the pinned one up
        if (keys.containsKey(position + 1) && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, group.getValue());
    }

    private void drawTitle(Canvas c, int left, int right, int top, String title) {
        c.drawRect(left, top, right, top + mTitleHeight, titleBgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = top + (mTitleHeight - fm.bottom - fm.top) / 2;
        c.drawText(title == null ? "" : title, left + textPadding, baseline, textPaint);
    }
}
