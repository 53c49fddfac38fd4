/*
 * Lists service records, one row per ServiceRecord, showing the service time and the serving
 * doctor's name.
 */
package com.briverex.patient.ui.familyillbed.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.ServiceRecord

/**
 * 服务记录列表
 */
class ServiceRecordListAdapter : BaseQuickAdapter<ServiceRecord, BaseViewHolder>(R.layout.item_family_bed_service_record) {

    override fun convert(helper: BaseViewHolder?, item: ServiceRecord) {
        helper?.getView<TextView>(R.id.tvTime)?.text = item.service_time
        // The doctor name is joined with a fixed suffix before display, so the row never shows the
        // name on its own.
        helper?.getView<TextView>(R.id.tvDoctorName)?.text = item.service_doctor + "服务"
    }

}
