/*
 * Shows one withdrawal request read-only from the FamilyBedCancelBean passed under "bean". If the
 * extra is missing, the views keep their layout defaults. The rejection block appears only when
 * the rejection reason is non-empty, and the date row appears only when weaning_date is non-empty.
 */
package com.briverex.patient.ui.familyillbed

import android.view.View

import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedCancelBean

import kotlinx.android.synthetic.main.activity_bed_cancel_info.*

class CancelInfoActivity : BaseActivity<BasePresenter>() {

    override fun onSetLayoutId(): Int {
        return R.layout.activity_bed_cancel_info
    }

    override fun initView() {
        hideTitle()
        rlBack.setOnClickListener(this)
    }

    override fun bindEvent() {
        val bean = intent.getParcelableExtra<FamilyBedCancelBean>("bean")
        if (bean != null) {
            tvPatientName.text = bean.name
            tvNumber.text = bean.id_number
            tvAge.text = "${bean.age}岁"
            tvSex.text = bean.gender
            tvAddress.text = bean.address
            tvDoctor.text = bean.responsible_doctor
            tvDate.text = bean.build_date
            tvApplicant.text = bean.applicant
            tvRelation.text = bean.applican_relationship
            tvOtherPhone.text = bean.applicant_phone
            tvCancelReason.text = bean.weaning_reason
            tvRefuseReason.text = bean.rejection_reason
            // This checks the TextView after the assignment, so a null rejection_reason also hides
            // the block, since a TextView set to null shows empty text.
            if (tvRefuseReason.text.isNotEmpty()) {
                llRefuse.visibility = View.VISIBLE
                tvRefuseReason.text = bean.rejection_reason
            } else {
                llRefuse.visibility = View.GONE
            }

            // Unlike the rejection check, this tests the bean field itself, so null and "" both
            // hide the row.
            if (bean.weaning_date.isNullOrEmpty()) {
                llDate.visibility = View.GONE
            } else {
                llDate.visibility = View.VISIBLE
            }
            // The text is set whether or not the row is visible.
            tvTime.text = bean.weaning_date
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlBack -> {
                finish()
            }
        }
    }
}
