/*
 * Entry screen for the family bed features. It hides the standard title and, in onClick, maps each
 * tapped icon to the screen it opens: applications, service records, cancellations, evaluations
 * and advisory.
 */
package com.briverex.patient.ui.familyillbed

import android.view.View

import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryActivity

/**
 * 家庭病床
 */
class FamilyBedActivity : BaseActivity<BasePresenter>() {

    override fun onSetLayoutId(): Int = R.layout.activity_family_bed_main


    override fun initView() {
        hideTitle()
    }

    override fun bindEvent() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> finish()
            R.id.ivApply -> startActivity(ApplyBedListActivity::class.java)
            R.id.ivService -> startActivity(ServiceListActivity::class.java)
            // This icon opens no screen and only shows a toast saying the feature is not available
            // yet.
            R.id.ivCheck -> showToast("暂未开放该功能")
            R.id.ivCancel -> startActivity(CancelListActivity::class.java)
            R.id.ivEvaluation -> startActivity(EvaluationListActivity::class.java)
            R.id.ivAdvisory -> startActivity(AdvisoryActivity::class.java)
        }
    }
}
