/*
 * Fills each home-menu grid cell with the menu's name and icon, loading the icon from its address
 * and showing a default tab icon until it arrives.
 */
package com.briverex.patient.ui.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.AppMenu;

public class HomeTabAdapter extends BaseQuickAdapter<AppMenu, BaseViewHolder> {

    public HomeTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppMenu item) {
        helper.setText(R.id.tv_home_tab, item.getMenu_name());
        ImageView view = helper.getView(R.id.iv_home_tab);
        // Loading into the same view replaces any earlier request for it, so a recycled cell does
        // not keep an older icon.
        Glide.with(view)
             .load(item.getImg_address())
             .placeholder(R.drawable.icon_home_tab)
             .into(view);
    }
}
