/*
 * Shows the receipt for the first home visit on a family bed application. The FamilyBedBean passed
 * under the "bean" extra supplies the patient and applicant details. The visit record, fetched by
 * that bean's id through FamilyBedModelImp.getVisit, supplies the diagnosis, history, signatures
 * and outcome. The screen is filled only once that request succeeds with a non-null result.
 */
package com.briverex.patient.ui.familyillbed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedBean
import com.briverex.patient.bean.FamilyBedVisitBean
import com.briverex.patient.module.FamilyBedModelImp

/**
 * 家庭病床首次上门回执单
 */
class FirstVisitActivity : BaseActivity<BasePresenter>() {

    override fun onSetLayoutId(): Int = R.layout.activity_family_bed_service_info

    override fun initView() {
        tvTitle.text = "访视回执"
    }

    override fun bindEvent() {
        showLoadingDialog()
        // The "bean" extra is required, because the !! on its next use throws NullPointerException
        // if it is missing.
        val bean = intent.getParcelableExtra<FamilyBedBean>("bean")
        // The activity is kept in a variable because, inside the observer object below, this
        // refers to the observer, and findViewById must be called on the activity.
        val activity = this
        FamilyBedModelImp.getVisit(bean!!.id)
                .subscribe(object : MyObserve<FamilyBedVisitBean>(this) {
                    override fun onSuccess(t: FamilyBedVisitBean?) {
                        t?.let { it ->
                            //基础信息
                            activity.findViewById<TextView>(R.id.tvPatientName).text = bean.name
                            activity.findViewById<TextView>(R.id.tvSex).text = bean.gender
                            activity.findViewById<TextView>(R.id.tvAge).text = "${bean.age}岁"
                            activity.findViewById<TextView>(R.id.tvIdCard).text = bean.id_number
                            activity.findViewById<TextView>(R.id.tvAddress).text = bean.address
                            activity.findViewById<TextView>(R.id.tvPhone).text = bean.contact_number
                            activity.findViewById<TextView>(R.id.tvContact).text = bean.applicant
                            activity.findViewById<TextView>(R.id.tvOtherPhone).text = bean.applicant_phone
                            activity.findViewById<TextView>(R.id.tvSick).text = it.disease_diagnosis
                            activity.findViewById<TextView>(R.id.tvSource).text = it.diagnosis_source
                            activity.findViewById<TextView>(R.id.tvInsurance).text = it.medical_insurance
                            activity.findViewById<TextView>(R.id.tvSelf).text = it.survival_skills
                            activity.findViewById<TextView>(R.id.tvChronic).text = it.chronic_disease
                            activity.findViewById<TextView>(R.id.tvAllergy).text = it.allergy_history
                            activity.findViewById<TextView>(R.id.tvOther).text = it.other_requirements
                            activity.findViewById<TextView>(R.id.tvDrug).text = it.commonly_used_drugs
                            // The declaration sentence is built from the applicant's name and
                            // relationship taken from the passed bean, not from the fetched
                            // record.
                            activity.findViewById<TextView>(R.id.tvNotice).text = "本人${bean.applicant}，与患者为${bean.applican_relationship}关系，承诺以上资料真实可靠；因患者病情需要，申请建立家庭病床，并严格遵守《西安市家庭病床服务管理办法(试行)》相关要求。"
                            // If whether_build_bed equals "1", the admission notice is built from
                            // the patient's name and shown, and the reason row is hidden. Any
                            // other value, including null, fills and shows the reason row and
                            // hides the notice, so after a successful load exactly one of the two
                            // is visible.
                            if ("1" == it.whether_build_bed) {
                                activity.findViewById<TextView>(R.id.tvNotice2).text = "患者${bean.name}，经医生上门访视，确认符合入住家庭病床条件，根据相关政策，拟诊收入家庭病床科。请尽快将相关资料及医保卡、证及病历交至住院处，以便办理入院手续。"
                                activity.findViewById<TextView>(R.id.tvNotice2).visibility = View.VISIBLE
                                activity.findViewById<LinearLayout>(R.id.llReason).visibility = View.GONE
                            } else {
                                activity.findViewById<TextView>(R.id.tvReason).text = it.reason
                                activity.findViewById<TextView>(R.id.tvNotice2).visibility = View.GONE
                                activity.findViewById<LinearLayout>(R.id.llReason).visibility = View.VISIBLE
                            }
                            // Glide loads both signature images from the values in the record,
                            // with each request tied to its image view.
                            Glide.with(activity.findViewById<ImageView>(R.id.ivDoctor)).load(it.doctor_signature).into(activity.findViewById<ImageView>(R.id.ivDoctor))
                            Glide.with(activity.findViewById<ImageView>(R.id.ivPatient)).load(it.patient_signature).into(activity.findViewById<ImageView>(R.id.ivPatient))
                            activity.findViewById<TextView>(R.id.tvDate).text = it.create_time
                        }
                    }
                })
    }

    override fun onClick(v: View?) {
    }
}
