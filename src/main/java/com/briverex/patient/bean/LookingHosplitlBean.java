/*
 * Holds a response with total, message and result strings plus a list of DataBean entries, each
 * with eight String fields: hosp_ values together with rowno, sys_back1 and sys_back2. total is
 * text and is stored separately from the list, so it need not equal getData().size(). A caller
 * that needs a count must choose which of the two to use and parse total itself.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

public class LookingHosplitlBean extends BaseBean {

    /**
     * total is a String here, while MzBean keeps its total as an int; Integer.parseInt turns "12"
     * into 12, but null or non-numeric text throws NumberFormatException.
     */
    private String total;
    private String message;
    private String result;
    /**
     * Null until setData runs; getData returns the same list, not a copy.
     */
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Plain accessors with no checks, so any field may be null if it was never set.
     */
    public static class DataBean {

        private String hosp_address;
        private String hosp_id;
        private String hosp_name;
        private String hosp_url;
        /**
         * rowno is text, so ordering entries by it compares characters: "10" sorts before "2"
         * unless it is parsed first.
         */
        private String rowno;
        private String sys_back1;
        private String hosp_label;
        private String sys_back2;

        public String getSys_back2() {
            return sys_back2;
        }

        public void setSys_back2(String sys_back2) {
            this.sys_back2 = sys_back2;
        }

        public String getHosp_address() {
            return hosp_address;
        }

        public void setHosp_address(String hosp_address) {
            this.hosp_address = hosp_address;
        }

        public String getHosp_url() {
            return hosp_url;
        }

        public void setHosp_url(String hosp_url) {
            this.hosp_url = hosp_url;
        }

        public String getRowno() {
            return rowno;
        }

        public void setRowno(String rowno) {
            this.rowno = rowno;
        }

        public String getHosp_id() {
            return hosp_id;
        }

        public void setHosp_id(String hosp_id) {
            this.hosp_id = hosp_id;
        }

        public String getHosp_label() {
            return hosp_label;
        }

        public void setHosp_label(String hosp_label) {
            this.hosp_label = hosp_label;
        }

        public String getHosp_name() {
            return hosp_name;
        }

        public void setHosp_name(String hosp_name) {
            this.hosp_name = hosp_name;
        }

        public String getSys_back1() {
            return sys_back1;
        }

        public void setSys_back1(String sys_back1) {
            this.sys_back1 = sys_back1;
        }
    }
}
