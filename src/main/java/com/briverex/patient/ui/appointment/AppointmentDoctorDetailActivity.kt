/*
 * Shows one doctor's details and bookable schedule slots for a day chosen from a five-day strip,
 * and opens the booking confirmation screen for a tapped slot. initView sets up both adapters and
 * the refresh layout, and the day passed in the intent is preselected in the strip. bindEvent
 * wires the date taps and slot taps. Every reload, whether from onResume, a date tap or a pull,
 * goes through getData, which posts the selected date and ID number. It then fills the header, the
 * hospital fields and a slot list split into morning and afternoon sections, which booking later
 * reads from.
 */
package com.briverex.patient.ui.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.briverex.patient.R
import com.briverex.patient.api.ApiWrapper
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.AppointmentBean
import com.briverex.patient.bean.AppointmentDetailBean
import com.briverex.patient.common.recyclerview.DividerItemDecoration
import com.briverex.patient.utils.TimeUtil
import com.briverex.patient.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_appointment_doctor_detail.*

class AppointmentDoctorDetailActivity : BaseActivity<BasePresenter>() {

    lateinit var appointmentAdapter: AppointmentAdapter
    lateinit var dateAdapter: AppointmentDateAdapter
    // Read from the intent in initView, sent with every schedule request and passed on to the
    // confirmation screen.
    var idCardNum: String = ""
    // hospitalId and hospName are set only in getData's onSuccess and are read when a slot is
    // booked.
    var hospitalId: String = ""
    var hospName: String = ""
    // Compared with the TimeUtil date strings to choose the cell that starts selected; if none
    // matches, no cell starts marked.
    var selectDate: String = ""
    override fun initView() {
        tvTitle.text = "医生详情"
        idCardNum = intent.getStringExtra("idNum")
        selectDate = intent.getStringExtra("date")
        appointmentAdapter =
            AppointmentAdapter(ArrayList())

        dateAdapter = AppointmentDateAdapter(getDateData())

        // Five columns match the five generated days, so the strip fits in one row.
        rvDate.layoutManager = GridLayoutManager(this, 5)
        rvAppointment.layoutManager = LinearLayoutManager(this)
        rvAppointment.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.HORIZONTAL_LINE
            )
        )

        rvDate.adapter = dateAdapter
        rvAppointment.adapter = appointmentAdapter
        // Load-more is off because getData replaces the whole list rather than paging; a pull
        // reloads the currently selected date.
        srlDetail.setEnableLoadMore(false)
        srlDetail.setOnRefreshListener { getData() }
        appointmentAdapter.setEmptyView(
            LayoutInflater.from(this).inflate(
                R.layout.item_appointment_empty,
                null
            )
        )
    }

    // Builds cells for offsets 0 through 4 with TimeUtil. For example, if selectDate equals the
    // date string produced for offset 2, only the third cell is selected.
    private fun getDateData(): List<AppointmentBean> {
        val beans = ArrayList<AppointmentBean>()
        for (i in 0..4) {
            val bean = AppointmentBean()
            bean.date = TimeUtil.getFetureDate(i)
            bean.week = TimeUtil.getFetureWeek(i)
            if (selectDate.equals(bean.date)) {
                bean.isSelected = true
            }
            beans.add(bean)
        }
        return beans
    }

    override fun bindEvent() {
        appointmentAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tvAppointment -> {
                        // A slot whose residue is the string "0" only shows a toast. Any other
                        // value, including empty, goes on to booking.
                        if (appointmentAdapter.data.get(position).residue.equals("0")) {
                            ToastUtils.show("已约满")
                        } else {
                            startActivity(AppointmentInfoConfirmActivity::class.java,
                                Bundle()
                                    .apply {
                                        putString("idCardNumber", idCardNum)
                                        putString(
                                            "scheduleId",
                                            appointmentAdapter.data.get(position).id
                                        )

                                        // name and office come from the header views that the last
                                        // successful getData filled, not from the slot row.
                                        putString("hospitalId", hospitalId)
                                        putString(
                                            "name",
                                            tvNames.text.toString()
                                        )
                                        putString(
                                            "hospital",
                                            hospName
                                        )
                                        putString(
                                            "office",
                                            tvOrgni.text.toString()
                                        )
                                        // Rebuilt from the date adapter's selection as year,
                                        // hyphen, date, the same string getData posts, so the
                                        // booked date matches the slots on screen.
                                        putString(
                                            "date",
                                            dateAdapter.getSelectYear() + "-" + dateAdapter.getSelectDate()
                                        )
                                    }

                            )
                        }
                    }
                }
            }
        dateAdapter.setOnItemClickListener { adapter, view, position ->
            var i = 0
            for (data in dateAdapter.data) {
                if (i == position) {
                    data.isSelected = true
                } else {
                    data.isSelected = false
                }
                i++
            }
            dateAdapter.notifyDataSetChanged()
            srlDetail.autoRefresh()
        }
    }


    fun getData() {
        // The dialog is closed in onComplete together with the refresh indicator.
        showLoadingDialog()
        val params = HttpParams()
        params.put("date", dateAdapter.getSelectYear() + "-" + dateAdapter.getSelectDate())
        params.put("idCardNumber", idCardNum)
        // The response is parsed as one AppointmentBean that holds the doctor's info and a list of
        // schedule entries.
        val type = object : TypeToken<AppointmentBean>() {}.type
        ApiWrapper.request<AppointmentBean>(
            HttpMethod.POST,
            "familyDoctor/expectantMotherSub/getScheduleById",
            type,
            params
        )
            .subscribe(object : MyObserve<AppointmentBean>(this) {
                override fun onSuccess(dataBean: AppointmentBean) {
                    tvNames.text = dataBean.doctorName
                    tvOrgni.text = dataBean.department
                    tvIntrouce.text = "    ${dataBean.intro}"
                    hospitalId = dataBean.hospId
                    hospName = dataBean.hospName
                    appointmentAdapter.setNewData(getList(dataBean.list))
                }

                override fun onComplete() {
                    super.onComplete()
                    hideLoadingDialog()
                    srlDetail.finishRefresh()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed load empties the slot list so the previous date's slots are not
                    // left bookable, and the adapter's empty view shows instead.
                    appointmentAdapter.setNewData(ArrayList())
                }
            })
    }

    // Splits the schedules into a morning and an afternoon section, each with its own header
    private fun getList(list: List<AppointmentDetailBean>): List<AppointmentDetailBean> {
        val l = ArrayList<AppointmentDetailBean>()
        val am = ArrayList<AppointmentDetailBean>()
        val pm = ArrayList<AppointmentDetailBean>()
        // A null or empty list gives an empty result, so the empty view appears.
        if (list != null && list.isNotEmpty()) {
            for (bean in list) {
                // An entry whose timeFrame contains both markers lands in both sections, and one
                // with neither is dropped. For example, timeFrames morning, afternoon, morning
                // give a header, two morning entries, a header and one afternoon entry.
                if (bean.timeFrame.contains("上午")) {
                    am.add(bean)
                }
                if (bean.timeFrame.contains("下午")) {
                    pm.add(bean)
                }
            }
            // A section's header is added only when that section has entries, so a day with only
            // afternoon slots shows a single header.
            if (!am.isEmpty()) {
                l.add(
                    AppointmentDetailBean(
                        true,
                        "上午时段"
                    )
                )
                l.addAll(am)
            }
            if (!pm.isEmpty()) {
                l.add(
                    AppointmentDetailBean(
                        true,
                        "下午时段"
                    )
                )
                l.addAll(pm)
            }
        }
        return l
    }

    override fun onClick(v: View) {
    }

    override fun onResume() {
        super.onResume()
        // Runs after the first start and after each return from another screen, so the residue
        // counts are reloaded for the selected date.
        srlDetail.autoRefresh()
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_appointment_doctor_detail
    }

}
