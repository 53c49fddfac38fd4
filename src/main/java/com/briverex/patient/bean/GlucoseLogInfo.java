/*
 * Unlike the data-wrapped beans beside it, keeps its rows list directly on the top-level object.
 * Each row has three strings: d101_17, d101_19 and d101_05.
 */
package com.briverex.patient.bean;

import java.util.List;

public class GlucoseLogInfo {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * All three row values stay Strings, stored as set, and their getters return null until
         * assigned.
         */
        private String d101_17;
        private String d101_19;
        private String d101_05;

        public String getD101_17() {
            return d101_17;
        }

        public void setD101_17(String d101_17) {
            this.d101_17 = d101_17;
        }

        public String getD101_19() {
            return d101_19;
        }

        public void setD101_19(String d101_19) {
            this.d101_19 = d101_19;
        }

        public String getD101_05() {
            return d101_05;
        }

        public void setD101_05(String d101_05) {
            this.d101_05 = d101_05;
        }
    }
}
