/*
 * Binds each TelCommonBean to a row showing its name and number, and the call icon opens the phone
 * dialer with that number. If the number is null or empty, a toast appears instead.
 */
package com.briverex.patient.ui.home.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.TelCommonBean
import com.briverex.patient.utils.ToastUtils

class HandyTelAdapter(data: MutableList<TelCommonBean>) :
        BaseQuickAdapter<TelCommonBean, BaseViewHolder>(R.layout.item_handy_tel, data) {

    override fun convert(helper: BaseViewHolder, item: TelCommonBean) {
        helper.setText(R.id.tvName, item.tel_name)
        helper.setText(R.id.tvPhone, item.tel)

        helper.setOnClickListener(R.id.ivCall){ v: View? ->
            if(item.tel.isNullOrEmpty()){
                ToastUtils.show("电话为空")
            }else{
                callPhone(mContext, item.tel)
            }
        }
    }

    /**
     * ACTION_DIAL only fills in the number in the dialer, and the user still places the call, so
     * this intent needs no call permission.
     */
    fun callPhone(context: Context, number: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$number")
        context.startActivity(intent)
    }

}
