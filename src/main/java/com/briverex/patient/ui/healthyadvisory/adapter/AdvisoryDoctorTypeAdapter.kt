/*
 * Shows category filter chips using the bean's isSelected flag as single-selection state. After a
 * tap, the tapped row's bean is the only one selected. getSelectedType returns the first selected
 * bean's type, or "" if no bean is selected, and reset clears all flags and redraws.
 */
package com.briverex.patient.ui.healthyadvisory.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AdvisoryDoctorBean

/**
 * 专家咨询：分类 筛选
 */
class AdvisoryDoctorTypeAdapter(data: List<AdvisoryDoctorBean>) :
        BaseQuickAdapter<AdvisoryDoctorBean, BaseViewHolder>(R.layout.item_advisory_doctor_filter, data) {

    override fun convert(helper: BaseViewHolder, item: AdvisoryDoctorBean) {
        val tvFilter = helper.getView<TextView>(R.id.tv_filter)
        tvFilter.text = item.type_name
        tvFilter.isSelected = item.isSelected
        helper.itemView.setOnClickListener {
            tvFilter.isSelected = true
            for ((index, value) in data.withIndex()) {
                // layoutPosition is read when the click happens, not when the row is bound, so the
                // flag lands on the row's current place in the list.
                value.isSelected = (index == helper.layoutPosition)
            }
            notifyDataSetChanged()
        }
    }

    fun getSelectedType(): String {
        for (value in data) {
            if (value.isSelected) {
                return value.type
            }
        }
        return ""
    }

    fun reset(){
        for (value in data){
            value.isSelected = false
        }
        notifyDataSetChanged()
    }
}
