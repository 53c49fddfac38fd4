/*
 * Binds consultation record rows with the name, charge, date and question text of each
 * AdvisoryBean. It has no click handling and no layout that depends on type.
 */
package com.briverex.patient.ui.healthyadvisory.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AdvisoryBean

/**
 * 咨询记录
 */
class AdvisoryProblemListAdapter(datas: List<AdvisoryBean>) : BaseQuickAdapter<AdvisoryBean, BaseViewHolder>
(R.layout.item_advisory_problem_list,datas) {
    override fun convert(helper: BaseViewHolder, item: AdvisoryBean) {
        helper.setText(R.id.tv_name,item.name)
        // The ￥ suffix is skipped only when the charge equals 免费, so 20 shows as 20￥.
        helper.setText(R.id.tv_price,""+item.charge+if(item.charge.equals("免费")) "" else "￥")
        helper.setText(R.id.tv_advisory_date,item.advisory_date)
        helper.setText(R.id.tv_advisory_problem,item.advisory_info)
    }
}
