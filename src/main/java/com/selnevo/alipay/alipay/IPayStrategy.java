/*
 * One payment method: pay starts payment of payInfo from an Activity and reports the outcome
 * through callback.
 */
package com.selnevo.alipay.alipay;

import android.app.Activity;

public interface IPayStrategy<T extends IPayInfo> {

  void pay(Activity context, T payInfo, IPayCallback callback);
}
