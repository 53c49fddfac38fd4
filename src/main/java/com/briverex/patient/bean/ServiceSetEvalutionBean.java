/*
 * Wraps a DataBean with three strings, agree, attitude and quality, reached through getData. All
 * are null until set.
 */
package com.briverex.patient.bean;

public class ServiceSetEvalutionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The three values are kept as text with no range check, so any numeric use needs parsing
         * by the reader.
         */
        private String agree;
        private String attitude;
        private String quality;

        public String getAgree() {
            return agree;
        }

        public void setAgree(String agree) {
            this.agree = agree;
        }

        public String getAttitude() {
            return attitude;
        }

        public void setAttitude(String attitude) {
            this.attitude = attitude;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }
}
