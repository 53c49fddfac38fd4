/*
 * Binds one medicine entry into a list row, with its image (shown over a placeholder until
 * loaded), name, maker and a flow of tag chips built from the space-separated tag string. The base
 * adapter calls convert each time a row is bound, so the chip container is cleared before
 * refilling. Without that, a reused row would keep the chips of the item it showed earlier.
 */
package com.briverex.patient.ui.handyservice.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.MedicineDetailBean
import com.briverex.patient.view.FlowLayout

class MedicineAdapter(data: MutableList<MedicineDetailBean>) :
    BaseQuickAdapter<MedicineDetailBean, BaseViewHolder>(R.layout.item_medicine, data) {
    override fun convert(helper: BaseViewHolder, item: MedicineDetailBean) {
        Glide.with(helper.getView<ImageView>(R.id.ivMedicine)).load(item.imgUrl).placeholder(
            R.drawable
                .pic_djdzk_placeholder_chart
        ).into(helper.getView<ImageView>(R.id.ivMedicine))
        helper.setText(R.id.tvMedicineName, item.drugName)
        helper.setText(R.id.tvMedicineCompany, item.manu)
        val flowLayout: FlowLayout = helper.getView(R.id.flowCategory)
        // Splitting on single spaces keeps empty pieces: "a  b" gives "a", "", "b", and an empty
        // tag string gives one empty piece.
        val tags: Array<String> = item.tag.split(" ").toTypedArray()
        flowLayout.removeAllViews()
        for (tag in tags) {
            val tagTv = TextView(mContext)
            tagTv.setBackgroundResource(R.drawable.bg_person_type)
            tagTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            tagTv.text = tag
            tagTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            // These padding values are raw pixels, so chip spacing changes with screen density,
            // unlike the 11dip text size.
            tagTv.setPadding(15, 0, 15, 5)
            // The styled chip is built for every piece but added only when the piece has text.
            if (!TextUtils.isEmpty(tag)) {
                flowLayout.addView(tagTv)
            } else {
                // Empty tag keeps an empty padded placeholder in the layout
                val space = TextView(mContext)
                space.setPadding(15, 0, 15, 5)
                flowLayout.addView(space)
            }
        }

    }


}
