/*
 * Binds each ServicePackageBean in the order list to a row of item_shopping_pack, loading its
 * image with a placeholder and showing name, total price, team and service target.
 */
package com.briverex.patient.ui.familyDoctor.shoppingcar;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.utils.StringTools;

public class PayPackAdapter extends BaseQuickAdapter<ServicePackageBean, BaseViewHolder> {

    public PayPackAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServicePackageBean item) {
        // false hides the selection checkbox and the divider, since rows on this confirmation
        // screen are not selectable.
        holder.setGone(R.id.cb_pack, false);
        holder.setVisible(R.id.line, false);

        ImageView ivPack = holder.getView(R.id.iv_pack);
        TextView tvPackName = holder.getView(R.id.tv_pack_name);
        TextView tvPackPrice = holder.getView(R.id.tv_pack_price);
        TextView tvPackTeam = holder.getView(R.id.tv_pack_team);
        TextView tvPackNum = holder.getView(R.id.tv_pack_num);
        TextView tvPackTarget = holder.getView(R.id.tv_pack_target);

        GlideApp.with(ivPack).load(item.getImg_url())
                .placeholder(R.drawable.pic_djdzk_placeholder_chart)
                .into(ivPack);

        tvPackName.setText(item.getProduct_name());
        // Uses the package's total money, formatted by StringTools, rather than a unit price.
        tvPackPrice.setText(StringTools.getFormatterPrice(item.getTotal_money()));
        tvPackTeam.setText(item.getTeam_name());
        // Each package is ordered once, so the quantity is always shown as ×1.
        tvPackNum.setText("×" + "1");
        tvPackTarget.setText("服务对象：" + item.getTarget_name());

    }
}
