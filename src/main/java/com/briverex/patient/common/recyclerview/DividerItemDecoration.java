/*
 * Reserves a gap after each item in getItemOffsets and paints a solid rectangle of the same size
 * into that gap in onDraw. Both methods skip the same items, the last adapter position and any
 * view without a position, so no line is drawn where no space was reserved.
 */
package com.briverex.patient.common.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;

/**
 * A line after every row but the last. Orientation 0 (LinearLayoutManager.HORIZONTAL) draws
 * horizontal lines under the rows of a vertical list; 1 draws vertical lines between the columns
 * of a horizontal list. Height is in pixels.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LINE = 0;
    public static final int VERTICAL_LINE = 1;

    private final int mOrientation;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerItemDecoration(Context context, int orientation) {
        // Defaults to a 1-pixel line in R.color.line.
        this(context, orientation, 1, R.color.line);
    }

    public DividerItemDecoration(Context context, int orientation, int height, int colorRes) {
        mOrientation = orientation;
        mHeight = height;
        // colorRes must be a colour resource id. It is resolved once, here, and an id that is not
        // found makes ContextCompat.getColor throw.
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // state.getItemCount() counts all adapter items, not only those on screen: with 5 items,
        // positions 0 to 3 get a gap and position 4 gets none.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL_LINE) {
            outRect.set(0, 0, mHeight, 0);
        } else {
            // Any orientation other than VERTICAL_LINE, not only 0, puts the gap under the item.
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int last = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LINE) {
                // Child bounds exclude margins and decoration insets, and layout places the inset
                // outside the margin, so the line starts there: right 300, margin 8 and height 2
                // give x from 308 to 310.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + mHeight, child.getBottom(), mPaint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mHeight, mPaint);
            }
        }
    }
}
