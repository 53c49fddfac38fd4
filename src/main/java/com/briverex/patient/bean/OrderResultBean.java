/*
 * Carries string values for one order result. These are an order id, an advisory tid, and fields
 * for an app id, partner id, prepay id, package value, nonce string, timestamp and signature.
 * Every field is a plain string with a getter and setter, and nothing here builds, checks or signs
 * these values.
 */
package com.briverex.patient.bean;

public class OrderResultBean {

    private String order_id;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packageValue because package is a reserved word in Java and cannot be used as a field
     * name.
     */
    private String packageValue;
    private String noncestr;
    /**
     * The timestamp is kept as a string and passed through unchanged. Converting it to a number is
     * left to the caller.
     */
    private String timestamp;
    /**
     * The signature is stored verbatim and this class never recomputes or compares it. It stays
     * consistent with the other fields only if they are not changed after it is set.
     */
    private String sign;
    private String advisory_tid;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAdvisory_tid() {
        return advisory_tid;
    }

    public void setAdvisory_tid(String advisory_tid) {
        this.advisory_tid = advisory_tid;
    }
}
