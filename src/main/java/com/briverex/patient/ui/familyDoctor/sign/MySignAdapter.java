/*
 * Binds each signed-package bean to a card row showing name, image, package name, hospital, team
 * and an optional validity line. The image is loaded through Glide with a placeholder. Tapping the
 * rl_pack area inside a row opens ServicePackageDetailActivity with the package's fwb_id. This is
 * separate from the whole-row click that MySignActivity registers.
 */
package com.briverex.patient.ui.familyDoctor.sign;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.MySignBean;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageDetailActivity;

/**
 * 我的签约adapter
 */
public class MySignAdapter extends BaseQuickAdapter<MySignBean, BaseViewHolder> {
    public MySignAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MySignBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // Declared final so the click listener below can use its context to start the activity.
        final ImageView mIvSign = helper.getView(R.id.iv_sign);
        TextView tvServicePacName = helper.getView(R.id.tv_service_pac_name);
        TextView tvOrgni = helper.getView(R.id.tv_orgni);
        TextView tvOrgniTeam = helper.getView(R.id.tv_orgni_team);
        TextView tvServiceTime = helper.getView(R.id.tv_date);
        tvName.setText(item.name);

        // The placeholder shows while the image loads, and centerCrop fills the view while keeping
        // the image's aspect ratio.
        GlideApp.with(mIvSign)
                .load(item.img_address)
                .placeholder(R.drawable.pic_djdzk_placeholder_chart)
                .centerCrop()
                .into(mIvSign);

        tvServicePacName.setText(item.fwb_name);
        tvOrgni.setText(item.hosp_name);
        tvOrgniTeam.setText(item.team_name);
        String service_time = item.service_time;
        // A null or empty service_time clears the text explicitly, because a recycled row would
        // otherwise keep the previous item's date. Any other value gets the validity-period
        // prefix.
        if (TextUtils.isEmpty(service_time)) {
            tvServiceTime.setText("");
        } else {
            tvServiceTime.setText("服务有效期:" + service_time);
        }
        // The listener is reattached on every bind, so a recycled view always captures the current
        // item's fwb_id.
        helper.setOnClickListener(R.id.rl_pack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvSign.getContext().startActivity(new Intent(mIvSign.getContext(), ServicePackageDetailActivity.class)
                        .putExtra("id", item.fwb_id)
                );
            }
        });
    }

}
