/*
 * Binds each service package row of one institution. On every user change of a row's checkbox, it
 * writes the new state into the package's check_status and then reports the change to a single
 * OnItemCheckedListener. The listener must be set before the user can toggle a box, since it is
 * called without a null check.
 */
package com.briverex.patient.ui.familyDoctor.shoppingcar;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.utils.StringTools;

/**
 * 购物车Item中adapter
 */
public class ShoppingPackAdapter extends BaseQuickAdapter<ServicePackageBean, BaseViewHolder> {

    private OnItemCheckedListener mListener;

    public ShoppingPackAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.mListener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, ServicePackageBean item) {
        CheckBox checkBox = helper.getView(R.id.cb_pack);
        ImageView ivPack = helper.getView(R.id.iv_pack);
        helper.setText(R.id.tv_pack_name, item.getProduct_name());
        helper.setText(R.id.tv_pack_team, item.getTeam_name());
        helper.setText(R.id.tv_pack_price, StringTools.getFormatterPrice(item.getTotal_money()));
        helper.setText(R.id.tv_pack_num, "×" + item.getNumber());
        helper.setText(R.id.tv_pack_target, "服务对象：" + item.getTarget_name());
        Glide.with(ivPack).load(item.getImg_url()).into(ivPack);
        // The old listener is removed before the box is synced, so setting the box for a reused
        // view does not run the listener of the package it showed before.
        checkBox.setOnCheckedChangeListener(null);
        if (item.isCheck_status()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The package flag is updated before the listener runs, so the listener can read
                // the new state from the data.
                if (b) {
                    item.setCheck_status(true);
                    mListener.onItemChecked(true);
                } else {
                    item.setCheck_status(false);
                    mListener.onItemChecked(false);
                }
            }
        });
    }

    public interface OnItemCheckedListener {
        void onItemChecked(boolean b);
    }
}
