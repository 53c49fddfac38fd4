/*
 * Lists the images picked for a question. It loads each string item, a path or a URL, into the
 * row's ImageView with Glide, using the adapter context.
 */
package com.briverex.patient.ui.healthyadvisory.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R

/**
 * 专家咨询 提问 选择图片适配器
 */
class AdvisoryImageAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_advisory_img, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val ivAdd = helper.getView<ImageView>(R.id.iv_img)
        Glide.with(mContext).load(item).into(ivAdd)
    }
}
