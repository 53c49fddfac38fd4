/*
 * Spaces grid items: each item gets a top gap of a quarter margin, and even positions also get a
 * right gap of one margin.
 */
package com.briverex.patient.ui.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.widget.titlebar.utils.ScreenUtils;

/**
 * @ClassName MarginDecoration
 * @Description 两列网格的条目间距，左列右侧留出间距
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context) {
        margin = ScreenUtils.dp2PxInt(context, 1.3f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        // With two single-span columns, even positions form the left column; a margin of 4 px
        // gives top 1 and right 4, while 3 px gives top 0 through integer division.
        if (itemPosition % 2 == 0) {
            outRect.set(0, margin / 4, margin, 0);
        } else {
            outRect.set(0, margin / 4, 0, 0);
        }
    }
}
