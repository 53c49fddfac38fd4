/*
 * Wraps detail rows under data.rows, where each row holds four strings: tid, ifqr, times and
 * xm_mc. As with the other wrappers, the chain getData().getRows() yields null at whichever level
 * has not been set.
 */
package com.briverex.patient.bean;

import java.util.List;

public class FulfilDetailsInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String tid;
            /**
             * ifqr is a String rather than a boolean, so callers must compare its text; this class
             * accepts any value.
             */
            private String ifqr;
            /**
             * times is also a String, and no parsing or format check happens here.
             */
            private String times;
            private String xm_mc;

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getIfqr() {
                return ifqr;
            }

            public void setIfqr(String ifqr) {
                this.ifqr = ifqr;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getXm_mc() {
                return xm_mc;
            }

            public void setXm_mc(String xm_mc) {
                this.xm_mc = xm_mc;
            }
        }
    }
}
