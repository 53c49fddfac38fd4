/*
 * Pays for a consultation through WeChat. Tapping pay registers a local broadcast receiver,
 * requests an order from AdvisoryModellml.pay with the "advisory_tid" and "price" extras, and
 * passes the returned fields to the WeChat SDK as a PayReq. When the receiver gets
 * ACTION_BROADCAST_FILTER, it opens PaySuccessActivity with the advisory_tid saved from the order.
 * The receiver is unregistered in onDestroy. Clicks go through onClickListenerWrapper, and the
 * activity's own onClick is empty.
 */
package com.briverex.patient.ui.healthyadvisory.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.OrderResultBean
import com.briverex.patient.filter.OnClickListenerWrapper
import com.briverex.patient.config.Constants
import com.briverex.patient.module.AdvisoryModellml
import com.briverex.patient.ui.familyDoctor.shoppingcar.PaySuccessActivity
import kotlinx.android.synthetic.main.activity_advisory_pay.*

class AdvisoryPayActivity : BaseActivity<BasePresenter>() {
    // Stays null until the first pay tap, then keeps the same receiver for the life of the
    // activity.
    var mMessageReceiver: MessageReceiver? = null
    // Set from the order response in wxpay, so the success screen gets the server's id rather than
    // the intent extra.
    var advisory_tid: String? = ""
    override fun onSetLayoutId(): Int {
        return R.layout.activity_advisory_pay
    }

    override fun initView() {
        // Both views use the wrapper rather than this activity, because onClick does nothing.
        iv_back.setOnClickListener(onClickListenerWrapper)
        textViewPay.setOnClickListener(onClickListenerWrapper)
    }

    override fun bindEvent() {
       tvTitle.text="支付方式"
    }

    private fun pay(){
        // Registers before the request so the receiver is already listening when the payment
        // result is broadcast.
        registerMessageReceiver()
        showLoadingDialog()
        AdvisoryModellml.getInstance()
            .pay(intent.getStringExtra("advisory_tid"),intent.getStringExtra("price"))
            .subscribe(object : MyObserve<OrderResultBean?>(this) {
                override fun onSuccess(t: OrderResultBean?) {
                   hideLoadingDialog()
                    wxpay(t)
                }

            })
    }

    /**
     * 微信支付
     */
    private fun wxpay(orderResultBean: OrderResultBean?) {
        val iwxapi = WXAPIFactory.createWXAPI(this, null)
        iwxapi.registerApp(orderResultBean?.appid)
        // 570425345: minimum WeChat API level that supports payment
        if (iwxapi.isWXAppInstalled && iwxapi.wxAppSupportAPI >= 570425345) {
        } else {
            // Only a toast is shown; execution goes on, and the request below is still built and
            // sent.
            showToast("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本")
        }
        // Each field of the order response is copied unchanged into the request, and any of them
        // may be null when the response or field is null.
        val req = PayReq()
        req.appId = orderResultBean?.appid
        req.partnerId = orderResultBean?.partnerid
        req.prepayId = orderResultBean?.prepayid
        req.packageValue = orderResultBean?.packageValue
        req.nonceStr = orderResultBean?.noncestr
        req.timeStamp = orderResultBean?.timestamp
        req.sign = orderResultBean?.sign
        // Stored before sendReq so the receiver can read it when the success broadcast arrives.
        advisory_tid = orderResultBean?.advisory_tid
        iwxapi.sendReq(req)
    }
    fun registerMessageReceiver() {
        // Repeated pay taps register the receiver only once.
        if (mMessageReceiver != null) {
            return
        }
        mMessageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        filter.addAction(Constants.ACTION_BROADCAST_FILTER)
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver!!, filter)
        }
    }

    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Constants.ACTION_BROADCAST_FILTER == intent.action) {
                // The context passed to onReceive is not guaranteed to be an Activity, so NEW_TASK
                // is needed to start an activity from it.
                context.startActivity(Intent(context, PaySuccessActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("id", advisory_tid)
                    putExtra("jumpType", 1)
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver exists only if pay was tapped, so nothing is unregistered otherwise.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver!!)
        }
    }


    // Left empty because both clickable views are wired to onClickListenerWrapper instead.
    override fun onClick(v: View?) {

    }
    val onClickListenerWrapper: OnClickListenerWrapper =
        object : OnClickListenerWrapper() {
            override fun onSingleClick(v: View?) {
                // Back closes the screen, and pay starts the order request and WeChat payment.
                when (v?.id) {
                    R.id.iv_back -> {
                        finish()
                    }
                    R.id.textViewPay -> {
                        pay()
                    }
                    else -> {
                    }
                }
            }
        }
}
