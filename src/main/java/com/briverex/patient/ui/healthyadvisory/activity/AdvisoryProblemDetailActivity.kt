/*
 * Shows the details of one consultation. initView reads the id and type from the launching intent
 * and sets up a horizontal image strip. bindEvent then fetches the detail through
 * AdvisoryModellml, and setDetailInfo fills the views and shows or hides sections by consultation
 * type and evaluation status. Tapping either status label opens AdvisoryEvaluationActivity, in
 * write or view mode, chosen by the label text that setDetailInfo last wrote. When a started
 * screen returns RESULT_OK, the detail is requested again.
 */
package com.briverex.patient.ui.healthyadvisory.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.AdvisoryDetailBean
import com.briverex.patient.module.AdvisoryModellml
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryImageAdapter
import com.briverex.patient.ui.home.ui.ImageFullActivity

class AdvisoryProblemDetailActivity : BaseActivity<BasePresenter>() {
    /**
     * Both are read from the intent extras in initView and passed to getAdvisoryDetail, so they
     * must be set before request runs; advisoryId is also forwarded as "advisory_tid" to the
     * evaluation screen.
     */
    lateinit var advisoryId: String
    lateinit var type: String
    lateinit var adapter: AdvisoryImageAdapter
    /**
     * Copied from the bean on each successful response and only forwarded in the view-mode branch
     * of jump2Comment; they hold empty strings until the first response arrives.
     */
    private var qualityScore: String = ""
    private var attitudeScore: String = ""
    private var effectivenessScore: String = ""
    private var isEvaluated: Boolean = false

    /**
     * The status constants are compared against evaluate_status. In setDetailInfo, PIC and VIDEO
     * are compared against bean.type and DOCTOR against bean.advisory_object_type.
     */
    companion object {
        const val PIC = "1" // 图文
        const val VIDEO = "2" //视频
        const val CALL = "3" //电话
        const val DOCTOR = "1"//医生
        const val WAIT_CONFIRM = "1"//待确认
        const val WAIT_REPLY = "2"//待回复
        const val WAIT_EVALUATE = "3"//待评价
        const val EVALUATED = "4"//已评价
    }

    override fun initView() {
        // The extras "id" and "type" are expected to be present, because the lateinit properties
        // are assigned directly from them.
        advisoryId = intent.getStringExtra("id")
        type = intent.getStringExtra("type")
        tvTitle.text = "咨询详情"
        // Back always reports RESULT_OK to the caller before finishing, whether or not anything
        // changed here.
        findViewById<View>(R.id.slc_back).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Both status labels lead to the same handler; setDetailInfo decides which of the two is
        // visible, and jump2Comment checks the text of both.
        findViewById<TextView>(R.id.tv_status)
            .setOnClickListener {//待评价   查看评价
                jump2Comment()
            }
        findViewById<TextView>(R.id.tv_reply_status)
            .setOnClickListener {//待评价   查看评价
                jump2Comment()
            }
        findViewById<RecyclerView>(R.id.rv_detail)
            .apply {
                layoutManager = LinearLayoutManager(this@AdvisoryProblemDetailActivity).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                // The adapter starts empty and is kept in the field so setDetailInfo can fill it
                // later with setNewData.
                adapter = AdvisoryImageAdapter(arrayListOf())
                    .also { this@AdvisoryProblemDetailActivity.adapter = it }
            }.also {
                // A tap opens the full-screen viewer with a one-item "imgs" list holding only the
                // tapped entry; the cast holds because the adapter is filled with the strings
                // split from bean.img.
                this@AdvisoryProblemDetailActivity.adapter.setOnItemClickListener { adapter, view, position ->
                    var bundle = Bundle()
                    val arrayList = arrayListOf<String>()
                    arrayList.add(adapter.data[position] as String)
                    bundle.putStringArrayList("imgs", arrayList)
                    startActivity(ImageFullActivity::class.java, bundle)
                }
            }
    }

    override fun bindEvent() {
        // The loading dialog is hidden in onSuccess of request.
        showLoadingDialog()
        request()
    }

