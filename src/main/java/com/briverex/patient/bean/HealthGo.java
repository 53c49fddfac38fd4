/*
 * Holds a response with a result string, a message string and one DataBean of twelve String
 * fields. Every value is text, including those that look like amounts, such as money, so callers
 * must parse before doing arithmetic and handle null when a field was never set. The nested class
 * is static, so a DataBean can be built on its own and passed to setData.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

public class HealthGo extends BaseBean{

    private String result;
    private String message;
    /**
     * data is null until setData runs, and getData returns that same reference, so calling
     * getData().getMoney() without a check throws NullPointerException when data is absent.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Twelve String fields with matching accessors; the accessors are not in field order, which
     * has no effect at runtime.
     */
    public static class DataBean {

        /**
         * cms_no and cms_number are two separate fields with separate accessors; nothing links
         * their values.
         */
        private String cms_no;
        private String cms_number;
        private String money;
        private String mz_money;
        private String mz_cs;
        private String mb_number;
        private String hz_name;
        private String mz_give_fee;
        /**
         * The zy_ fields and the mz_ fields form parallel groups (money, cs, give_fee) but each is
         * stored and read on its own with no cross-check.
         */
        private String zy_money;
        private String zy_cs;
        private String zy_give_fee;
        private String hz_idnumber;

        public String getHz_idnumber() {
            return hz_idnumber;
        }

        public void setHz_idnumber(String hz_idnumber) {
            this.hz_idnumber = hz_idnumber;
        }

        public String getZy_give_fee() {
            return zy_give_fee;
        }

        public void setZy_give_fee(String zy_give_fee) {
            this.zy_give_fee = zy_give_fee;
        }

        public String getZy_money() {
            return zy_money;
        }

        public void setZy_money(String zy_money) {
            this.zy_money = zy_money;
        }

        public String getCms_no() {
            return cms_no;
        }

        public void setCms_no(String cms_no) {
            this.cms_no = cms_no;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCms_number() {
            return cms_number;
        }

        public void setCms_number(String cms_number) {
            this.cms_number = cms_number;
        }

        public String getMz_money() {
            return mz_money;
        }

        public void setMz_money(String mz_money) {
            this.mz_money = mz_money;
        }

        public String getMz_cs() {
            return mz_cs;
        }

        public void setMz_cs(String mz_cs) {
            this.mz_cs = mz_cs;
        }

        public String getMb_number() {
            return mb_number;
        }

        public void setMb_number(String mb_number) {
            this.mb_number = mb_number;
        }

        public String getHz_name() {
            return hz_name;
        }

        public void setHz_name(String hz_name) {
            this.hz_name = hz_name;
        }

        public String getMz_give_fee() {
            return mz_give_fee;
        }

        public void setMz_give_fee(String mz_give_fee) {
            this.mz_give_fee = mz_give_fee;
        }

        public String getZy_cs() {
            return zy_cs;
        }

        public void setZy_cs(String zy_cs) {
            this.zy_cs = zy_cs;
        }
    }
}
