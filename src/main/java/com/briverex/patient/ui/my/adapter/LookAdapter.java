/*
 * Binds each postpartum visit item to a list row with the status and its description, and shows
 * the description panel only when the status is one of two flagged values.
 */
package com.briverex.patient.ui.my.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.PregnancyResultBean;

import java.util.List;

public class LookAdapter extends BaseQuickAdapter<PregnancyResultBean.itemBean, BaseViewHolder> {
    public LookAdapter(int layoutResId, List<PregnancyResultBean.itemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PregnancyResultBean.itemBean item) {
        RelativeLayout relativeLayout = (RelativeLayout) helper.itemView.findViewById(R.id.rl_exception_describe);
        helper.setText(R.id.tv_look_status,item.getTypes())
                .setText(R.id.item_describe,item.getTypesbug());
        // The same two values as in InspectAdapter decide visibility. GONE collapses the panel's
        // space, and setting both branches keeps recycled rows from showing a stale panel.
        if (item.getTypes().equals("异常")||item.getTypes().equals("未恢复")){
            relativeLayout.setVisibility(View.VISIBLE);
        }else {
            relativeLayout.setVisibility(View.GONE);
        }
    }
}
