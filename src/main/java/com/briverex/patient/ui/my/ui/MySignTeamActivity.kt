/*
 * Shows the teams the user has signed with, and opens the detail screen for a tapped team. The
 * list is loaded from SignModelIml when the screen starts and again on each pull-to-refresh.
 * bindEvent reads teamAdapter, so initView has to have set that lateinit field first. Each load
 * replaces the adapter's data wholesale and stops the refresh indicator whether it succeeds or
 * fails.
 */
package com.briverex.patient.ui.my.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.TeamBean
import com.briverex.patient.common.recyclerview.DividerItemDecoration
import com.briverex.patient.module.SignModelIml
import com.briverex.patient.ui.my.adapter.MySignTeamAdapter
import kotlinx.android.synthetic.main.activity_my_sign_team.*

/**
 * 我的签约团队
 */
class MySignTeamActivity : BaseActivity<BasePresenter>() {
    lateinit var teamAdapter: MySignTeamAdapter
    override fun onSetLayoutId(): Int = R.layout.activity_my_sign_team

    override fun initView() {
        tvTitle.text = "我的团队"
        rvSignTeam.layoutManager = LinearLayoutManager(this)
        rvSignTeam.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL))
        // The adapter starts with no rows, so the empty view set below shows until a load returns
        // teams.
        teamAdapter = MySignTeamAdapter(ArrayList())
        teamAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty, null))
        rvSignTeam.adapter = teamAdapter
        srlTeam.setOnRefreshListener {
            getTeamList()
        }
    }

    override fun bindEvent() {
        iv_back.setOnClickListener { finish() }
        teamAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            startActivity(MySignTeamDetailActivity::class.java, Bundle().apply {
                // The tapped row's team_id and name are passed under the keys that
                // MySignTeamDetailActivity reads back for its request and title.
                putString("team_id", teamAdapter.data[position].team_id)
                putString("team_name", teamAdapter.data[position].name)
            })
        }
        // The first load runs here, after the item click listener is already in place.
        getTeamList()
    }

    private fun getTeamList() {
        showLoadingDialog()
        SignModelIml.getInstance().getSignTeamList().subscribe(object :
                MyObserve<List<TeamBean>>(this@MySignTeamActivity) {
            override fun onSuccess(t: List<TeamBean>) {
                // setNewData replaces the rows rather than appending, so a refresh never
                // duplicates teams.
                teamAdapter.setNewData(t)
                srlTeam.finishRefresh()
            }

            override fun onError(e: Throwable) {
                // super.onError keeps the base observer's own handling, then the spinner is
                // stopped so a failed refresh does not keep spinning.
                super.onError(e)
                srlTeam.finishRefresh()
            }
        })
    }

    override fun onClick(v: View) {
    }
}
