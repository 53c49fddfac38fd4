/*
 * Holds an outpatient result: a success flag plus a list of record entries. Each record is a flat
 * set of String values with no parsing or checks, and values pass in and out through setters and
 * getters unchanged. The outer class extends BaseBean while the nested record type does not.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

public class OutpatientInfo extends BaseBean{

    /**
     * Primitive, so it reads false until set; a missing value and an explicit false look the same
     * here.
     */
    private boolean success;
    /**
     * Despite the singular name this is a list of records. It stays null until setMessage is
     * called, so callers must check it before iterating.
     */
    private List<MessageBean> message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show through
     * getMessage.
     */
    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    /**
     * A plain record in which every value, money amounts included, is held as a String. Callers
     * must parse MONEY, QYYH_FEE and MZ_GIVE_FEE themselves before any arithmetic.
     */
    public static class MessageBean {

        /**
         * Field names keep their upper-case, underscored spelling, and each getter and setter
         * repeats it, so renaming one field means renaming its accessor pair too.
         */
        private String CF_TYPE;
        private String DE_NAME;
        private String CF_DATE;
        private String DOCTOR_NAME;
        private String MZCF_NUMBER;
        private String MONEY;
        private String BZ_NAME;
        private String HOSP_NAME;
        private String MZ_TYPE;
        private String QYYH_FEE;
        private String MZ_GIVE_FEE;
        private String NAMES;

        public String getCF_TYPE() {
            return CF_TYPE;
        }

        public void setCF_TYPE(String CF_TYPE) {
            this.CF_TYPE = CF_TYPE;
        }

        public String getDE_NAME() {
            return DE_NAME;
        }

        public void setDE_NAME(String DE_NAME) {
            this.DE_NAME = DE_NAME;
        }

        public String getCF_DATE() {
            return CF_DATE;
        }

        public void setCF_DATE(String CF_DATE) {
            this.CF_DATE = CF_DATE;
        }

        public String getDOCTOR_NAME() {
            return DOCTOR_NAME;
        }

        public void setDOCTOR_NAME(String DOCTOR_NAME) {
            this.DOCTOR_NAME = DOCTOR_NAME;
        }

        public String getMZCF_NUMBER() {
            return MZCF_NUMBER;
        }

        public void setMZCF_NUMBER(String MZCF_NUMBER) {
            this.MZCF_NUMBER = MZCF_NUMBER;
        }

        public String getMONEY() {
            return MONEY;
        }

        public void setMONEY(String MONEY) {
            this.MONEY = MONEY;
        }

        public String getBZ_NAME() {
            return BZ_NAME;
        }

        public void setBZ_NAME(String BZ_NAME) {
            this.BZ_NAME = BZ_NAME;
        }

        public String getHOSP_NAME() {
            return HOSP_NAME;
        }

        public void setHOSP_NAME(String HOSP_NAME) {
            this.HOSP_NAME = HOSP_NAME;
        }

        public String getMZ_TYPE() {
            return MZ_TYPE;
        }

        public void setMZ_TYPE(String MZ_TYPE) {
            this.MZ_TYPE = MZ_TYPE;
        }

        public String getQYYH_FEE() {
            return QYYH_FEE;
        }

        public void setQYYH_FEE(String QYYH_FEE) {
            this.QYYH_FEE = QYYH_FEE;
        }

        public String getMZ_GIVE_FEE() {
            return MZ_GIVE_FEE;
        }

        public void setMZ_GIVE_FEE(String MZ_GIVE_FEE) {
            this.MZ_GIVE_FEE = MZ_GIVE_FEE;
        }

        public String getNAMES() {
            return NAMES;
        }

        public void setNAMES(String NAMES) {
            this.NAMES = NAMES;
        }
    }
}
