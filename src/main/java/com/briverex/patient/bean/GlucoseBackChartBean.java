/*
 * Holds chart data under data: a list of chtj_date labels, each wrapping one value string, and a
 * chxt list of Float readings.
 */
package com.briverex.patient.bean;

import java.util.List;

public class GlucoseBackChartBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<Chtj_dateBean> chtj_date;
        /**
         * Nothing here ties chxt to chtj_date in length or order. Its Float elements are boxed, so
         * a null element throws NullPointerException if it is unboxed to float.
         */
        private List<Float> chxt;

        public List<Chtj_dateBean> getChtj_date() {
            return chtj_date;
        }

        public void setChtj_date(List<Chtj_dateBean> chtj_date) {
            this.chtj_date = chtj_date;
        }

        public List<Float> getChxt() {
            return chxt;
        }

        public void setChxt(List<Float> chxt) {
            this.chxt = chxt;
        }

        public static class Chtj_dateBean {

            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
