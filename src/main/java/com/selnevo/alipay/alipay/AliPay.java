/*
 * Implements the Alipay IPayStrategy. pay starts a new thread that passes the order string to the
 * SDK's PayTask.payV2 and takes the resultStatus entry from the returned map. It then posts a
 * Runnable to the activity's UI thread, which calls one of the callback's success, cancel or
 * failed methods. Each call to pay starts its own thread, so two calls can run at once.
 */
package com.selnevo.alipay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order through the Alipay SDK on a worker thread and reports the SDK's result status on
 * the main thread: 9000 success, 6001 cancel, anything else failed.
 */
public class AliPay implements IPayStrategy<AlipayInfoImpli> {
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    @Override
    public void pay(final Activity activity, final AlipayInfoImpli payInfo, final IPayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(payInfo.getOrderInfo(), true);
                // A null map and a map without resultStatus both leave status null, and equals on
                // a constant with a null argument is false, so both cases end in failed().
                final String status = result == null ? null : result.get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the payment still runs; only the report is skipped.
                        if (callback == null) {
                            return;
                        }
                        if (STATUS_SUCCESS.equals(status)) {
                            callback.success();
                        } else if (STATUS_CANCEL.equals(status)) {
                            callback.cancel();
                        } else {
                            callback.failed();
                        }
                    }
                });
            }
        }).start();
    }
}
