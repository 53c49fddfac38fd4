/*
 * Lets the user pick one of the next five days and lists the doctors available on it. Days come
 * from getDateData with the first one selected. Tapping a day moves the selection, clears the
 * doctor list and starts a refresh, whose listener calls getData to post the chosen year and date.
 * The screen also refreshes on every resume, and a tap on a doctor opens the detail screen with
 * the doctor's ID card number and the selected date.
 */
package com.briverex.patient.ui.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.briverex.patient.R
import com.briverex.patient.api.ApiWrapper
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.AppointmentBean
import com.briverex.patient.common.recyclerview.DividerItemDecoration
import com.briverex.patient.utils.TimeUtil

import kotlinx.android.synthetic.main.activity_appointment_doctor.*

class AppointmentDoctorActivity : BaseActivity<BasePresenter>() {
    lateinit var dateAdapter: AppointmentDateAdapter
    lateinit var doctorAdapter: AppointmentDoctorAdapter
    override fun initView() {
        tvTitle.text = "医生列表"
        iv_back.setOnClickListener {
            finish()
        }
        doctorAdapter = AppointmentDoctorAdapter(mutableListOf())
        dateAdapter = AppointmentDateAdapter(getDateData())
        // Five columns match the five days, so all of them fit in one row.
        rvDate.layoutManager = GridLayoutManager(this, 5)
        rvDoctor.layoutManager = LinearLayoutManager(this)
        rvDoctor.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL_LINE))
        rvDate.adapter = dateAdapter
        rvDoctor.adapter = doctorAdapter
        srlDoctor.setEnableLoadMore(false)
        doctorAdapter.emptyView =
            LayoutInflater.from(this).inflate(R.layout.item_appointment_empty, null)
    }

    private fun getDateData(): MutableList<AppointmentBean> {
        val list = mutableListOf<AppointmentBean>()
        // Index i is also the offset in days from today, so day 0 is today and is selected by
        // default; getSelectYear depends on this order.
        for (i in 0..4) {
            list += AppointmentBean().apply {
                if (i == 0) {
                    isSelected = true
                }
                date = TimeUtil.getFetureDate(i)
                week = TimeUtil.getFetureWeek(i)
            }
        }
        return list
    }

    override fun onSetLayoutId(): Int = R.layout.activity_appointment_doctor

    override fun bindEvent() {
        // Exactly one day stays selected: the tapped position is set and all others are cleared,
        // then the whole grid is redrawn to update their state.
        dateAdapter.setOnItemClickListener { _, _, position ->
            dateAdapter.data.forEachIndexed { index, appointmentBean ->
                if (index == position) {
                    appointmentBean.isSelected = true
                } else {
                    appointmentBean.isSelected = false
                }
            }
            dateAdapter.notifyDataSetChanged()
            // Clearing first keeps the previous day's doctors from showing while the new date
            // loads.
            doctorAdapter.setNewData(mutableListOf())
            srlDoctor.autoRefresh()
        }
        doctorAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                AppointmentDoctorDetailActivity::class.java,
                Bundle().apply {
                    putString("idNum", doctorAdapter.data[position].idCardNumber)
                    // Only the date from getSelectDate is passed, without the year that getData
                    // prepends.
                    putString("date", dateAdapter.getSelectDate())
                })
        }
        srlDoctor.setOnRefreshListener {
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the doctors whenever the screen comes back to the front, for example after
        // returning from the detail screen.
        srlDoctor.autoRefresh()

    }

    override fun onClick(v: View) {
    }

    fun getData() {
        showLoadingDialog()
        val params = HttpParams()
        // The year of the selected date is joined to the selected date with a dash to form the
        // request date.
        params.put("date", dateAdapter.getSelectYear() + "-" + dateAdapter.getSelectDate())
        val type = object : TypeToken<List<AppointmentBean>>() {}.type
        ApiWrapper.request<List<AppointmentBean>>(
            HttpMethod.POST,
            "familyDoctor/expectantMotherSub/getDoctorList",
            type,
            params
        )
            .subscribe(object : MyObserve<List<AppointmentBean>>(this@AppointmentDoctorActivity) {
                override fun onSuccess(dataBean: List<AppointmentBean>) {
                    doctorAdapter.setNewData(dataBean)
                }

                // On failure the list is emptied, so the empty layout replaces any stale doctors.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    doctorAdapter.setNewData(mutableListOf())
                }

                override fun onComplete() {
                    super.onComplete()
                    hideLoadingDialog()
                    srlDoctor.finishRefresh()
                }
            })
    }
}
