/*
 * Wraps a boolean success flag together with a nested MessageBean of twelve string fields, all
 * exposed through plain getters and setters with no validation. Unlike Test and ZhenLiaoNoteWork,
 * message here is an object rather than a string.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

public class WalkBean extends BaseBean {

    /**
     * Defaults to false, so a bean whose flag was never set reads as unsuccessful.
     */
    private boolean success;
    /**
     * Null until setMessage is called; check it before reading any MessageBean field, or a
     * NullPointerException follows.
     */
    private MessageBean message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Every field here, including MONEY, MZ_MONEY and ZY_MONEY, is a String, so arithmetic needs
     * parsing first and a null field must be handled.
     */
    public static class MessageBean {

        /**
         * Field names are kept in upper case and the accessors mirror them exactly, for example
         * getCMS_NO and setCMS_NO, so renaming a field means renaming its pair too.
         */
        private String CMS_NO;
        private String CMS_NUMBER;
        private String MONEY;
        private String ZY_CS;
        private String ZY_GIVE_FEE;
        private String MZ_CS;
        private String MB_NUMBER;
        private String HZ_NAME;
        private String MZ_MONEY;
        private String HZ_IDNUMBER;
        private String MZ_GIVE_FEE;
        private String ZY_MONEY;

        public String getZY_MONEY() {
            return ZY_MONEY;
        }

        public void setZY_MONEY(String ZY_MONEY) {
            this.ZY_MONEY = ZY_MONEY;
        }

        public String getCMS_NUMBER() {
            return CMS_NUMBER;
        }

        public void setCMS_NUMBER(String CMS_NUMBER) {
            this.CMS_NUMBER = CMS_NUMBER;
        }

        public String getCMS_NO() {
            return CMS_NO;
        }

        public void setCMS_NO(String CMS_NO) {
            this.CMS_NO = CMS_NO;
        }

        public String getMONEY() {
            return MONEY;
        }

        public void setMONEY(String MONEY) {
            this.MONEY = MONEY;
        }

        public String getZY_CS() {
            return ZY_CS;
        }

        public void setZY_CS(String ZY_CS) {
            this.ZY_CS = ZY_CS;
        }

        public String getZY_GIVE_FEE() {
            return ZY_GIVE_FEE;
        }

        public void setZY_GIVE_FEE(String ZY_GIVE_FEE) {
            this.ZY_GIVE_FEE = ZY_GIVE_FEE;
        }

        public String getMZ_CS() {
            return MZ_CS;
        }

        public void setMZ_CS(String MZ_CS) {
            this.MZ_CS = MZ_CS;
        }

        public String getMB_NUMBER() {
            return MB_NUMBER;
        }

        public void setMB_NUMBER(String MB_NUMBER) {
            this.MB_NUMBER = MB_NUMBER;
        }

        public String getHZ_NAME() {
            return HZ_NAME;
        }

        public void setHZ_NAME(String HZ_NAME) {
            this.HZ_NAME = HZ_NAME;
        }

        public String getMZ_MONEY() {
            return MZ_MONEY;
        }

        public void setMZ_MONEY(String MZ_MONEY) {
            this.MZ_MONEY = MZ_MONEY;
        }

        public String getHZ_IDNUMBER() {
            return HZ_IDNUMBER;
        }

        public void setHZ_IDNUMBER(String HZ_IDNUMBER) {
            this.HZ_IDNUMBER = HZ_IDNUMBER;
        }

        public String getMZ_GIVE_FEE() {
            return MZ_GIVE_FEE;
        }

        public void setMZ_GIVE_FEE(String MZ_GIVE_FEE) {
            this.MZ_GIVE_FEE = MZ_GIVE_FEE;
        }
    }
}
