/*
 * Lets the user ask to withdraw a family bed service. The FamilyBedServiceBean passed under "bean"
 * is read twice: bindEvent reads it to fill read-only fields, and submit reads it to build the
 * request. The activity itself is the click listener for submit, reason and back, and onClick
 * routes by view id. The cancel reason can only be set through the fixed-choice dialog. submit
 * refuses to send while the reason is empty, then sends a FamilyBedCancelRequest through putCancel
 * and closes the screen on success.
 */
package com.briverex.patient.ui.familyillbed

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedCancelRequest
import com.briverex.patient.bean.FamilyBedServiceBean
import com.briverex.patient.module.FamilyBedModelImp

import kotlinx.android.synthetic.main.activity_bed_cancel.*

class CancelActivity : BaseActivity<BasePresenter>() {

    override fun onSetLayoutId(): Int {
        return R.layout.activity_bed_cancel
    }

    override fun initView() {
        hideTitle()
        tvSubmit.setOnClickListener(this)
        tvCancelReason.setOnClickListener(this)
        rlBack.setOnClickListener(this)
    }

    override fun bindEvent() {
        val bean = intent.getParcelableExtra<FamilyBedServiceBean>("bean")
        tvPatientName.text = bean.name
        tvNumber.text = bean.id_number
        // Age is shown with a unit suffix appended to the number.
        tvAge.text = "${bean.age}岁"
        tvSex.text = bean.gender
        tvAddress.text = bean.address
        tvDoctor.text = bean.responsible_doctor
        tvDate.text = bean.build_date
        tvApplicant.text = bean.applicant
        tvRelation.text = bean.applican_relationship
        tvOtherPhone.text = bean.applicant_phone
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSubmit -> {
                submit()
            }
            R.id.tvCancelReason -> {
                // which indexes this array directly, so which 2 writes the third option into
                // tvCancelReason.
                val reasonArray = arrayOf("自发申请", "服务到期", "其他原因")
                AlertDialog.Builder(this)
                    .setItems(reasonArray, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            tvCancelReason.text = reasonArray[which]
                        }

                    }).show()
            }

            R.id.rlBack -> {
                finish()
            }

        }
    }

    private fun submit() {
        // The text stays empty until a reason is picked, because only the dialog above writes to
        // it.
        if (tvCancelReason.text.isEmpty()) {
            showToast("请选择撤床原因")
            return
        }

        showLoadingDialog()
        val request = FamilyBedCancelRequest()
        // The extra is read again here rather than kept in a field from bindEvent.
        val bean = intent.getParcelableExtra<FamilyBedServiceBean>("bean")
        request.build_bed_id = bean.id
        request.applicant = bean.applicant
        request.applican_relationship = bean.applican_relationship
        request.applicant_phone = bean.applicant_phone
        // The reason is sent as the displayed option text, not as an index.
        request.weaning_reason = tvCancelReason.text.toString()

        // There is no onError override here, so failures are left to MyObserve.
        FamilyBedModelImp.putCancel(request).subscribe(object : MyObserve<Any>(this) {
            override fun onSuccess(t: Any) {
                showToast("申请成功")
                finish()
            }
        })
    }
}
