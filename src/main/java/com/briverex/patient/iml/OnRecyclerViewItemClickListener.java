package com.briverex.patient.iml;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    /**
     * RecyclerView的item的点击事件
     * @param view
     * @param position
     */
    void OnItemClick(View view, int position);
}
