/*
 * Serves as the menu for booking services, where each image tile either starts a screen or shows a
 * notice. The child and adult tiles open the vaccination screens, and the women and visit tiles
 * only show an under-construction toast. The pregnancy tile opens doctor booking only for users
 * whose stored organization id passes a substring check.
 */
package com.briverex.patient.ui.appointment

import android.view.View
import android.widget.ImageView
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.common.SharedPreferencesUtils
import com.briverex.patient.ui.vaccine.VacAdultHomeActivity
import com.briverex.patient.ui.vaccine.VaccinationInfoActivity
import com.briverex.patient.utils.ToastUtils

class AppointmentMainActivity : BaseActivity<BasePresenter>() {
    override fun onSetLayoutId(): Int = R.layout.activity_appointment_main

    override fun initView() {
        tvTitle.text = "预约服务"
    }

    override fun bindEvent() {
        //儿童疫苗接种
        findViewById<ImageView>(R.id.ivChild).setOnClickListener {
            startActivity(VaccinationInfoActivity::class.java)
        }

        findViewById<ImageView>(R.id.ivAdult).setOnClickListener {
            startActivity(VacAdultHomeActivity::class.java)
        }

        findViewById<ImageView>(R.id.ivWomen).setOnClickListener {
            showToast("该功能正在建设当中,敬请期待...")
        }

        findViewById<ImageView>(R.id.ivVisite).setOnClickListener {
            showToast("该功能正在建设当中,敬请期待...")
        }

        findViewById<ImageView>(R.id.ivPregnant).setOnClickListener {
            val personOrgId = SharedPreferencesUtils.getInstance().getString("person_org_id")
            // Matches by substring, so any stored person_org_id containing 610902 anywhere opens
            // AppointmentDoctorActivity, for example a longer id that begins with it; all other
            // users get a not-yet-open toast.
            if (personOrgId.contains("610902")){
                startActivity(AppointmentDoctorActivity::class.java)
            }else{
                ToastUtils.show("该功能暂未开放")
            }
        }
    }

    override fun onClick(v: View) {

    }
}
