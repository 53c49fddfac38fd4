/*
 * Maps the reply's root xml element and its child elements onto fields of the same names through
 * XStream aliases. Only prepay_id can be read back, and it is the kind of value WXpayUtils.Pay
 * takes.
 */
package com.briverex.patient.test;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The unified order's XML answer, read with XStream.
 */
@XStreamAlias("xml")
public class PrepayIdInfo {
    @XStreamAlias("return_code")
    private String return_code;
    @XStreamAlias("return_msg")
    private String return_msg;
    @XStreamAlias("appid")
    private String appid;
    @XStreamAlias("mch_id")
    private String mch_id;
    @XStreamAlias("device_info")
    private String device_info;
    @XStreamAlias("nonce_str")
    private String nonce_str;
    @XStreamAlias("sign")
    private String sign;
    @XStreamAlias("result_code")
    private String result_code;
    @XStreamAlias("err_code")
    private String err_code;
    @XStreamAlias("err_code_des")
    private String err_code_des;
    @XStreamAlias("trade_type")
    private String trade_type;
    @XStreamAlias("prepay_id")
    private String prepay_id;
    @XStreamAlias("code_url")
    private String code_url;

    /**
     * This is the one field with a getter. XStream fills the others, but no code here reads them.
     */
    public String getPrepay_id() {
        return prepay_id;
    }
}
