/*
 * Binds each AppointmentBean to an item_appointment_history row for one booking. Patient, doctor,
 * hospital, place, department, times, ID number and apply time are copied straight into text
 * views. auditStatus then sets the status label, its color and the cause line.
 */
package com.briverex.patient.ui.appointment

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AppointmentBean
import com.briverex.patient.utils.TimeUtil
import java.text.SimpleDateFormat

class AppointmentHistoryAdapter(data: List<AppointmentBean>) :
    BaseQuickAdapter<AppointmentBean, BaseViewHolder>(
        R.layout.item_appointment_history,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: AppointmentBean) {
        helper.setText(R.id.tvName, item.sickName)
        helper.setText(R.id.tvDoctor, item.doctorName)
        helper.setText(R.id.tvHospital, item.hospName)
        helper.setText(R.id.tvPlace, item.place)
        helper.setText(R.id.tvOffice, item.department)
        helper.setText(R.id.tvTime, item.treatmentTime)
        helper.setText(R.id.tvAppointment, item.scheduleTime)
        helper.setText(R.id.tvIdNum, item.idCardNumber)
        helper.setText(R.id.tvApplyTime, item.applyTime)
        // Status "1" branches on TimeUtil.isTodayPast for treatmentTime parsed as yyyy-MM-dd: true
        // gives the under-review message and false the expired one. Status "0" and unknown codes
        // give an empty label.
        val status = when (item.auditStatus) {
            "0" -> ""
            "1" ->
                if (TimeUtil.isTodayPast(
                        item.treatmentTime,
                        SimpleDateFormat("yyyy-MM-dd")
                    )
                )
                    "预约审核中，请耐心等待" else
                    "已过期"

            "2" -> "预约成功"
            "3" -> "拒绝原因："

            else -> ""
        }
        helper.setText(R.id.tvStatus, status)
        // The color follows the same codes as the label, with black for "0" and for any unknown
        // code.
        helper.setTextColor(
            R.id.tvStatus,
            when (item.auditStatus) {
                "0" -> ContextCompat.getColor(mContext, R.color.black)
                "1" -> ContextCompat.getColor(mContext, R.color.text_yellow_color)
                "2" -> ContextCompat.getColor(mContext, R.color.bg_55b765)
                "3" -> ContextCompat.getColor(mContext, R.color.grey_9)
                else -> ContextCompat.getColor(mContext, R.color.black)
            }
        )
        // The cause is shown only for status "3", after the reason prefix in tvStatus. Other
        // statuses set an empty string so a recycled row does not keep a previous item's cause.
        helper.setText(R.id.tvCause, if (item.auditStatus.equals("3")) item.cause + "" else "")
    }

}
