/*
 * Binds a sectioned list of schedule slots: header rows use the title layout and show only the
 * item's header text, while other rows show place, time and remaining count.
 */
package com.briverex.patient.ui.appointment

import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AppointmentDetailBean

class AppointmentAdapter(data: List<AppointmentDetailBean>) :
    BaseSectionQuickAdapter<AppointmentDetailBean, BaseViewHolder>(
        R.layout.item_appointment,
        R.layout.item_appointment_title,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: AppointmentDetailBean) {
        // A residue of "0" leaves the book button unselected, which styles it as full. The click
        // listener is still added, so the host screen receives the tap either way.
        if (item.residue.equals("0")) {
            helper.getView<TextView>(R.id.tvAppointment).isSelected = false
        } else {
            helper.getView<TextView>(R.id.tvAppointment).isSelected = true
        }
        helper.addOnClickListener(R.id.tvAppointment)
        helper.setText(R.id.tvType, item.place)
        helper.setText(R.id.tvTime, item.scheduleTime)
        helper.setText(R.id.tvNum, item.residue)
    }

    override fun convertHead(helper: BaseViewHolder, item: AppointmentDetailBean) {
        helper.setText(R.id.tvType, item.header)
    }
}
