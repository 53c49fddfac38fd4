/*
 * Shows the user's appointment requests in three tabs, where each tab's position becomes a status
 * code "1", "2" or "3" held in the observable type field. bindEvent runs the first load. Later
 * loads come from a tab change or a pull to refresh, and each goes through getData. getData posts
 * the current type to the subscribe list endpoint and replaces the adapter's rows with the result,
 * or with an empty list on error.
 */
package com.briverex.patient.ui.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.ObservableField
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.briverex.patient.R
import com.briverex.patient.api.ApiWrapper
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.AppointmentBean
import com.briverex.patient.ui.my.ui.PregnancyResultActivity

import kotlinx.android.synthetic.main.activity_appoint_history.*

class AppointHistoryActivity : BaseActivity<BasePresenter>() {
    // Order matters: the tab at index i stands for type i + 1.
    private val titles = arrayOf("待审核", "已通过", "已拒绝")

    // Starts at "1" so the first load in bindEvent matches the first tab.
    val type = ObservableField<String>("1")
    override fun initView() {
        tvTitle.text = "我的预约"
        for (i in titles.indices) {
            tableTitle.addTab(tableTitle.newTab())
            tableTitle.getTabAt(i)?.text = titles[i]
        }
        historyAdapter = AppointmentHistoryAdapter(mutableListOf())
        rvHis.layoutManager = LinearLayoutManager(this)
        rvHis.adapter = historyAdapter
        tableTitle.setTabIndicatorFullWidth(false)
        tableTitle.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                if (!(position + 1).toString().equals(this@AppointHistoryActivity.type)) {
                    when (position) {
                        0 -> type.set("1")
                        1 -> type.set("2")
                        2 -> type.set("3")
                    }
                    // Clearing first keeps the previous tab's rows from showing while the new
                    // request runs.
                    historyAdapter.setNewData(mutableListOf())
                    getData()
                }
            }
        })
        historyAdapter.setOnItemClickListener { _, _, position ->
            if (type.get() == "2") {
                startActivity(
                    PregnancyResultActivity::class.java,
                    Bundle().apply { putString("idNum", historyAdapter.data[position].idCardNumber) })
            }
        }
        srlRefresh.setOnRefreshListener { getData() }
        srlRefresh.setEnableLoadMore(false)
        // Shown whenever the adapter's data is empty, including after an error in getData.
        historyAdapter.emptyView = LayoutInflater.from(this).inflate(R.layout.item_appointment_history_empty, null)
    }

    override fun bindEvent() {
        getData()
    }

    override fun onSetLayoutId(): Int = R.layout.activity_appoint_history

    lateinit var historyAdapter: AppointmentHistoryAdapter

    fun getData() {
        showLoadingDialog()
        val params = HttpParams()
        // Reads the type field before the local type below shadows it, so the request carries the
        // status code; from the next line on, type is the Gson list type.
        params.put("type", type.get())
        val type = object : TypeToken<List<AppointmentBean>>() {}.type
        ApiWrapper.request<List<AppointmentBean>>(
            HttpMethod.POST,
            "familyDoctor/expectantMotherSub/subscribeList",
            type,
            params
        )
            .subscribe(object : MyObserve<List<AppointmentBean>>(this@AppointHistoryActivity) {
                override fun onSuccess(dataBean: List<AppointmentBean>) {
                    historyAdapter.setNewData(dataBean)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    historyAdapter.setNewData(mutableListOf())

                }

                override fun onComplete() {
                    super.onComplete()
                    // Closes the dialog opened at the start of getData and ends a pull-to-refresh
                    // animation.
                    hideLoadingDialog()
                    srlRefresh.finishRefresh()
                }
            })
    }

    override fun onClick(v: View) {

    }

}
