/*
 * Binds each history record to a row that shows its response time and verdict, and makes a tap on
 * the row open the matching result screen.
 */
package com.briverex.patient.ui.healthevaluate;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.HealthEvaluateHistoryDetailBean;

/**
 * 历史记录 adapter
 */
public class IdentifyHistoryAdapter extends BaseQuickAdapter<HealthEvaluateHistoryDetailBean, BaseViewHolder> {
    public IdentifyHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthEvaluateHistoryDetailBean item) {
        helper.setText(R.id.tv_history_time, item.resp_time);
        helper.setText(R.id.tv_history_result, item.verdict);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("type",item.type_code);
                intent.putExtra("id",item.id);
                // Only type_code "1" opens IdentifyResultActivity; any other code, including null,
                // opens MentalHealthResultActivity. Neither gets a "result" extra, so each loads
                // the detail by type and id.
                if ("1".equals(item.type_code)) {
                    intent.setClass(mContext,IdentifyResultActivity.class);
                } else {
                    intent.setClass(mContext,MentalHealthResultActivity.class);
                }
                mContext.startActivity(intent);
            }
        });
    }


}
