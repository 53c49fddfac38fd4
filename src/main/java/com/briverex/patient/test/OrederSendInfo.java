/*
 * An immutable holder for the nine order fields, which UnfiedOrder reads one by one into its
 * signed parameter map. It does no checking, so null or empty values pass straight through to
 * signing and to the XML body.
 */
package com.briverex.patient.test;

/**
 * Fields of a WeChat Pay unified order, named as the order API names them.
 */
public class OrederSendInfo {
    private final String appid;
    private final String mch_id;
    private final String nonce_str;
    private final String body;
    private final String out_trade_no;
    /**
     * Kept as text. NetWorkFactory adds no formatting, so whatever form it has is signed and sent
     * exactly as given.
     */
    private final String total_fee;
    private final String spbill_create_ip;
    private final String notify_url;
    private final String trade_type;

    /**
     * All arguments are positional Strings, so a swapped pair still compiles. The order is appid,
     * mch_id, nonce_str, body, out_trade_no, total_fee, spbill_create_ip, notify_url, trade_type.
     */
    public OrederSendInfo(String appid, String mch_id, String nonce_str, String body, String out_trade_no,
                          String total_fee, String spbill_create_ip, String notify_url, String trade_type) {
        this.appid = appid;
        this.mch_id = mch_id;
        this.nonce_str = nonce_str;
        this.body = body;
        this.out_trade_no = out_trade_no;
        this.total_fee = total_fee;
        this.spbill_create_ip = spbill_create_ip;
        this.notify_url = notify_url;
        this.trade_type = trade_type;
    }

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getBody() {
        return body;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getTrade_type() {
        return trade_type;
    }
}
