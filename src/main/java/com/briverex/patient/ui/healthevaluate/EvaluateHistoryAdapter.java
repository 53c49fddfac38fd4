/*
 * Lists past evaluation records, showing each record's verdict, response time and type label.
 * Tapping a row opens the matching result screen for that record.
 */
package com.briverex.patient.ui.healthevaluate;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.HealthEvaluateHistoryDetailBean;

public class EvaluateHistoryAdapter extends BaseQuickAdapter<HealthEvaluateHistoryDetailBean, BaseViewHolder> {
    public EvaluateHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthEvaluateHistoryDetailBean item) {
        helper.setText(R.id.tv_evaluate_result, item.verdict);
        helper.setText(R.id.tv_evaluate_time, item.resp_time);
        helper.setText(R.id.tv_evaluate_title, item.type);

        // The tap passes type_code and the record id. A type_code of "1" opens the identification
        // result. Any other value, null included, opens the mental-health result, matching the
        // type values used to start an evaluation.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("type", item.type_code);
                intent.putExtra("id",item.id);
                if ("1".equals(item.type_code)) {
                    intent.setClass(mContext, IdentifyResultActivity.class);
                }else{
                    intent.setClass(mContext,MentalHealthResultActivity.class);
                }
                mContext.startActivity(intent);

            }
        });
    }
}
