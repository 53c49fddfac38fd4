/*
 * Holds a response whose success flag is a boolean and whose message is a list of MessageBean
 * records rather than a text message. Each MessageBean has ten String fields named in upper case,
 * including RY_DATE and CY_DATE, all kept as text. Callers read isSuccess and then iterate
 * getMessage, which returns the stored list itself and may be null or empty.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

public class HospitalizedInfo extends BaseBean {

    /**
     * A primitive boolean defaults to false, so a bean whose setSuccess is never called reports
     * failure.
     */
    private boolean success;
    /**
     * Null until setMessage runs; the getter hands back this same list, so edits through it change
     * the bean.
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

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    public static class MessageBean {

        /**
         * Upper-case field names with matching getX and setX accessors, so the getter for
         * ZY_NUMBER is getZY_NUMBER, not a camel-case form.
         */
        private String ZY_NUMBER;
        private String HOSP_NAME;
        private String MONEY;
        private String NAMES;
        private String DOCTOR_NAME;
        private String DE_NAME;
        private String BZ_NAME;
        /**
         * RY_DATE and CY_DATE are Strings, so comparing or ordering them as dates needs parsing;
         * plain string comparison only works when both share one fixed-width format.
         */
        private String RY_DATE;
        private String ZY_GIVE_FEE;
        private String CY_DATE;



        public String getRY_DATE() {
            return RY_DATE;
        }

        public void setRY_DATE(String RY_DATE) {
            this.RY_DATE = RY_DATE;
        }

        public String getDE_NAME() {
            return DE_NAME;
        }

        public void setDE_NAME(String DE_NAME) {
            this.DE_NAME = DE_NAME;
        }

        public String getDOCTOR_NAME() {
            return DOCTOR_NAME;
        }

        public void setDOCTOR_NAME(String DOCTOR_NAME) {
            this.DOCTOR_NAME = DOCTOR_NAME;
        }

        public String getMONEY() {
            return MONEY;
        }

        public void setMONEY(String MONEY) {
            this.MONEY = MONEY;
        }

        public String getCY_DATE() {
            return CY_DATE;
        }

        public void setCY_DATE(String CY_DATE) {
            this.CY_DATE = CY_DATE;
        }


        public String getBZ_NAME() {
            return BZ_NAME;
        }

        public void setBZ_NAME(String BZ_NAME) {
            this.BZ_NAME = BZ_NAME;
        }

        public String getZY_GIVE_FEE() {
            return ZY_GIVE_FEE;
        }

        public void setZY_GIVE_FEE(String ZY_GIVE_FEE) {
            this.ZY_GIVE_FEE = ZY_GIVE_FEE;
        }

        public String getHOSP_NAME() {
            return HOSP_NAME;
        }

        public void setHOSP_NAME(String HOSP_NAME) {
            this.HOSP_NAME = HOSP_NAME;
        }

        public String getZY_NUMBER() {
            return ZY_NUMBER;
        }

        public void setZY_NUMBER(String ZY_NUMBER) {
            this.ZY_NUMBER = ZY_NUMBER;
        }

        public String getNAMES() {
            return NAMES;
        }

        public void setNAMES(String NAMES) {
            this.NAMES = NAMES;
        }
    }
}
