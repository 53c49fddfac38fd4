/*
 * Binds ongoing consultation rows with the name, price, date, question and evaluation text. It
 * then picks the type label and decides whether the evaluation view is visible.
 */
package com.briverex.patient.ui.healthyadvisory.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AdvisoryBean

/**
 * 专家咨询 进行中咨询适配器
 */
class AdvisoryMyProblemAdapter(datas: List<AdvisoryBean>) : BaseQuickAdapter<AdvisoryBean, BaseViewHolder>
(R.layout.item_advisory_my_problem_list,datas) {
    override fun convert(helper: BaseViewHolder, item: AdvisoryBean) {
        helper.setText(R.id.tv_name,item.name)
        // A charge equal to 免费 is shown alone, and any other value gets ￥ appended, so 50 reads
        // 50￥.
        helper.setText(R.id.tv_price,""+item.charge+if(item.charge.equals("免费")) "" else "￥")
        helper.setText(R.id.tv_advisory_date,item.advisory_date)
        helper.setText(R.id.tv_advisory_problem,item.advisory_info)
        helper.setText(R.id.tv_advisory_evaluate,item.evaluate_status_mc)
        // Type "1" shows the evaluation only when evaluate_status is "1" or "2". Type "2" and
        // every other type, null included, always show it. Any type other than "1" or "2" gets the
        // last label.
        if("1"==item.type){
            helper.setText(R.id.tv_status_type,"图文咨询：")
            if("1"==item.evaluate_status||"2"==item.evaluate_status){
                helper.setVisible(R.id.tv_advisory_evaluate,true)
            }else{
                helper.setVisible(R.id.tv_advisory_evaluate,false)
            }
        }else if("2"==item.type){
            helper.setText(R.id.tv_status_type,"视频咨询：")
            helper.setVisible(R.id.tv_advisory_evaluate,true)
        }else{
            helper.setText(R.id.tv_status_type,"电话咨询：")
            helper.setVisible(R.id.tv_advisory_evaluate,true)
        }

    }
}
