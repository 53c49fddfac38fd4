/*
 * Displays a pull-to-refresh list of TelCommonBean entries loaded from the telList stream of
 * HandyServiceModelIml. initView builds the list and its adapter. Both bindEvent and each
 * pull-down then run getTelList, which shows the loading dialog, passes a successful result to the
 * adapter and stops the refresh spinner whether the load succeeds or fails. telAdapter is lateinit
 * and is only assigned in initView, so getTelList must not run before initView.
 */
package com.briverex.patient.ui.home.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.TelCommonBean
import com.briverex.patient.common.recyclerview.DividerItemDecoration
import com.briverex.patient.module.HandyServiceModelIml
import com.briverex.patient.ui.home.adapter.HandyTelAdapter

import java.util.ArrayList

class HandyTelActivity : BaseActivity<BasePresenter>() {

    /**
     * Assigned only in initView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var telAdapter: HandyTelAdapter

    override fun onClick(v: View) {
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_handy_tel
    }

    override fun initView() {
        tvTitle.text = "常用电话"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rvTel).layoutManager = LinearLayoutManager(this)
        telAdapter = HandyTelAdapter(ArrayList())
        // Inflated without a parent and handed to the adapter as its empty view, for when the list
        // has no rows.
        telAdapter.emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null)
        findViewById<RecyclerView>(R.id.rvTel).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL_LINE))
        findViewById<RecyclerView>(R.id.rvTel).adapter = telAdapter
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.srlTel).setOnRefreshListener {
            getTelList()
        }
    }

    override fun bindEvent() {
        getTelList()
    }

    private fun getTelList() {
        showLoadingDialog()
        HandyServiceModelIml.getInstance().telList
            .subscribe(object : MyObserve<List<TelCommonBean>>(this) {
                override fun onSuccess(t: List<TelCommonBean>) {
                    telAdapter.setNewData(t)
                    // Stops the pull-down indicator, and onError does the same, so the indicator
                    // ends on either outcome.
                    findViewById<SmartRefreshLayout>(R.id.srlTel).finishRefresh()
                }

                override fun onError(e: Throwable) {
                    // The base error handling runs first, and the adapter is left untouched, so
                    // rows from the last successful load stay on screen.
                    super.onError(e)
                    findViewById<SmartRefreshLayout>(R.id.srlTel).finishRefresh()
                }
            })
    }
}
