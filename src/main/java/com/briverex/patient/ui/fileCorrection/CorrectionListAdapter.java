/*
 * Fills one row of the correction-request list per CorrectionListBean, showing a status label, the
 * applicant name, the old ID number and the creation time.
 */
package com.briverex.patient.ui.fileCorrection;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.CorrectionListBean;

public class CorrectionListAdapter extends BaseQuickAdapter<CorrectionListBean, BaseViewHolder> {
    public CorrectionListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CorrectionListBean item) {
        TextView tv_status=helper.itemView.findViewById(R.id.tv_correction_status);
        // Status "1" means pending, "2" approved and "3" rejected. Any other code leaves the label
        // text untouched, whatever the layout or an earlier binding put there.
        if (item.getStatus().equals("1"))
        {
            tv_status.setText("待审核");
        }
        else if (item.getStatus().equals("2"))
        {
            tv_status.setText("通过");
        }
        else if (item.getStatus().equals("3"))
        {
            tv_status.setText("驳回");
        }
            helper.setText(R.id.tv_correction_name, item.getName())
                    .setText(R.id.tv_correction_id, item.getOld_id_number())
                    .setText(R.id.tv_correction_time, item.getCreate_time());
    }
}
