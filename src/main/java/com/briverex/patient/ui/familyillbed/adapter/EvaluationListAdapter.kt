/*
 * Binds evaluation list rows with name, applicant, responsible doctor and build date, and shows
 * whether the bed has been evaluated.
 */
package com.briverex.patient.ui.familyillbed.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.FamilyBedEvaluationBean

class EvaluationListAdapter : BaseQuickAdapter<FamilyBedEvaluationBean, BaseViewHolder>(R.layout.item_family_bed_evaluation) {

    override fun convert(helper: BaseViewHolder?, item: FamilyBedEvaluationBean?) {
        helper?.getView<TextView>(R.id.tvName)?.text = item?.name
        helper?.getView<TextView>(R.id.tvTyp)?.text = item?.applicant
        helper?.getView<TextView>(R.id.tvDoctor)?.text = item?.responsible_doctor
        helper?.getView<TextView>(R.id.tvDate)?.text = item?.build_date

        // Only the exact string "1" selects the first label with #FFB257. Any other value, null or
        // a null item falls to the else branch with #333333, so every row gets a status.
        if (item?.whether_evaluate == "1") {
            helper?.getView<TextView>(R.id.tvStatus)?.text = "未评价"
            helper?.getView<TextView>(R.id.tvStatus)?.setTextColor(Color.parseColor("#FFB257"))
        } else {
            helper?.getView<TextView>(R.id.tvStatus)?.text = "已评价"
            helper?.getView<TextView>(R.id.tvStatus)?.setTextColor(Color.parseColor("#333333"))
        }
    }

}
