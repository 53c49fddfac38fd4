/*
 * Binds each service detail row with its date, item text and an action label. Tapping the label
 * opens SignEvaluateActivity with the ids it needs.
 */
package com.briverex.patient.ui.familyDoctor.sign;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.SignServiceDetailBean;

import java.util.List;

/**
 * 签约服务
 */
public class SignServiceDetailAdapter extends BaseQuickAdapter<SignServiceDetailBean,BaseViewHolder>{
    public SignServiceDetailAdapter(int layoutResId,List<SignServiceDetailBean> data){super(layoutResId,data);}


    @Override
    protected void convert(BaseViewHolder helper, final SignServiceDetailBean item) {
        TextView tvResult=helper.getView(R.id.tv_result);
        TextView tvDate=helper.getView(R.id.tv_date);
        TextView tvParameterName =helper.getView(R.id.tv_parameter_name);
        tvDate.setText(item.create_date);
        tvParameterName.setText(item.item_content);
        if ("1".equals(item.is_appraise)){//1是已评价，显示查看，否则显示评价
            tvResult.setText("查看");
        }else {
            tvResult.setText("评价");
        }
        // These extras match what SignEvaluateActivity reads. is_appraise picks view or edit mode,
        // detail_id (set by SignServiceActivity) becomes fwbmx_id, and the row's own id becomes
        // fwb_info_id.
        tvResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("appraise",item.is_appraise);
                intent.putExtra("order_product_id",item.order_product_id);
                intent.putExtra("fwbmx_id",item.detail_id);
                intent.putExtra("fwb_info_id",item.id);
                intent.setClass(mContext,SignEvaluateActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
}
