/*
 * Receives the intent WeChat starts after a payment and passes it to the WXPay singleton's API.
 * Only pay responses are forwarded to WXPay.onResp, and every path ends in finish. A fresh launch
 * and a relaunch on an existing instance both go through handle.
 */
package com.briverex.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Entry WeChat opens with the result of a payment; it passes the result to WXPay and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    /**
     * If no payment has created WXPay, or the API does not recognize the intent, nothing will call
     * back, so the activity closes itself here.
     */
    private void handle(Intent intent) {
        WXPay wxPay = WXPay.getInstance();
        if (wxPay == null || !wxPay.getWXApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WXPay wxPay = WXPay.getInstance();
        if (wxPay != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            wxPay.onResp(resp.errCode);
        }
        finish();
    }
}
