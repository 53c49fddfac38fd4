/*
 * Binds cancellation records into item_family_bed_cancel_record rows. Name, applicant and creation
 * date are copied as they are, and review_status picks the text and colour of tvState.
 */
package com.briverex.patient.ui.familyillbed.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.FamilyBedCancelBean

class CancelRecordListAdapter : BaseQuickAdapter<FamilyBedCancelBean, BaseViewHolder>(R.layout.item_family_bed_cancel_record) {

    /**
     * item is declared non-null, so its fields are read without safe calls; only the holder is
     * nullable.
     */
    override fun convert(helper: BaseViewHolder?, item: FamilyBedCancelBean) {
        helper?.getView<TextView>(R.id.tvName)?.text = item.name
        helper?.getView<TextView>(R.id.tvTyp)?.text = item.applicant
        helper?.getView<TextView>(R.id.tvDate)?.text = item.create_time

        // Codes 2 and 4 give the same label and colour, and only code 3 uses #FF3737. Each branch
        // looks up tvState twice, once for the text and once for the colour.
        when (item.review_status) {
            "1" -> {
                helper?.getView<TextView>(R.id.tvState)?.text = "待审核"
                helper?.getView<TextView>(R.id.tvState)?.setTextColor(Color.parseColor("#57BDFF"))
            }
            "2" -> {
                helper?.getView<TextView>(R.id.tvState)?.text = "已通过"
                helper?.getView<TextView>(R.id.tvState)?.setTextColor(Color.parseColor("#57BDFF"))
            }
            "3" -> {
                helper?.getView<TextView>(R.id.tvState)?.text = "已驳回"
                helper?.getView<TextView>(R.id.tvState)?.setTextColor(Color.parseColor("#FF3737"))
            }
            "4" -> {
                helper?.getView<TextView>(R.id.tvState)?.text = "已通过"
                helper?.getView<TextView>(R.id.tvState)?.setTextColor(Color.parseColor("#57BDFF"))
            }
        }
    }

}
