/*
 * Binds the row of selectable days used on the doctor list screen and reports which day is chosen,
 * taking each list position as the day offset from today.
 */
package com.briverex.patient.ui.appointment

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AppointmentBean
import java.util.Calendar

class AppointmentDateAdapter(data: List<AppointmentBean>) :
    BaseQuickAdapter<AppointmentBean, BaseViewHolder>(R.layout.item_appointment_date, data) {
    override fun convert(helper: BaseViewHolder, item: AppointmentBean) {
        val tvDay = helper.getView<TextView>(R.id.tvDay)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        if (item.isSelected) {
            helper.getView<LinearLayout>(R.id.llContainer).isSelected = true
        } else {
            helper.getView<LinearLayout>(R.id.llContainer).isSelected = false

        }
        tvDay.text = item.week
        tvTime.text = item.date
    }

    fun getSelectDate(): String {
        // Returns the date of the first selected day, or an empty string when no day is selected.
        data.forEach {
            if(it.isSelected){
                return it.date
            }
        }
        return ""
    }

    /**
     * Returns the year of the selected day, counted from today as the list is; the first day when
     * none is selected.
     */
    fun getSelectYear(): String {
        val calendar = Calendar.getInstance()
        // indexOfFirst gives -1 when nothing is selected, which is raised to 0, meaning today.
        // Index 3 adds three days, so near the end of a year the result can be the next year.
        calendar.add(Calendar.DAY_OF_YEAR, data.indexOfFirst { it.isSelected }.coerceAtLeast(0))
        return calendar.get(Calendar.YEAR).toString()
    }
}
