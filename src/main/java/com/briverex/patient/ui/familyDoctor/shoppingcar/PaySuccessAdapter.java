/*
 * Binds recommended ServicePackageBean items to grid cells of item_pay_success_pack, showing name,
 * hospital, formatted price and an image with a placeholder.
 */
package com.briverex.patient.ui.familyDoctor.shoppingcar;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.utils.StringTools;

import org.apache.commons.lang3.StringUtils;

public class PaySuccessAdapter extends BaseQuickAdapter<ServicePackageBean, BaseViewHolder> {

    public PaySuccessAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServicePackageBean item) {
        holder.setText(R.id.tv_pack_name, item.getProduct_name());
        // An empty hospital name or price clears that view's text so a recycled cell shows no
        // stale value.
        if (!StringUtils.isEmpty(item.getHosp_name())) {
            holder.setText(R.id.tv_pack_orgni, item.getHosp_name());
        } else {
            holder.setText(R.id.tv_pack_orgni, "");
        }

        // Price goes through StringTools.getFormatterPrice only when present; an empty price shows
        // blank instead of being formatted.
        if (!StringUtils.isEmpty(item.getPrice())) {
            holder.setText(R.id.tv_pack_price, StringTools.getFormatterPrice(item.getPrice()));
        } else {
            holder.setText(R.id.tv_pack_price, "");
        }

        // The placeholder is shown while the image loads, so a recycled cell does not briefly show
        // another package's picture.
        ImageView ivPack = holder.getView(R.id.iv_pack);
        GlideApp.with(ivPack).load(item.getImg_url())
                .placeholder(R.drawable.pic_djdzk_placeholder_chart)
                .into(ivPack);
    }
}
