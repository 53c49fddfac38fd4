/*
 * Binds each team record into one row of the team list, showing the team name and the signed
 * person's name followed by a fixed suffix.
 */
package com.briverex.patient.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.TeamBean

class MySignTeamAdapter(data: List<TeamBean>) :
        BaseQuickAdapter<TeamBean, BaseViewHolder>(R.layout.item_sign_team, data) {
    override fun convert(helper: BaseViewHolder, item: TeamBean) {
        helper.setText(R.id.tv_team_name, item.name)
        helper.setText(R.id.tv_content, item.person_name + "已签约")
    }
}
