/*
 * Binds each team to a list row, filling the row's three text views with the team name, its
 * population count and the hospital name.
 */
package com.briverex.patient.ui.familyDoctor.organization;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.TeamBean;

public class TeamIntroduceAdapter extends BaseQuickAdapter<TeamBean, BaseViewHolder> {

    public TeamIntroduceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamBean item) {
        helper.setText(R.id.tv_team_name, item.getName());
        helper.setText(R.id.tv_team_num, item.getNum_of_pop());
        helper.setText(R.id.tv_orgni, item.getHosp_name());
    }
}
