/*
 * Shows a paged list of doctors for consultation, with one active sort column, a keyword search
 * and a right-hand filter drawer. The presenter answers queries through getDoctorList and
 * doctorFilter. The sort strings, keyword, filter values and page are shared between the click
 * handlers and the refresh and load-more listeners. Each change calls srl_doctor_list.autoRefresh,
 * and the refresh listener then queries page 1 with the current state. Load-more raises page while
 * the last response reported hasNextPage, and getDoctorList either replaces the rows (page 1) or
 * appends them.
 */
package com.briverex.patient.ui.healthyadvisory.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.bean.AdvisoryDoctorBean
import com.briverex.patient.bean.AdvisoryDoctorFilterBean
import com.briverex.patient.bean.AdvisoryDoctorListBean
import com.briverex.patient.bean.AdvisoryDoctotAndProblemBean
import com.briverex.patient.ui.familyDoctor.doctorhome.SearchInputActivity
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryDoctListAdapter
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryDoctorDutyAdapter
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryDoctorTypeAdapter
import com.briverex.patient.ui.healthyadvisory.adapter.MarginDecoration
import com.briverex.patient.ui.healthyadvisory.contract.AdvisoryContract
import com.briverex.patient.ui.healthyadvisory.presenter.AdvisoryPresenter
import kotlinx.android.synthetic.main.activity_advisory_doct_list.*

class AdvisoryDoctListActivity : BaseActivity<AdvisoryPresenter>(), AdvisoryContract.AdvisoryInterface {
    // Each sort field holds "1" or "0" when active, or "" when off. advisoryNum starts at "0" to
    // match the up arrow selected in initView.
    private var advisoryNum = "0" //咨询数量排序
    private var replyRate = "" //回复率排序
    private var favorateRate = "" //好评率排序

    private var keyword: String? = "" //搜索内容
    // Page is 1-based. The refresh listener resets it to 1, and load-more increments it.
    private var page = 1

    private var dutyId = "" //医生职责id
    private var serviceType = "" //服务类型
    private var startPrice = ""
    private var endPrice = ""

    // Set from the latest response. The load-more listener reads it to decide whether to query the
    // next page or stop.
    private var hasNextPage = false

    lateinit var doctListAdapter: AdvisoryDoctListAdapter
    lateinit var doctDutyAdapter: AdvisoryDoctorDutyAdapter
    lateinit var doctTypeAdapter: AdvisoryDoctorTypeAdapter

    lateinit var skeletonScreen: RecyclerViewSkeletonScreen

    // Both refresh and load-more indicators are finished first, whichever one started the request.
    // A non-empty page 1 replaces the rows and later pages append. An empty result hides the
    // skeleton and clears the rows only on page 1, so an empty later page keeps the loaded rows.
    override fun getDoctorList(bean: AdvisoryDoctorBean) {
        srl_doctor_list.finishRefresh()
        srl_doctor_list.finishLoadMore()
        if (bean.list != null && bean.list.isNotEmpty()) {
            if (page == 1) {
                skeletonScreen.hide()
                doctListAdapter.setNewData(bean.list)
            } else {
                doctListAdapter.addData(bean.list)
            }
        } else {
            skeletonScreen.hide()
            if (page == 1) doctListAdapter.setNewData(ArrayList())
        }
        if (bean.hasNextPage) {
            hasNextPage = true
        } else {
            hasNextPage = false
        }
    }

    // Only non-empty lists replace adapter data. A null or empty duty_info or type_info leaves
    // that adapter with its previous items.
    override fun doctorFilter(doctorFilterBean: AdvisoryDoctorFilterBean) {
        if (doctorFilterBean.duty_info != null && doctorFilterBean.duty_info.isNotEmpty()) {
            doctDutyAdapter.setNewData(doctorFilterBean.duty_info)
        }
        if (doctorFilterBean.type_info != null && doctorFilterBean.type_info.isNotEmpty()) {
            doctTypeAdapter.setNewData(doctorFilterBean.type_info)
        }
    }

    override fun getDoctorAndProblemList(bean: AdvisoryDoctotAndProblemBean) {
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_advisory_doct_list
    }

