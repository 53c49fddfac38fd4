/*
 * Binds family bed service rows with name, applicant, responsible doctor and build date, and turns
 * review_status into a status label.
 */
package com.briverex.patient.ui.familyillbed.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.FamilyBedServiceBean

class ServiceListAdapter : BaseQuickAdapter<FamilyBedServiceBean, BaseViewHolder>(R.layout.item_family_bed_service) {

    override fun convert(helper: BaseViewHolder?, item: FamilyBedServiceBean?) {
        helper?.getView<TextView>(R.id.tvName)?.text = item?.name
        helper?.getView<TextView>(R.id.tvTyp)?.text = item?.applicant
        helper?.getView<TextView>(R.id.tvDoctor)?.text = item?.responsible_doctor
        helper?.getView<TextView>(R.id.tvTime)?.text = item?.build_date

        // Codes 1 and 2 share one label in #57BDFF, and code 3 gets a different label in #333333.
        // No branch matches any other value or a null item, so tvStatus is set only for these
        // three codes.
        when (item?.review_status) {
            "1", "2" -> {
                helper?.getView<TextView>(R.id.tvStatus)?.text = "服务中"
                helper?.getView<TextView>(R.id.tvStatus)?.setTextColor(Color.parseColor("#57BDFF"))
            }
            "3" -> {
                helper?.getView<TextView>(R.id.tvStatus)?.text = "已撤床"
                helper?.getView<TextView>(R.id.tvStatus)?.setTextColor(Color.parseColor("#333333"))
            }
        }

    }

}
