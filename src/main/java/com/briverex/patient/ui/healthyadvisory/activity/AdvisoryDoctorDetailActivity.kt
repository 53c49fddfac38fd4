/*
 * Shows one doctor's consultation details, driven by the AdvisoryDetailPresenter created in
 * initView. initView also wires the click listeners and two lists: a vertical problem list and a
 * horizontal date picker. bindEvent shows a loading dialog and asks the presenter for the doctor
 * named by the "doctorId" intent extra. The presenter's result arrives in getDoctorDetailInfo,
 * which fills both lists, the doctor card and the three prices, then hides the dialog. The
 * picture, video and call rows open AdvisoryCreateActivity with type codes "1", "2" and "3",
 * taking the doctor id from the presenter's stored detail bean.
 */
package com.briverex.patient.ui.healthyadvisory.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.bean.AdvisoryDoctorDetailBean
import com.briverex.patient.bean.AdvisoryDoctorListBean
import com.briverex.patient.bean.AdvisoryTypeBean
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryDatePickAdapter
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryProblemListAdapter
import com.briverex.patient.ui.healthyadvisory.contract.AdvisoryDetailContract
import com.briverex.patient.ui.healthyadvisory.presenter.AdvisoryDetailPresenter
import kotlinx.android.synthetic.main.activity_advisory_doctor_detail.*

class AdvisoryDoctorDetailActivity : BaseActivity<AdvisoryDetailPresenter>(),
    AdvisoryDetailContract.AdvisoryDetailInterface {

    // False means the intro is collapsed; each tv_expand tap flips it in expandDoctInfo, which
    // then sets the line limit and button text to match.
    private var isExpand: Boolean = false

    // A null or empty list leaves that adapter's earlier data in place instead of clearing it,
    // while the doctor card and prices are always rewritten.
    override fun getDoctorDetailInfo(bean: AdvisoryDoctorDetailBean) {
        if (!bean.advisory_info.isNullOrEmpty()) {
            problemListAdapter.setNewData(bean.advisory_info)
        }
        if (!bean.advisorg_day.isNullOrEmpty()) {
            advisoryDatePickAdapter.setNewData(bean.advisorg_day)
        }
        setDoctorInfo(bean.doctor)
        setPrice(bean.advisorg_set)
        hideLoadingDialog()
    }

    /**
     * 设置医生咨询信息
     */
    private fun setPrice(advisorgSet: List<AdvisoryTypeBean>) {
        // Type codes match the ones onClick passes to jump2Create: "1" fills tv_pic_price, "2"
        // tv_video_price and "3" tv_call_price. Other codes are ignored, and a type absent from
        // the list leaves its view unchanged. The price "免费" is shown as is; any other price gets
        // a ￥ suffix, so "30" becomes "30￥".
        for (advisoryTypeBean in advisorgSet) {
            when (advisoryTypeBean.type) {
                "1" -> tv_pic_price.text = if (advisoryTypeBean.price.equals("免费")) "免费" else "${advisoryTypeBean.price}￥"
                "2" -> tv_video_price.text = if (advisoryTypeBean.price.equals("免费")) "免费" else "${advisoryTypeBean.price}￥"
                "3" -> tv_call_price.text = if (advisoryTypeBean.price.equals("免费")) "免费" else "${advisoryTypeBean.price}￥"
            }
        }
    }

    override fun onSetLayoutId(): Int = R.layout.activity_advisory_doctor_detail

    // Both adapters are assigned in initView; reading them earlier throws, as for any lateinit
    // property.
    lateinit var problemListAdapter: AdvisoryProblemListAdapter
    lateinit var advisoryDatePickAdapter: AdvisoryDatePickAdapter

    override fun initView() {
        createPresenter(AdvisoryDetailPresenter(this))
        iv_back.setOnClickListener(this)
        tv_expand.setOnClickListener(this)
        ll_pic.setOnClickListener(this)
        ll_video.setOnClickListener(this)
        ll_call.setOnClickListener(this)
        tvTitle.text = "医生详情"
        rv_problem.layoutManager = LinearLayoutManager(this)
        problemListAdapter = AdvisoryProblemListAdapter(mutableListOf())
        rv_problem.adapter = problemListAdapter
        rv_date.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        advisoryDatePickAdapter = AdvisoryDatePickAdapter(mutableListOf())
        rv_date.adapter = advisoryDatePickAdapter
        problemListAdapter.setOnItemClickListener { adapter, view, position ->

        }
        // The tapped date's advisory_tid becomes the adapter's selected id.
        advisoryDatePickAdapter.setOnItemClickListener { adapter, view, position ->
            val currentId = advisoryDatePickAdapter.data[position].advisory_tid
            advisoryDatePickAdapter.setSelectId(currentId)
        }
    }

    override fun bindEvent() {
        showLoadingDialog()
        presenter.queryDoctorDetailInfo(intent.getStringExtra("doctorId"))
    }

    private fun setDoctorInfo(doctor: AdvisoryDoctorListBean) {
        Glide.with(this).load(doctor.photo_url).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .placeholder(R.drawable.man).into(iv_doct_avatar)
        tvDoctorName.text = doctor.doctor_name
        tvDuty.text = doctor.duty
        tv_hospital.text = doctor.hosp_name
        tv_team.text = doctor.team_name
        tv_num.text = doctor.consult
        tv_reply_rate.text = doctor.recovery

        sb_quality.setStarMark(doctor.score.toFloat())
        sb_quality.setClick(false)
        tv_score.text = "${doctor.score}分"

        // The 5-character label prefix and the intro text get different colors
        val introText = "个人简介：${doctor.intro}"
        val builder = SpannableStringBuilder(introText)
        // The label "个人简介：" is 5 characters, so 0 to 5 colors the label and 5 to the end colors
        // the intro; changing the label text means changing these offsets.
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.textColor)), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.contentColor)), 5, introText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_doct_info.text = builder
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_expand -> {
                expandDoctInfo()
            }
            R.id.ll_pic -> jump2Create("1")
            R.id.ll_video -> jump2Create("2")
            R.id.ll_call -> jump2Create("3")
        }
    }

    private fun jump2Create(advisoryType: String) {
        // When isLogin() is false, the create screen is not opened.
        if (!isLogin()) return
        val bundle = Bundle()
        bundle.putString("type", advisoryType)
        // The id comes from the presenter's stored detail bean, not from the "doctorId" extra used
        // for the query.
        bundle.putString("id", presenter.mAdvisoryDoctorDetailBean.doctor.doctor_id)
        startActivity(AdvisoryCreateActivity::class.java, bundle)
    }

    private fun expandDoctInfo() {
        isExpand = !isExpand
        if (isExpand) {
            // 100 lines serves as the expanded height, against 2 when collapsed.
            tv_doct_info.maxLines = 100
            tv_expand.text = "收起"
        } else {
            tv_doct_info.maxLines = 2
            tv_expand.text = "展开"
        }
    }
}
