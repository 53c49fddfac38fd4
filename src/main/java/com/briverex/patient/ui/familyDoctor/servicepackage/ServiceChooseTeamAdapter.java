/*
 * Shows team names as selectable labels and keeps at most one chosen team in the public teamBean
 * field, which is null when nothing is chosen. A tap selects a label, or clears it if it was
 * already chosen. The adapter then rebinds every row, so only the chosen label shows the selected
 * state.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.TeamBean;

public class ServiceChooseTeamAdapter extends BaseQuickAdapter<TeamBean, BaseViewHolder> {

    public ServiceChooseTeamAdapter(int layoutResId) {
        super(layoutResId);
    }

    public TeamBean teamBean;

    @Override
    protected void convert(BaseViewHolder helper, TeamBean item) {
        TextView tvTeam = helper.getView(R.id.textView);
        tvTeam.setText(item.getName());

        if (getItemCount() == 1) {//一个团队直接赋值
            teamBean = item;
        }
        // Selection is decided by TeamBean.equals, so the highlight follows whatever equality that
        // class defines.
        if (item.equals(teamBean)) {
            tvTeam.setSelected(true);
        } else {
            tvTeam.setSelected(false);
        }

        tvTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!item.equals(teamBean)) {//不相同
                    teamBean = item;
                } else {
                    // With exactly one team this clear does not last: the rebind passes the
                    // single-team check again and sets teamBean back, so the only team stays
                    // selected.
                    teamBean = null;
                }
                // Rebinding all rows is what removes the highlight from the previously chosen
                // label, not just adds it to the tapped one.
                notifyDataSetChanged();
            }
        });
    }
}