    /**
     * Used both for the first load and for the reload in onActivityResult; each success runs
     * setDetailInfo over the current views again.
     */
    private fun request() {
        AdvisoryModellml.getInstance().getAdvisoryDetail(advisoryId, type)
            .subscribe(object : MyObserve<AdvisoryDetailBean>(this) {
                override fun onSuccess(t: AdvisoryDetailBean) {
                    hideLoadingDialog()
                    setDetailInfo(t)
                }
            })
    }

    private fun setDetailInfo(bean: AdvisoryDetailBean) {
        findViewById<TextView>(R.id.tv_advisory_name).text = bean.name
        // The currency sign is appended after the charge unless the charge is the literal "免费", so
        // "20" shows as "20￥" and "免费" stays as it is.
        findViewById<TextView>(R.id.tv_price).text =
            "${bean.charge}${if (bean.charge == "免费") "" else "￥"}"
        // A null or empty creation date shows as an empty string.
        findViewById<TextView>(R.id.tv_date).text = if (bean.advisory_create_date.isNullOrEmpty())
            ""
        else
            bean.advisory_create_date

        qualityScore = bean.evaluate_quality
        attitudeScore = bean.evaluate_attitude
        effectivenessScore = bean.evaluate_effectiveness
        // This section is only ever made visible here, so when the details are empty it keeps the
        // visibility it has in the layout.
        if (!bean.advisory_details.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_history).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ill_history).text =bean.advisory_details
        }

        // img is a comma-separated list, so "a.jpg,b.jpg" becomes two thumbnails; when img is null
        // or empty, the adapter keeps whatever list it already had, including one from an earlier
        // load.
        if (!bean.img.isNullOrEmpty())
            adapter.setNewData(bean.img.split(",").toList())
        // bean.type picks the layout. Any value other than PIC or VIDEO is laid out as a phone
        // consultation.
        if (PIC == bean.type) {//图文
            findViewById<TextView>(R.id.tv_ill).text = bean.advisory_info
            findViewById<TextView>(R.id.tv_advisory_date).text = bean.advisory_date
            findViewById<TextView>(R.id.tv_advisory_doctor).text = bean.advisory_doctor
            findViewById<TextView>(R.id.tv_advisory_time).text = bean.advisory_date
            findViewById<TextView>(R.id.tv_dcotor_team).apply {
                text = if (DOCTOR == bean.advisory_object_type) "咨询医生：" else "咨询团队："
            }
            // The reply section is shown only for WAIT_EVALUATE and EVALUATED. Any other status,
            // including WAIT_CONFIRM and WAIT_REPLY, shows the doctor row and the status text in
            // tv_status instead.
            if (EVALUATED != bean.evaluate_status && WAIT_EVALUATE != bean.evaluate_status) {//待确认 待回复
                findViewById<LinearLayout>(R.id.ll_reply).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_doctor).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_date).visibility = View.GONE
                findViewById<TextView>(R.id.tv_status).apply {
                    visibility = View.VISIBLE
                    text = bean.evaluate_status_mc
                }
            } else { //待评价  已评价
                // With the reply section visible, the status text moves to tv_reply_status, which
                // jump2Comment also checks.
                findViewById<TextView>(R.id.tv_status).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_reply).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_doctor).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_date).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
                // The doctor avatar is loaded as a circle crop, and the placeholder stands in
                // while it loads.
                Glide.with(this)
                    .load(bean.doctor_photo_url)
                    .apply(
                        RequestOptions.bitmapTransform(
                            CircleCrop()
                        )
                    )
                    .placeholder(R.drawable.man)
                    .into(findViewById<ImageView>(R.id.iv_doct_avatar))
                findViewById<TextView>(R.id.tv_reply_doctor_name).text =
                    bean.assignees_doctor_name
                findViewById<TextView>(R.id.tv_reply).text = bean.diagnosis
                findViewById<TextView>(R.id.tv_reply_date).text = bean.complete_time
                findViewById<TextView>(R.id.tv_reply_status).apply {
                    text = bean.evaluate_status_mc
                    isEvaluated = EVALUATED == bean.evaluate_status
                }
            }
        } else if (VIDEO == bean.type) {//视频
            // For video, the phone row is hidden and the doctor row, status label and date row are
            // always shown.
            findViewById<LinearLayout>(R.id.ll_tel).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_reply).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_doctor).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ill).text = bean.advisory_info
            findViewById<TextView>(R.id.tv_status).text = bean.evaluate_status_mc
            findViewById<TextView>(R.id.tv_advisory_date).text = bean.advisory_date
            findViewById<TextView>(R.id.tv_advisory_doctor).text = bean.advisory_doctor
            findViewById<TextView>(R.id.tv_dcotor_team).apply {
                text = if (DOCTOR == bean.advisory_object_type) "预约医生：" else "预约团队："
            }
            // The call time, duration and result rows are only switched on for WAIT_EVALUATE and
            // EVALUATED; for other statuses they keep their layout visibility.
            if (WAIT_EVALUATE == bean.evaluate_status || EVALUATED == bean.evaluate_status) {//待评价 已评价
                findViewById<LinearLayout>(R.id.ll_long_of_time).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_result).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_advisory_time).text = bean.call_date
                findViewById<TextView>(R.id.tv_advisory_long_of_time).text = bean.duration
                findViewById<TextView>(R.id.tv_advisory_result).text = bean.diagnosis
            }
        } else {// 电话
            // The phone layout matches the video one, except that the phone row is shown and
            // filled from bean.tel.
            findViewById<LinearLayout>(R.id.ll_doctor).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_tel).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_date).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_reply).visibility = View.GONE
            findViewById<TextView>(R.id.tv_status).text = bean.evaluate_status_mc
            findViewById<TextView>(R.id.tv_ill).text = bean.advisory_info
            findViewById<TextView>(R.id.tv_advisory_date).text = bean.advisory_date
            findViewById<TextView>(R.id.tv_advisory_tel).text = bean.tel
            findViewById<TextView>(R.id.tv_advisory_doctor).text = bean.advisory_doctor
            findViewById<TextView>(R.id.tv_dcotor_team).apply {
                text = if (DOCTOR == bean.advisory_object_type) "预约医生：" else "预约团队："
            }
            // As in the video branch, the call details appear only once the status is
            // WAIT_EVALUATE or EVALUATED.
            if (WAIT_EVALUATE == bean.evaluate_status || EVALUATED == bean.evaluate_status) {//待评价 已评价
                findViewById<LinearLayout>(R.id.ll_long_of_time).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_result).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_advisory_time).text = bean.call_date
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_advisory_long_of_time).text = bean.duration
                findViewById<TextView>(R.id.tv_advisory_result).text = bean.diagnosis
            }
        }

    }


    /**
     * The mode is chosen by the displayed status text rather than by evaluate_status. "待评价" opens
     * the form for writing, "评价完成" opens it for viewing, and any other text does nothing.
     */
    private fun jump2Comment() {
        if ("待评价" == findViewById<TextView>(R.id.tv_status).text
            || "待评价" == findViewById<TextView>(R.id.tv_reply_status).text
        ) {
            // This launch uses startActivityForResult with request code 100, so a RESULT_OK return
            // triggers the reload in onActivityResult.
            var bundle = Bundle()
            bundle.putString("advisory_tid", advisoryId)
            bundle.putBoolean("is_comment", true)
            startActivityForResult(AdvisoryEvaluationActivity::class.java, bundle, 100)
        } else if ("评价完成" == findViewById<TextView>(R.id.tv_status).text || "评价完成" == findViewById<TextView>(
                R.id.tv_reply_status
            ).text
        ) {
            // View mode passes the three scores stored by the last setDetailInfo call, so the
            // evaluation screen can show them.
            var bundle = Bundle()
            bundle.putString("advisory_tid", advisoryId)
            bundle.putBoolean("isComment", false)
            bundle.putString("qualityScore", qualityScore)
            bundle.putString("attitudeScore", attitudeScore)
            bundle.putString("effectivenessScore", effectivenessScore)
            startActivity(AdvisoryEvaluationActivity::class.java, bundle, 100)
        }
    }

    /**
     * Any RESULT_OK, whatever the request code, propagates OK to this screen's caller and reloads
     * the detail so the status labels reflect the new state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK)
            showLoadingDialog()
            request()
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onSetLayoutId(): Int = R.layout.activity_advisory_problem_detail_main
}
