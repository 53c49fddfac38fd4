/*
 * Static payment configuration: application id, merchant number, merchant key, and the
 * unified-order endpoint URL.
 */
package com.briverex.patient.test;

public class Constants {

    public static final String APP_ID = "YOUR_APP_ID";//APP_ID 替换为你的应用从官方网站申请到的合法appId

    public static String UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";

    public static final String MCH_ID = "YOUR_MCH_ID";//微信支付商户号

    public static final String API_KEY = "YOUR_API_KEY";//商户号的密钥

}
