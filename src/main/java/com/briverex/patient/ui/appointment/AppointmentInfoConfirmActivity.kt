/*
 * Shows a confirmation screen for a booking. The schedule, hospital and id card number arrive as
 * intent extras, and tapping confirm posts them together with the stored person id. The displayed
 * patient name and id card are reloaded from shared preferences in onResume, so they refresh after
 * the user returns from the member picker. A reply containing the success text opens the result
 * screen and closes this one. Any other reply is shown as a toast.
 */
package com.briverex.patient.ui.appointment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.briverex.patient.R
import com.briverex.patient.api.ApiWrapper
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.common.SharedPreferencesUtils
import com.briverex.patient.ui.familymember.MemberActivity
import com.briverex.patient.utils.ToastUtils

class AppointmentInfoConfirmActivity : BaseActivity<BasePresenter>() {
    var scheduleId: String = ""
    var hospitalId: String = ""
    var idCardNumber: String = ""

    override fun onClick(v: View?) {}


    override fun onSetLayoutId(): Int = R.layout.activity_appointment_info_confirm

    override fun initView() {
        tvTitle.text = "预约确认"
        // The double-bang requires these three extras to be present; if any of them is missing, a
        // NullPointerException is thrown here before the rest of the layout is filled.
        scheduleId = intent.getStringExtra("scheduleId")!!
        hospitalId = intent.getStringExtra("hospitalId")!!
        idCardNumber = intent.getStringExtra("idCardNumber")!!
        findViewById<TextView>(R.id.tvDoctorName).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tvHospital).text = intent.getStringExtra("hospital")
        findViewById<TextView>(R.id.tvOffice).text = intent.getStringExtra("office")
        findViewById<TextView>(R.id.tvDate).text = intent.getStringExtra("date")
    }

    override fun bindEvent() {
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { submit() }
        findViewById<TextView>(R.id.tvAppointmentName).setOnClickListener {
            // Opens the member picker with request code 102; the new selection shows up because
            // onResume reads the name and id card back from preferences.
            startActivityForResult(MemberActivity::class.java, Bundle().apply {
                putBoolean("fromHome", true)
            }, 102)
        }
    }

    fun submit() {
        showLoadingDialog()

        val params = HttpParams()
        params.put("hospId", hospitalId)
        // Sends the id card number that came in the intent, not the value shown in tvAppointmentId
        // from preferences.
        params.put("idCardNumber", idCardNumber)
        params.put("scheduleId", scheduleId)
        params.put("person_id",SharedPreferencesUtils.getInstance().personId)

        // The reply body is read as a raw string, so success is judged only by the text matching
        // below.
        val type = object : TypeToken<String>() {}.type

        ApiWrapper.request<String>(HttpMethod.POST, "familyDoctor/expectantMotherSub/subscribe", type, params)
                .subscribe(object : MyObserve<String>(this) {
                    override fun onSuccess(t: String) {
                        // Success is decided by a substring match: any reply containing 成功 goes to
                        // the result screen, and every other reply is only toasted while this
                        // screen stays open.
                        if (t.contains("成功")) {
                            startActivity(AppointmentResultActivity::class.java, Bundle().apply {
                                // Inside this branch the check always holds, so the result screen
                                // always receives type "1".
                                putString("type", if (t.contains("成功")) "1" else "2")
                                putString("reason", t)
                            })
                            finish()
                        } else {
                            ToastUtils.show(t)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Closes the dialog opened at the start of submit once the request stream
                        // completes.
                        hideLoadingDialog()
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tvAppointmentName).text = SharedPreferencesUtils.getInstance().getString("personName")
        findViewById<TextView>(R.id.tvAppointmentId).text = SharedPreferencesUtils.getInstance().getString("idcard")
    }
}
