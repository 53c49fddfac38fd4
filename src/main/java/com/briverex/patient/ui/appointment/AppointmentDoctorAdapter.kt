/*
 * Binds each AppointmentBean to an item_appointment_doctor row in a doctor list. The row holds a
 * FlowLayout of two tag slots, built from department and doctorLevel, and text fields for the
 * doctor name, hospital name and remaining count.
 */
package com.briverex.patient.ui.appointment

import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AppointmentBean
import com.briverex.patient.view.FlowLayout

class AppointmentDoctorAdapter(data: List<AppointmentBean>) :
    BaseQuickAdapter<AppointmentBean, BaseViewHolder>(
        R.layout.item_appointment_doctor,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: AppointmentBean) {
        val flTag = helper.getView<FlowLayout>(R.id.flTag)
        // The array order sets the tag order, department first and doctorLevel second, so every
        // row's flow gets exactly two children: a styled tag or a blank placeholder for each.
        val arr = arrayOf(item.department, item.doctorLevel)
        // Row views are recycled, so the tags left by a previously bound item must be removed
        // before new ones are added.
        flTag.removeAllViews()

        for (aData in arr) {
            val textView = TextView(mContext)
            textView.setBackgroundResource(R.drawable.bg_person_type)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            textView.text = aData
            textView.setTextColor(ContextCompat.getColor(this.mContext, R.color.colorPrimary))
            textView.setPadding(15, 0, 15, 5)
            // The styled view is added only for non-empty text; for null or "" it is left unused.
            if (!TextUtils.isEmpty(aData)) {
                flTag.addView(textView)
            } else {
                // Empty placeholder keeps the tag slot when the value is missing
                val placeholder = TextView(mContext)
                placeholder.setPadding(15, 0, 15, 5)
                flTag.addView(placeholder)
            }
        }
        helper.setText(R.id.tvName, item.doctorName)
        helper.setText(R.id.tvOrgni, item.hospName)
        // residue is shown as given; the detail screen treats the exact string "0" as fully
        // booked.
        helper.setText(R.id.tvNum, item.residue)


    }
}
