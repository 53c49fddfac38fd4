/*
 * Binds each HealthyStudyVideoBean to an item_healthy_study_video_list row: the title, the video
 * length formatted by TimeUtil.formateTime, a rounded Glide thumbnail, and a label for how far the
 * video has been watched.
 */
package com.briverex.management.ui.healthystudy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.HealthyStudyVideoBean
import com.briverex.patient.utils.TimeUtil

class HealthyManageVideoListAdapter : BaseQuickAdapter<HealthyStudyVideoBean, BaseViewHolder>(R.layout.item_healthy_study_video_list) {

    override fun convert(helper: BaseViewHolder, item: HealthyStudyVideoBean) {
        helper.setText(R.id.tvName, item.resource_title)
        helper.setText(R.id.tvLength, TimeUtil.formateTime(item.video_length))

        val ivCourse = helper.getView<ImageView>(R.id.ivCourse)
        val options = RequestOptions.bitmapTransform(RoundedCorners(8))
        Glide.with(ivCourse).load(item.thumbnail).apply(options).into(ivCourse)

        // A null, empty or "0" history shows the not-watched text. Any other value goes through
        // TimeUtil.formateTime and follows the watched-to prefix, for example "观看至" plus the
        // formatted time. The "0" comparison is null-safe in Kotlin.
        if (item.video_history == "0" || item.video_history.isNullOrEmpty()) {
            helper.setText(R.id.tvHistory, "未观看")
        } else {
            helper.setText(R.id.tvHistory, "观看至${TimeUtil.formateTime(item.video_history)}")
        }
    }
}
