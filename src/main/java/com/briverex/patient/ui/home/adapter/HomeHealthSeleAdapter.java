/*
 * Shows a list of strings in rows inflated from the layout passed to the constructor; convert sets
 * no view content, so each row appears as the layout defines it.
 */
package com.briverex.patient.ui.home.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeHealthSeleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeHealthSeleAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
    }
}
