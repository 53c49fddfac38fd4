package com.briverex.patient.wxapi;

import android.app.Activity;
import android.content.Context;

import com.selnevo.alipay.alipay.IPayCallback;
import com.selnevo.alipay.alipay.IPayStrategy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends the server's pay parameters to the WeChat app. WeChat answers through
 * WXPayEntryActivity, which hands the error code back here for the callback: 0 success, -2
 * cancel, anything else failed. Without WeChat, or when the request cannot be sent, the callback
 * hears failed at once.
 */
public class WXPay implements IPayStrategy<WXPayInfoImpli> {
    private static WXPay mWXPay;
    private final String mAppId;
    private final IWXAPI mWXApi;
    private IPayCallback mPayCallback;

    private WXPay(Context context, String appId) {
        mAppId = appId;
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        mWXApi.registerApp(appId);
    }

    public static synchronized WXPay getInstance(Context context, String appId) {
        if (mWXPay == null || !String.valueOf(appId).equals(mWXPay.mAppId)) {
            mWXPay = new WXPay(context, appId);
        }
        return mWXPay;
    }

    /**
     * The instance of the last payment, or null before any.
     */
    public static synchronized WXPay getInstance() {
        return mWXPay;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    @Override
    public void pay(Activity context, WXPayInfoImpli payInfo, IPayCallback callback) {
        mPayCallback = callback;
        if (!mWXApi.isWXAppInstalled()) {
            onResp(BaseResp.ErrCode.ERR_UNSUPPORT);
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayid();
        req.packageValue = payInfo.getPackage();
        req.nonceStr = payInfo.getNoncestr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        if (!mWXApi.sendReq(req)) {
            onResp(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * Reports WeChat's answer once to the waiting callback.
     */
    public void onResp(int errCode) {
        IPayCallback callback = mPayCallback;
        mPayCallback = null;
        if (callback == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            callback.success();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.cancel();
        } else {
            callback.failed();
        }
    }
}
