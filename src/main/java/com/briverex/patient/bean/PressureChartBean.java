/*
 * Holds chart data as three lists in one data object: date labels wrapped in Tj_dateBean and two
 * lists of Integer values.
 */
package com.briverex.patient.bean;

import java.util.List;

public class PressureChartBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<Tj_dateBean> tj_date;
        /**
         * Both value lists hold boxed Integer, so an element may be null and unboxing it to int
         * throws a NullPointerException. Nothing checks that these lists and tj_date have equal
         * lengths, so indexing them together needs bounds checks.
         */
        private List<Integer> szy;
        private List<Integer> ssy;

        public List<Tj_dateBean> getTj_date() {
            return tj_date;
        }

        public void setTj_date(List<Tj_dateBean> tj_date) {
            this.tj_date = tj_date;
        }

        public List<Integer> getSzy() {
            return szy;
        }

        public void setSzy(List<Integer> szy) {
            this.szy = szy;
        }

        public List<Integer> getSsy() {
            return ssy;
        }

        public void setSsy(List<Integer> ssy) {
            this.ssy = ssy;
        }

        public static class Tj_dateBean {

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
