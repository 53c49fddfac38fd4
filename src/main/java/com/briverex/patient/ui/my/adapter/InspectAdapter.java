/*
 * Binds each follow-up result item to a list row with a numbered title, the result text and its
 * description, and shows the description panel only for the two flagged result values.
 */
package com.briverex.patient.ui.my.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.PregnancyResultBean;

import java.util.List;

public class InspectAdapter extends BaseQuickAdapter<PregnancyResultBean.itemBean, BaseViewHolder> {
    public InspectAdapter(int layoutResId, List<PregnancyResultBean.itemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PregnancyResultBean.itemBean item) {
        RelativeLayout relativeLayout = (RelativeLayout) helper.itemView.findViewById(R.id.item_rl_inspect);
        // The title number is the adapter position plus 2, so the first row reads as the second
        // visit: position 0 gives "第2次" and position 3 gives "第5次".
        helper.setText(R.id.tv_title,"第" + (helper.getAdapterPosition() + 2) + "次产前随访结果:")
                .setText(R.id.item_inspect_result,item.getTypes())
                .setText(R.id.inspect_describe,item.getTypesbug());
        // getTypes() must be non-null, since equals is called on it. Both branches set visibility
        // because recycled rows keep the state of the item they showed before.
        if (item.getTypes().equals("异常")||item.getTypes().equals("未恢复")){
            relativeLayout.setVisibility(View.VISIBLE);
        }else {
            relativeLayout.setVisibility(View.GONE);
        }

    }
}
