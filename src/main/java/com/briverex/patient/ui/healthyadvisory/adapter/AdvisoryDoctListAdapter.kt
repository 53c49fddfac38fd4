/*
 * Binds doctor cards for the consultation list: score, name, duty, hospital, consultation count, a
 * two-colour intro, a circular portrait and prices per consult type. Each card's three
 * consult-type layouts report a tap as type code "1", "2" or "3", together with the doctor_id,
 * through ClickAdvisoryTypeListener. The host must register that listener before any card is
 * tapped.
 */
package com.briverex.patient.ui.healthyadvisory.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AdvisoryDoctorListBean

class AdvisoryDoctListAdapter(data: List<AdvisoryDoctorListBean>) :
        BaseQuickAdapter<AdvisoryDoctorListBean, BaseViewHolder>(R.layout.item_advisory_doctor_list, data) {
    /**
     * Because this is lateinit, a tap before setOnClickAdvisoryTypeListener has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mListener: ClickAdvisoryTypeListener
    override fun convert(helper: BaseViewHolder, item: AdvisoryDoctorListBean) {
        helper.setText(R.id.tv_doctor_score, item.score + "分")
        helper.setText(R.id.tv_doctor_name, item.doctor_name)
        helper.setText(R.id.tv_doctor_duty, item.duty)
        helper.setText(R.id.tv_doct_orgni, item.hosp_name)
        helper.setText(R.id.tv_doctor_advisory_num, "咨询量 " + item.consult)
        // Type "1" fills the phone price, "2" video and "3" picture. Null or other types are
        // skipped, so a price view with no matching type stays empty.
        helper.setText(R.id.tvTelAdvice, "")
        helper.setText(R.id.tvVideoAdvice, "")
        helper.setText(R.id.tvPhotoAdvice, "")
        // All three prices are cleared above so that a recycled row cannot keep a previous
        // doctor's price for a type this doctor lacks. A price equal to 免费 is shown as it is, and
        // any other price gets ￥ appended, so 30 shows as 30￥.
        item.advisorg_set.forEach {
            if (it.type != null) {
                when (it.type) {
                    "1" -> helper.setText(R.id.tvTelAdvice, if ("免费" == it.price) it.price else it.price + "￥")
                    "2" -> helper.setText(R.id.tvVideoAdvice, if ("免费" == it.price) it.price else it.price + "￥")
                    "3" -> helper.setText(R.id.tvPhotoAdvice, if ("免费" == it.price) it.price else it.price + "￥")
                }
            }
        }
        val str = "个人简介：" + item.intro
        val builder = SpannableStringBuilder(str)
        // The prefix 个人简介： is five characters long, so span 0..5 colours it with textColor and
        // span 5..length colours the intro with contentColor. For intro "abc" the string has 8
        // characters and the second span covers 5..8.
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textColor)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.contentColor)), 5, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        helper.setText(R.id.tv_doct_personal_detail, builder)
        val ivPortrait = helper.getView<ImageView>(R.id.iv_doctor_portrait)
        // Glide crops the portrait into a circle and shows the R.drawable.man placeholder until
        // the image loads.
        Glide.with(ivPortrait).load(item.photo_url).apply(RequestOptions.bitmapTransform(CircleCrop())).
                placeholder(R.drawable.man).into(ivPortrait)
        helper.setOnClickListener(R.id.layoutTelAdvice) { mListener.onClickAdvisoryType("1", item.doctor_id) }
        helper.setOnClickListener(R.id.layoutVideoAdvice) { mListener.onClickAdvisoryType("2", item.doctor_id) }
        helper.setOnClickListener(R.id.layoutPhotoAdvice) { mListener.onClickAdvisoryType("3", item.doctor_id) }
    }

    fun setOnClickAdvisoryTypeListener(listener: ClickAdvisoryTypeListener) {
        this.mListener = listener
    }

    interface ClickAdvisoryTypeListener {
        fun onClickAdvisoryType(clickType: String, doctorId: String)
    }
}
