/*
 * Callbacks through which a payment reports success, cancellation or failure.
 */
package com.selnevo.alipay.alipay;

public interface IPayCallback {

  void success();

  void cancel();

  void failed();

}
