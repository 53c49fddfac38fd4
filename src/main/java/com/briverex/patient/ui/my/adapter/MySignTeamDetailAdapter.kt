/*
 * Renders each doctor of a team as a row with a circle-cropped avatar, name, duty and phone
 * number, and turns a tap on the call icon into an opened phone dialer. convert fills the row from
 * the item and wires the click, and callPhone builds and starts the dial intent.
 */
package com.briverex.patient.ui.my.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.TeamDoctorBean
import com.briverex.patient.utils.ToastUtils

class MySignTeamDetailAdapter(data: List<TeamDoctorBean>) :
        BaseQuickAdapter<TeamDoctorBean, BaseViewHolder>(R.layout.item_sign_team_detail, data) {
    override fun convert(helper: BaseViewHolder, item: TeamDoctorBean) {
        val avatarView = helper.getView<ImageView>(R.id.iv_team_avatar)
        Glide.with(avatarView)
                .load(item.img_url)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(avatarView)
        helper.setText(R.id.tvName, item.name)
        helper.setText(R.id.tvLabel, item.duty)
        helper.setText(R.id.tvPhone, item.tel)
        helper.setOnClickListener(R.id.ivStartCall, View.OnClickListener {
            // A null or empty number shows a toast and returns, so the dialer is never opened with
            // a bare tel: URI.
            if (item.tel.isNullOrEmpty()) {
                ToastUtils.show("电话为空")
                return@OnClickListener
            }
            callPhone(mContext, item.tel)
        })

    }

    fun callPhone(context: Context, number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$number")
        context.startActivity(intent)
    }
}
