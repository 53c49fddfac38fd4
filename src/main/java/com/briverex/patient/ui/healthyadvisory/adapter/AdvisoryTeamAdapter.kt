/*
 * Lists teams to choose from. The row whose team_id equals selectId gets the check icon and the
 * blue background, and every other row gets the grey background.
 */
package com.briverex.patient.ui.healthyadvisory.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AdvisoryTeamBean

/**
 * 选择团队
 */
class AdvisoryTeamAdapter : BaseQuickAdapter<AdvisoryTeamBean, BaseViewHolder>(R.layout.item_advisory_choose_team) {

    /**
     * selectId is nullable and compared with ==, so a null selectId matches only teams whose
     * team_id is null. Changing it redraws nothing until the rows are rebound.
     */
    var selectId: String? = ""
    override fun convert(helper: BaseViewHolder, item: AdvisoryTeamBean) {
        val name = helper.getView<TextView>(R.id.name)
        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
        name.text = item.team_name
        helper.run {
            itemView.isSelected = item.team_id == selectId
            if (itemView.isSelected) {
                ivSelect.visibility = View.VISIBLE
                itemView.setBackgroundResource(R.drawable.bg_blue_chose_member)
            } else {
                ivSelect.visibility = View.GONE
                itemView.setBackgroundResource(R.drawable.bg_grey_chose_member)
            }
        }
    }
}
