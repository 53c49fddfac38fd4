/*
 * Wraps two strings under data, frontUrl and reverse, each set and read on its own.
 */
package com.briverex.patient.bean;

public class IDCardResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String frontUrl;
        /**
         * reverse lacks the Url suffix its partner has, so callers must use getReverse() for it.
         */
        private String reverse;

        public String getFrontUrl() {
            return frontUrl;
        }

        public void setFrontUrl(String frontUrl) {
            this.frontUrl = frontUrl;
        }

        public String getReverse() {
            return reverse;
        }

        public void setReverse(String reverse) {
            this.reverse = reverse;
        }
    }
}
