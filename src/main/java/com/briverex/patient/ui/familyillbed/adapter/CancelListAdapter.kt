/*
 * Binds in-service family beds for the cancel list, filling name, applicant, responsible doctor
 * and build date from FamilyBedServiceBean.
 */
package com.briverex.patient.ui.familyillbed.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.FamilyBedServiceBean

class CancelListAdapter : BaseQuickAdapter<FamilyBedServiceBean, BaseViewHolder>(R.layout.item_family_bed_cancel) {

    override fun convert(helper: BaseViewHolder?, item: FamilyBedServiceBean) {
        helper?.getView<TextView>(R.id.tvName)?.text = item.name
        helper?.getView<TextView>(R.id.tvTyp)?.text = item.applicant
        helper?.getView<TextView>(R.id.tvDoctor)?.text = item.responsible_doctor
        helper?.getView<TextView>(R.id.tvTime)?.text = item.build_date
        // The status reads no field of the item, so every row shows the same label in #57BDFF.
        helper?.getView<TextView>(R.id.tvStatus)?.apply {
            text = "服务中"
            setTextColor(Color.parseColor("#57BDFF"))
        }
    }

}
