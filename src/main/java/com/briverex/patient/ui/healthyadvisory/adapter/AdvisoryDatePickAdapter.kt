/*
 * Binds consultation time slots to rows, showing the date, the weekday and a begin-end time range.
 * It highlights the row whose advisory_tid equals id. setSelectId stores a new id and redraws
 * every row, so the old highlight clears in the same pass.
 */
package com.briverex.patient.ui.healthyadvisory.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AdvisoryBean

class AdvisoryDatePickAdapter(data: List<AdvisoryBean>) :
        BaseQuickAdapter<AdvisoryBean, BaseViewHolder>(R.layout.item_advisory_date, data) {
    var id: String = ""
    override fun convert(helper: BaseViewHolder, item: AdvisoryBean) {
        helper.setText(R.id.tvDate, item.advisory_date)
        helper.setText(R.id.tvWeek, item.advisory_day)
        // For begin 09:00 and end 10:00 the row shows 09:00-10:00.
        helper.setText(R.id.tvTime, item.begin_date + "-" + item.end_date)
        if (item.advisory_tid == id) helper.itemView.setBackgroundResource(R.drawable.bg_date_pick)
        else helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
    }

    fun setSelectId(selectId: String) {
        this.id = selectId
        notifyDataSetChanged()
    }
}
