/*
 * Binds one family bed application per row of the item_family_bed list. Each convert call copies
 * the bean's name, applicant, creation time, hospital contact number and visit time into their
 * TextViews. It then maps review_status to a status label and colour. The visit row is hidden on
 * every bind and shown again only for the later review codes.
 */
package com.briverex.patient.ui.familyillbed.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.FamilyBedBean

class BedListAdapter : BaseQuickAdapter<FamilyBedBean, BaseViewHolder>(R.layout.item_family_bed) {

    override fun convert(helper: BaseViewHolder?, item: FamilyBedBean?) {
        helper?.getView<TextView>(R.id.tvName)?.text = item?.name
        helper?.getView<TextView>(R.id.tvTyp)?.text = item?.applicant
        helper?.getView<TextView>(R.id.tvCreateTime)?.text = item?.create_time
        helper?.getView<TextView>(R.id.tvFamilyTel)?.text = item?.hospital_contact_number
        // Registers tvFamilyTel as a child click target, so a tap on the number goes to the
        // adapter's item child click listener instead of the row click.
        helper?.addOnClickListener(R.id.tvFamilyTel)
        helper?.getView<TextView>(R.id.tvVisitTime)?.text = item?.visit_time
        // Hidden first on every bind because row views are reused; the branches for codes 3 to 6
        // make it visible again.
        helper?.getView<LinearLayout>(R.id.llVisit)?.visibility = View.GONE

        // Codes 1 and 2 set only the label. Codes 3 and 4 share one label. Codes 2 and 6 use
        // #FF3737, and the others use #57BDFF.
        when (item?.review_status) {
            "1" -> {
                helper?.getView<TextView>(R.id.tvStatus)?.apply {
                    text = "待审核"
                    setTextColor(Color.parseColor("#57BDFF"))
                }
            }
            "2" -> {
                helper?.getView<TextView>(R.id.tvStatus)?.apply {
                    text = "被驳回"
                    setTextColor(Color.parseColor("#FF3737"))
                }
            }
            "3","4" -> {
                helper?.getView<TextView>(R.id.tvStatus)?.apply {
                    text = "申请成功，待访视"
                    setTextColor(Color.parseColor("#57BDFF"))
                    helper?.getView<LinearLayout>(R.id.llVisit)?.visibility = View.VISIBLE
                }
            }
            "5" -> {
                helper?.getView<TextView>(R.id.tvStatus)?.apply {
                    text = "准予建床"
                    setTextColor(Color.parseColor("#57BDFF"))
                    helper?.getView<LinearLayout>(R.id.llVisit)?.visibility = View.VISIBLE
                }
            }
            "6" -> {
                helper?.getView<TextView>(R.id.tvStatus)?.apply {
                    text = "不予建床"
                    setTextColor(Color.parseColor("#FF3737"))
                    helper?.getView<LinearLayout>(R.id.llVisit)?.visibility = View.VISIBLE
                }
            }
        }
    }

}
