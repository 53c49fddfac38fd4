/*
 * Holds a list of DataBean entries, each carrying six strings: tid, ifqr, item_hosp_name, xm_mc,
 * item_name and times. The list and every field start null and are returned as stored, with no
 * parsing, trimming or defaulting.
 */
package com.briverex.patient.bean;

import java.util.List;

public class SerViceEvaluationBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The given list is kept by reference, so the caller and this bean share it.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String tid;
        private String ifqr;
        private String item_hosp_name;
        private String xm_mc;
        private String item_name;
        /**
         * times is kept as text, so any conversion falls to the code that reads it.
         */
        private String times;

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

        public String getItem_hosp_name() {
            return item_hosp_name;
        }

        public void setItem_hosp_name(String item_hosp_name) {
            this.item_hosp_name = item_hosp_name;
        }

        public String getXm_mc() {
            return xm_mc;
        }

        public void setXm_mc(String xm_mc) {
            this.xm_mc = xm_mc;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }
}
