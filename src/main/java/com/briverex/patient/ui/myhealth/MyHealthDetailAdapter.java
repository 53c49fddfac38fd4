/*
 * Binds each health record to a row that shows its measure date, its value and its result text.
 */
package com.briverex.patient.ui.myhealth;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.HealthDataDetail;

public class MyHealthDetailAdapter extends BaseQuickAdapter<HealthDataDetail, BaseViewHolder> {

    public MyHealthDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthDataDetail item) {
        helper.setText(R.id.tv_detail_time,item.getMeasure_date());
        // Records that have a sub-value show both values joined by a slash; for example, value 120
        // and sub_value 80 give "120/80".
        if(TextUtils.isEmpty(item.getSub_value())){
            helper.setText(R.id.tv_detail_value,item.getValue());
        }
        else {
            helper.setText(R.id.tv_detail_value,item.getValue()+"/"+item.getSub_value());
        }
        helper.setText(R.id.tv_detail_result,item.getResult());
    }
}
