/*
 * Lists family members to pick for a consultation. The row at the last position is treated as an
 * add entry, so the list's final item is never drawn as a member. A member row is marked selected
 * when its person_id equals selectId. The caller sets selectId and must trigger a redraw itself,
 * since the adapter has no setter that notifies.
 */
package com.briverex.patient.ui.healthyadvisory.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AdvisoryPersonBean

/**
 * 选择家庭成员适配器
 */
class AdvisoryTargetAdapter :
        BaseQuickAdapter<AdvisoryPersonBean, BaseViewHolder>(R.layout.item_advisory_choose_member) {
    var selectId = ""
    override fun convert(helper: BaseViewHolder, item: AdvisoryPersonBean) {
        helper.run {
            val tvName = getView<TextView>(R.id.name)
            val age = getView<TextView>(R.id.age)
            val tvSex = getView<TextView>(R.id.sex)
            val ivSelect = getView<ImageView>(R.id.iv_select)
            val rlAdd = getView<RelativeLayout>(R.id.rl_add)
            val clChose = getView<ConstraintLayout>(R.id.cl_chose_member)
            // With 3 items, positions 0 and 1 show members and position 2 shows the add layout.
            if (layoutPosition == data.size - 1) {
                rlAdd.visibility = View.VISIBLE
            } else {
                rlAdd.visibility = View.GONE
                tvName.text = item.name
                age.text = item.age
                tvSex.text = item.sex
                // The selected state drives both the check icon and the choice of blue or grey
                // background.
                itemView.isSelected = item.person_id == selectId
                if (itemView.isSelected) {
                    ivSelect.visibility = View.VISIBLE
                    clChose.setBackgroundResource(R.drawable.bg_blue_chose_member)
                } else {
                    ivSelect.visibility = View.GONE
                    clChose.setBackgroundResource(R.drawable.bg_grey_chose_member)
                }
            }
        }
    }
}
