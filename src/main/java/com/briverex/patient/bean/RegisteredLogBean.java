/*
 * Holds a response made of a result string and a data object whose rows list carries one record
 * per entry. A reader calls getData, then getRows, then the per-field getters on each RowsBean.
 * Every level starts null until its setter runs, so each step can return null. Every leaf value is
 * a String, including time and yy_time, so nothing here parses or validates them.
 */
package com.briverex.patient.bean;

import java.util.List;

public class RegisteredLogBean {

    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps only the rows list. setRows stores the list it is given, so later changes the caller
     * makes to that list show through getRows.
     */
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
             * All six fields stay null until set, and their getters return them unchanged.
             */
            private String if_ticket;
            private String ticket_code;
            private String hosp_name;
            private String dep_name;
            private String time;
            private String yy_time;

            public String getIf_ticket() {
                return if_ticket;
            }

            public void setIf_ticket(String if_ticket) {
                this.if_ticket = if_ticket;
            }

            public String getTicket_code() {
                return ticket_code;
            }

            public void setTicket_code(String ticket_code) {
                this.ticket_code = ticket_code;
            }

            public String getHosp_name() {
                return hosp_name;
            }

            public void setHosp_name(String hosp_name) {
                this.hosp_name = hosp_name;
            }

            public String getDep_name() {
                return dep_name;
            }

            public void setDep_name(String dep_name) {
                this.dep_name = dep_name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getYy_time() {
                return yy_time;
            }

            public void setYy_time(String yy_time) {
                this.yy_time = yy_time;
            }
        }
    }
}