    override fun initView() {
        // The presenter must exist before bindEvent and the listeners below call it.
        createPresenter(AdvisoryPresenter(this))
        head.visibility = View.GONE
        ivBack.setOnClickListener(this)
        textViewSearch.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        ll_advisory_num.setOnClickListener(this)
        ll_reply.setOnClickListener(this)
        ll_favorable.setOnClickListener(this)
        ll_filter.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_reset.setOnClickListener(this)

        rv_doctor_list.layoutManager = LinearLayoutManager(this)
        rv_duty.addItemDecoration(MarginDecoration(this))
        rv_service.addItemDecoration(MarginDecoration(this))
        rv_duty.layoutManager = GridLayoutManager(this, 3)
        rv_service.layoutManager = GridLayoutManager(this, 3)

        doctListAdapter = AdvisoryDoctListAdapter(ArrayList<AdvisoryDoctorListBean>())
        doctDutyAdapter = AdvisoryDoctorDutyAdapter(ArrayList<AdvisoryDoctorListBean>())
        doctTypeAdapter = AdvisoryDoctorTypeAdapter(ArrayList<AdvisoryDoctorBean>())
        rv_doctor_list.adapter = doctListAdapter
        rv_duty.adapter = doctDutyAdapter
        rv_service.adapter = doctTypeAdapter

        // The skeleton draws 10 placeholder rows over the list until getDoctorList hides it. Both
        // of its branches hide it, so an empty first page does not leave it showing.
        skeletonScreen = Skeleton.bind(rv_doctor_list)
                .adapter(doctListAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_doctor_list)
                .show()
        tv_advisory_up.isSelected = true
        tv_advisory_down.isSelected = false
        // Opens the detail screen with the doctor_id of the tapped row.
        doctListAdapter.setOnItemClickListener { _, view, position ->
            startActivity(
                    AdvisoryDoctorDetailActivity::class.java,
                    Bundle().apply {
                        putString("doctorId", doctListAdapter.data[position].doctor_id)
                    })
        }
        doctListAdapter.setOnClickAdvisoryTypeListener(object : AdvisoryDoctListAdapter.ClickAdvisoryTypeListener {
            override fun onClickAdvisoryType(type: String, doctorId: String) {
                // When isLogin returns false, the tap is dropped here and nothing opens.
                if (!isLogin()) {
                    return
                }
                // Types "1", "2" and "3" pass through unchanged. Anything else, for example "5",
                // becomes "1".
                val t: String = when (type) {
                    "1" -> "1"
                    "2" -> "2"
                    "3" -> "3"
                    else -> "1"
                }
                startActivity(AdvisoryCreateActivity::class.java, Bundle().apply {
                    putString("type", t)
                    putString("id", doctorId)
                })
            }
        })
        // This value is set on tap, but filterDoctorList overwrites it from getSelectedDutyId on
        // confirm.
        doctDutyAdapter.setOnItemClickListener { _, view, position ->
            dutyId = doctDutyAdapter.data[position].duty_id
        }
        doctTypeAdapter.setOnItemClickListener { _, view, position ->
            serviceType = doctTypeAdapter.data[position].type
            // Single selection. Tapping position 2 of four types marks only item 2 and clears the
            // rest.
            var i = 0
            for (bean in doctTypeAdapter.data) {
                bean.isSelected = i == position
                i++
            }
        }
        // Re-enabling load-more undoes the disable applied when an earlier load found no next
        // page.
        srl_doctor_list.setOnRefreshListener {
            page = 1
            srl_doctor_list.setNoMoreData(false)
            srl_doctor_list.setEnableLoadMore(true)
            presenter.queryDoctorList(page, advisoryNum, replyRate, favorateRate, keyword, dutyId, serviceType, startPrice, endPrice)
        }
        // Without a next page, load-more is marked finished with no more data and turned off until
        // the next refresh.
        srl_doctor_list.setOnLoadMoreListener { _ ->
            if (hasNextPage) {
                page++
                presenter.queryDoctorList(page, advisoryNum, replyRate, favorateRate, keyword, dutyId, serviceType, startPrice, endPrice)
            } else {
                srl_doctor_list.finishLoadMoreWithNoMoreData()
                srl_doctor_list.setEnableLoadMore(false)

            }
        }
        // The adapter shows this layout when it holds no rows, for example after an empty page 1.
        doctListAdapter.emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null)
    }

    // Requests the drawer's filter options, then triggers the first refresh for page 1.
    override fun bindEvent() {
        presenter.doctorFilter()
        srl_doctor_list.autoRefresh()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.textViewSearch -> jump2Search()
            R.id.iv_delete -> deleteSearchContent()
            R.id.ll_advisory_num -> resetNum()
            R.id.ll_reply -> resetReply()
            R.id.ll_favorable -> resetFavorate()
            R.id.ll_filter -> toggleFilterMenu()
            R.id.tv_confirm -> filterDoctorList()
            R.id.tv_reset -> resetDoctorList()
        }
    }

    // Clears only the drawer selections and price inputs. dutyId, serviceType and the prices used
    // by queries stay unchanged until confirm runs filterDoctorList.
    private fun resetDoctorList() {
        doctDutyAdapter.reset()
        doctTypeAdapter.reset()
        et_low_price.setText("")
        et_hight_price.setText("")
    }

    // Price bounds are trimmed text and may be empty. The list reloads from page 1 with the new
    // filters.
    private fun filterDoctorList() {
        dutyId = doctDutyAdapter.getSelectedDutyId()
        serviceType = doctTypeAdapter.getSelectedType()
        startPrice = et_low_price.text.toString().trim()
        endPrice = et_hight_price.text.toString().trim()
        srl_doctor_list.autoRefresh()
        closeMenu()
    }

    private fun toggleFilterMenu() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            closeMenu()
        } else openMenu()
    }

    // Makes favorable rate the only active sort by clearing the other two. It flips between "1"
    // (down arrow) and "0" (up arrow). Starting from "", the first tap gives "1".
    private fun resetFavorate() {
        advisoryNum = ""
        replyRate = ""
        tv_advisory_down.isSelected = false
        tv_advisory_up.isSelected = false
        tv_reply_down.isSelected = false
        tv_reply_up.isSelected = false
        if ("1".equals(favorateRate)) {
            favorateRate = "0"
            tv_favorable_up.isSelected = true
            tv_favorable_down.isSelected = false
        } else {
            favorateRate = "1"
            tv_favorable_up.isSelected = false
            tv_favorable_down.isSelected = true
        }
        srl_doctor_list.autoRefresh()
    }

    // Same toggle for reply rate. Advisory count and favorable rate are cleared to "", so only one
    // sort is active.
    private fun resetReply() {
        advisoryNum = ""
        favorateRate = ""
        tv_advisory_down.isSelected = false
        tv_advisory_up.isSelected = false
        tv_favorable_up.isSelected = false
        tv_favorable_down.isSelected = false
        if ("1".equals(replyRate)) {
            replyRate = "0"
            tv_reply_up.isSelected = true
            tv_reply_down.isSelected = false
        } else {
            replyRate = "1"
            tv_reply_up.isSelected = false
            tv_reply_down.isSelected = true
        }
        srl_doctor_list.autoRefresh()
    }

    // Same toggle for advisory count. Because it starts at "0", the first tap sets "1" with the
    // down arrow and the second sets "0" with the up arrow.
    private fun resetNum() {
        replyRate = ""
        favorateRate = ""
        tv_reply_down.isSelected = false
        tv_reply_up.isSelected = false
        tv_favorable_up.isSelected = false
        tv_favorable_down.isSelected = false
        if ("1".equals(advisoryNum)) {
            advisoryNum = "0"
            tv_advisory_up.isSelected = true
            tv_advisory_down.isSelected = false
        } else {
            advisoryNum = "1"
            tv_advisory_up.isSelected = false
            tv_advisory_down.isSelected = true
        }
        srl_doctor_list.autoRefresh()
    }

    // Reloads only when there was text to clear, so tapping delete on an empty search does not
    // query again.
    private fun deleteSearchContent() {
        val text = textViewSearch.text.toString()
        if (text.isNotEmpty()) {
            keyword = ""
            textViewSearch.text = keyword
            srl_doctor_list.autoRefresh()
        }
    }

    // Opens the search input prefilled with the current text. Request code 124 is matched in
    // onActivityResult.
    private fun jump2Search() {
        val intent = Intent(this, SearchInputActivity::class.java)
        intent.putExtra("type", 100)
        intent.putExtra("content", textViewSearch.text.toString())
        startActivityForResult(intent, 124)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            124 -> {
                if (Activity.RESULT_OK == resultCode) {
                    // getStringExtra returns null when the result has no "content" extra, and that
                    // null keyword is passed on to queries.
                    keyword = data?.getStringExtra("content")
                    textViewSearch.text = keyword
                    srl_doctor_list.autoRefresh()
                }
            }
        }
    }


    // Marking the opened drawer view clickable makes it consume taps instead of letting them reach
    // the list beneath.
    private val mSimpleDrawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            drawerView.isClickable = true
        }

        override fun onDrawerClosed(drawerView: View) {
            super.onDrawerClosed(drawerView)
        }
    }

    // closeMenu detaches the listener that openMenu attaches when the drawer opens.
    fun closeMenu() {
        drawerLayout.closeDrawers()
        drawerLayout.removeDrawerListener(mSimpleDrawerListener)
    }

    fun openMenu() {
        drawerLayout.openDrawer(Gravity.END)
        drawerLayout.addDrawerListener(mSimpleDrawerListener)
    }

}
