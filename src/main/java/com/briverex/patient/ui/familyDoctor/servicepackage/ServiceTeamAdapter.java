/*
 * Binds each service team's name and introduction into one list row.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.TeamBean;

public class ServiceTeamAdapter extends BaseQuickAdapter<TeamBean, BaseViewHolder> {

    public ServiceTeamAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Holds no state of its own; each bind reads the name and intro directly from the TeamBean.
     */
    @Override
    protected void convert(BaseViewHolder helper, TeamBean item) {
        TextView tvName = helper.getView(R.id.tv_team_name);
        TextView tvIntro = helper.getView(R.id.tv_team_desc);

        tvName.setText(item.getName());
        tvIntro.setText(item.getIntro());
    }
}
