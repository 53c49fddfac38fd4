/*
 * Renders accompany entries as a vertical timeline, showing each entry's date and service text.
 */
package com.briverex.patient.ui.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.HealthAccompanyBean

class HealthAccompanyAdapter(data: MutableList<HealthAccompanyBean>) :
        BaseQuickAdapter<HealthAccompanyBean, BaseViewHolder>(R.layout.item_health_accompany, data) {

    override fun convert(helper: BaseViewHolder, item: HealthAccompanyBean) {
        // The top connector is hidden on the first row and the bottom connector on the last row,
        // so a single-item list shows neither.
        helper.setGone(R.id.tvLineTop, helper.layoutPosition != 0)
        helper.setGone(R.id.tvLineBottom, helper.layoutPosition != data.size-1)

        helper.setText(R.id.tvDate, item.create_date)
        helper.setText(R.id.tvBody, item.service_info)
    }

}
