/*
 * Wraps a data object holding a rows list of RowsBean entries, each with five strings: BZ_names,
 * c_result, sb_date, sb_hosp_name and sh_date. Reaching a row goes through getData and getRows,
 * then an index, and each step returns null until its setter has run.
 */
package com.briverex.patient.bean;

import java.util.List;

public class SlowMB {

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

            /**
             * BZ_names starts with two capitals, so its getter getBZ_names maps to a JavaBeans
             * property BZ_names rather than bZ_names.
             */
            private String BZ_names;
            private String c_result;
            /**
             * sb_date and sh_date are kept as text, so ordering or comparing them needs parsing by
             * the caller.
             */
            private String sb_date;
            private String sb_hosp_name;
            private String sh_date;

            public String getBZ_names() {
                return BZ_names;
            }

            public void setBZ_names(String BZ_names) {
                this.BZ_names = BZ_names;
            }

            public String getC_result() {
                return c_result;
            }

            public void setC_result(String c_result) {
                this.c_result = c_result;
            }

            public String getSb_date() {
                return sb_date;
            }

            public void setSb_date(String sb_date) {
                this.sb_date = sb_date;
            }

            public String getSb_hosp_name() {
                return sb_hosp_name;
            }

            public void setSb_hosp_name(String sb_hosp_name) {
                this.sb_hosp_name = sb_hosp_name;
            }

            public String getSh_date() {
                return sh_date;
            }

            public void setSh_date(String sh_date) {
                this.sh_date = sh_date;
            }
        }
    }
}
