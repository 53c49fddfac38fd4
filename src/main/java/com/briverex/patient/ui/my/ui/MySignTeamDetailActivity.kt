/*
 * Shows the doctors of one team, whose id and title arrive as intent extras from the team list
 * screen. It loads the team's detail from SignModelIml when the screen starts and again on each
 * pull-to-refresh. teamId is set in initView and must be set before getTeamDetail runs, since
 * every request, refreshes included, sends it. The doctor list goes to the adapter, and the signed
 * person's name goes to a line above it.
 */
package com.briverex.patient.ui.my.ui

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.TeamBean
import com.briverex.patient.bean.TeamDoctorBean
import com.briverex.patient.module.SignModelIml
import com.briverex.patient.ui.my.adapter.MySignTeamDetailAdapter
import kotlinx.android.synthetic.main.activity_my_sign_team_detail.*

class MySignTeamDetailActivity : BaseActivity<BasePresenter>() {
    lateinit var detailAdapter: MySignTeamDetailAdapter
    // Stays empty until initView copies the team_id extra into it.
    var teamId = ""
    override fun onSetLayoutId(): Int {
        return R.layout.activity_my_sign_team_detail
    }

    override fun initView() {
        teamId = intent.getStringExtra("team_id")
        tvTitle.text = intent.getStringExtra("team_name")
        rvSignTeamDetail.layoutManager = LinearLayoutManager(this)
        detailAdapter = MySignTeamDetailAdapter(ArrayList<TeamDoctorBean>())
        detailAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty, null))
        rvSignTeamDetail.adapter = detailAdapter
        srlTeamDetail.setOnRefreshListener {
            getTeamDetail()
        }

    }

    override fun bindEvent() {
        iv_back.setOnClickListener { finish() }
        getTeamDetail()
    }

    override fun onClick(v: View?) {
    }

    private fun getTeamDetail() {
        showLoadingDialog()
        SignModelIml.getInstance().getSignTeamDetail(teamId).subscribe(object :
                MyObserve<TeamBean>(this@MySignTeamDetailActivity) {
            override fun onSuccess(t: TeamBean) {
                // A null or empty doctor_info is swapped for a new empty list, so the adapter is
                // always given a non-null list and shows its empty view.
                detailAdapter.setNewData(if (t.doctor_info.isNullOrEmpty()) ArrayList<TeamDoctorBean>() else t.doctor_info)
                // With no signed person the line is hidden entirely; otherwise it shows the name
                // with the same suffix used in the team list.
                if (t.person_name.isNullOrEmpty()) {
                    tvSign.visibility = View.GONE
                } else {
                    tvSign.visibility = View.VISIBLE
                    tvSign.setText(t.person_name + "已签约")
                }
                srlTeamDetail.finishRefresh()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                srlTeamDetail.finishRefresh()
            }
        })
    }
}
