// Stand-in for ShareSDK WechatHandlerActivity: hands the intent WeChat sends to the served WeChat OpenSDK and passes its message requests to the two hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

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

    private void handle(Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null, false);
        try {
            api.handleIntent(intent, this);
        } finally {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            onShowMessageFromWXReq(((ShowMessageFromWX.Req) req).message);
        } else if (req instanceof GetMessageFromWX.Req) {
            WXMediaMessage msg = new WXMediaMessage();
            msg.description = "";
            onGetMessageFromWXReq(msg);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
    }

    /** WeChat asks this app for a message to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat opens a message this app sent earlier. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
