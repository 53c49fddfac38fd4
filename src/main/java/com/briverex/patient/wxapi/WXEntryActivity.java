/*
 * Handles requests that WeChat delivers to the app through the ShareSDK handler activity. A
 * message request logs the description and starts the app's own launch activity with a slide
 * transition. A show request carrying an app-extend payload displays that payload's extInfo string
 * in a short toast. Null messages, and show requests with any other payload type, are ignored.
 */
package com.briverex.patient.wxapi;

import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.briverex.patient.R;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (null != msg) {
            Log.e("message", String.valueOf(msg.description));
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (null != msg && null != msg.mediaObject && (msg.mediaObject instanceof WXAppExtendObject)) {
            final WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Log.e("messageWX", obj.extInfo);
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
