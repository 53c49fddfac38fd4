package com.briverex.patient.iml;

import android.view.View;

public interface OnCycleImageClickListener {
    /**
     * 图片点击事件
     * @param view
     * @param position
     */
    void onClick(View view, int position);
}
