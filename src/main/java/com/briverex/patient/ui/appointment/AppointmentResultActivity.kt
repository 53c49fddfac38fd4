/*
 * Displays the outcome of a booking from the type and reason extras, then leads the user on to the
 * booking history.
 */
package com.briverex.patient.ui.appointment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter

class AppointmentResultActivity : BaseActivity<BasePresenter>() {
    override fun onClick(v: View) {

    }

    override fun onSetLayoutId(): Int = R.layout.activity_appointment_result

    override fun initView() {
        tvTitle.text = "预约结果"
        val type = intent.getStringExtra("type")
        // Type "1" shows the success icon, a pending-review status and fixed guidance text. Type
        // "2" shows the failure icon and the reason extra. Any other value, or none, leaves the
        // layout's defaults.
        when(type){
            "1"->{
                findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.icon_appointment_success)
                findViewById<TextView>(R.id.tvStatus).text = "等待审核"
                findViewById<TextView>(R.id.tvDetail).text = "医生将在24小时之内对您的预约进行审核，\n请在我的-预约记录-孕产妇预约中\n查看预约状态 "
            }
            "2"->{
                findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.icon_appointment_fail)
                findViewById<TextView>(R.id.tvStatus).text = "预约失败"
                findViewById<TextView>(R.id.tvDetail).text = intent.getStringExtra("reason")
            }
        }


    }

    override fun bindEvent() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener {
            // finish runs before startActivity, so the back view takes this screen off the stack
            // and shows AppointHistoryActivity in its place.
            finish()
            startActivity(AppointHistoryActivity::class.java)
        }
    }
}
