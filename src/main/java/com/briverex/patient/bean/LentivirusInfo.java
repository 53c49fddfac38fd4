/*
 * Holds a response with a boolean success flag and a list of MessageBean records. Each record has
 * seven upper-case String fields: NAME, two hospital names, three dates and a C_RESULT value. The
 * dates are plain text, so any ordering or comparison needs parsing by the caller.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

public class LentivirusInfo extends BaseBean {

    /**
     * False by default, so an instance never given setSuccess(true) reads as unsuccessful.
     */
    private boolean success;
    /**
     * getMessage returns this same list reference, which is null unless setMessage was called, so
     * loops over it need a null check.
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

    /**
     * Every accessor mirrors its upper-case field name exactly, for example getJD_DATE for
     * JD_DATE, and none of them validates its value.
     */
    public static class MessageBean {

        private String JD_DATE;
        private String NAME;
        private String SB_DATE;
        private String SB_HOSP_NAME;
        private String JD_HOSP_NAME;
        private String C_RESULT;
        private String SH_DATE;

        public String getJD_DATE() {
            return JD_DATE;
        }

        public void setJD_DATE(String JD_DATE) {
            this.JD_DATE = JD_DATE;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getSB_DATE() {
            return SB_DATE;
        }

        public void setSB_DATE(String SB_DATE) {
            this.SB_DATE = SB_DATE;
        }

        public String getSB_HOSP_NAME() {
            return SB_HOSP_NAME;
        }

        public void setSB_HOSP_NAME(String SB_HOSP_NAME) {
            this.SB_HOSP_NAME = SB_HOSP_NAME;
        }

        public String getJD_HOSP_NAME() {
            return JD_HOSP_NAME;
        }

        public void setJD_HOSP_NAME(String JD_HOSP_NAME) {
            this.JD_HOSP_NAME = JD_HOSP_NAME;
        }

        public String getC_RESULT() {
            return C_RESULT;
        }

        public void setC_RESULT(String C_RESULT) {
            this.C_RESULT = C_RESULT;
        }

        public String getSH_DATE() {
            return SH_DATE;
        }

        public void setSH_DATE(String SH_DATE) {
            this.SH_DATE = SH_DATE;
        }
    }
}
