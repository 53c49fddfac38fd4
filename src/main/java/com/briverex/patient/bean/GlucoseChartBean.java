/*
 * Uses the same layout as GlucoseBackChartBean under different names: data holds cqtj_date label
 * objects, each with one value string, and a cqxt list of Float readings.
 */
package com.briverex.patient.bean;

import java.util.List;

public class GlucoseChartBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<Cqtj_dateBean> cqtj_date;
        /**
         * cqxt and cqtj_date are separate lists with no enforced matching length, so an index that
         * is valid in one may be out of range in the other. A null Float element fails when
         * unboxed.
         */
        private List<Float> cqxt;

        public List<Cqtj_dateBean> getCqtj_date() {
            return cqtj_date;
        }

        public void setCqtj_date(List<Cqtj_dateBean> cqtj_date) {
            this.cqtj_date = cqtj_date;
        }

        public List<Float> getCqxt() {
            return cqxt;
        }

        public void setCqxt(List<Float> cqxt) {
            this.cqxt = cqxt;
        }

        public static class Cqtj_dateBean {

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
