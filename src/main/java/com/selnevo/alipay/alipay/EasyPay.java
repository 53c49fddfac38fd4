package com.selnevo.alipay.alipay;

import android.app.Activity;

/**
 * Hands an order to the chosen payment strategy.
 */
public class EasyPay {

    private EasyPay() {
    }

    public static <T extends IPayInfo> void pay(IPayStrategy<T> payWay, Activity activity, T payInfo, IPayCallback callback) {
        payWay.pay(activity, payInfo, callback);
    }
}
