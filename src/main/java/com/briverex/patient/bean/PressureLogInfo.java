/*
 * Holds a list of rows, each with three strings named d101_14, d101_13 and d101_05, reached only
 * through plain getters and setters.
 */
package com.briverex.patient.bean;

import java.util.List;

public class PressureLogInfo {

    /**
     * Null until set. The getter returns the stored list, not a copy, and an empty list is kept as
     * given.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String d101_14;
        private String d101_13;
        private String d101_05;

        public String getD101_14() {
            return d101_14;
        }

        public void setD101_14(String d101_14) {
            this.d101_14 = d101_14;
        }

        public String getD101_13() {
            return d101_13;
        }

        public void setD101_13(String d101_13) {
            this.d101_13 = d101_13;
        }

        public String getD101_05() {
            return d101_05;
        }

        public void setD101_05(String d101_05) {
            this.d101_05 = d101_05;
        }
    }
}
