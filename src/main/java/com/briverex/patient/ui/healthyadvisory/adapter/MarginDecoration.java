/*
 * Spaces grid items by layout position modulo 3, with a bottom gap of half the margin on every
 * item.
 */
package com.briverex.patient.ui.healthyadvisory.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.widget.titlebar.utils.ScreenUtils;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    public MarginDecoration (Context context){
        // The margin is 10 passed through ScreenUtils.dp2PxInt, held in pixels.
        margin = ScreenUtils.dp2PxInt(context,10);

    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //左右->上下
        if (parent.getChildLayoutPosition(view) % 3 == 1) {
            // With a 30 px margin, position 4 (4 % 3 = 1) gets left 15 and bottom 15; position 5
            // gets left 30; position 3 gets right 15.
            outRect.set(margin / 2, 0, 0, margin / 2);
        } else if (parent.getChildLayoutPosition(view) % 3 == 2) {
            outRect.set(margin, 0, 0, margin / 2);
        } else {
            outRect.set(0, 0, margin / 2, margin / 2);
        }
    }
}
