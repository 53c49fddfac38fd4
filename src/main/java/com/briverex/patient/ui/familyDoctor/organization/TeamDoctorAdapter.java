/*
 * Adapter that fills each team doctor row from one TeamDoctorBean, with no click handling of its
 * own.
 */
package com.briverex.patient.ui.familyDoctor.organization;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.TeamDoctorBean;

public class TeamDoctorAdapter extends BaseQuickAdapter<TeamDoctorBean, BaseViewHolder> {
    public TeamDoctorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamDoctorBean item) {
        helper.setText(R.id.tv_name_detail, item.getName());
        helper.setText(R.id.tv_duty,item.getDuty());
        helper.setText(R.id.tv_introduce,item.getIntro());
    }
}
