/*
 * Shows a team introduction screen with a fixed title, a detail text taken from the launching
 * intent, and a back arrow that closes the activity.
 */
package com.briverex.patient.ui.familyDoctor.organization

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter

class TeamIntroDetailActivity : BaseActivity<BasePresenter>() {

    override fun initView() {
        tvTitle.text = "团队介绍"
        val detail: TextView = findViewById(R.id.tvDetail)
        // Reads the "detail" extra; if the caller passed none, the text is set to null and the
        // view shows nothing.
        detail.text = intent.getStringExtra("detail")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_team_intro_detail
    }

    override fun onClick(v: View) {
    }

    override fun bindEvent() {
    }

}
