/*
 * Binds each HealthyStudyBean in the list to an item_healthy_study_list row, setting the course
 * name and loading course_image into the ImageView through Glide with rounded corners.
 */
package com.briverex.management.ui.healthystudy.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.HealthyStudyBean

class HealthyManageListAdapter : BaseQuickAdapter<HealthyStudyBean, BaseViewHolder>(R.layout.item_healthy_study_list) {

    override fun convert(helper: BaseViewHolder, item: HealthyStudyBean) {
        helper.setText(R.id.tvName, item.course_name)

        val ivCourse = helper.getView<ImageView>(R.id.ivCourse)
        // RoundedCorners takes its radius in pixels, so 8 is not scaled by screen density; these
        // options are rebuilt on every bind.
        val options = RequestOptions.bitmapTransform(RoundedCorners(8))
        Glide.with(ivCourse).load(item.course_image).apply(options).into(ivCourse)
    }
}
