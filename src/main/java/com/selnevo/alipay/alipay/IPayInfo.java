package com.selnevo.alipay.alipay;

/**
 * Pay主体信息接口
 */

public interface IPayInfo {
}
