/*
 * Holds a list of records as plain values. Each record has several text fields, a start time, an
 * end time, an image field and a nested list of detail entries. Nothing here validates, parses or
 * copies anything: each setter stores the given reference and each getter returns it unchanged.
 */
package com.briverex.patient.bean;

import java.util.List;

public class NewServiceDeialBean {

    /**
     * Stays null until setData is called. getData returns this same list object, so changes a
     * caller makes to it are seen by every other holder of this bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String fwb_reserve1;
        private String fwb_reserve2;
        private String fname;
        private String tname;
        private String yname;
        /**
         * Both times are kept as raw strings. Comparing or ordering them needs parsing by the
         * caller, since nothing here checks their format or that the end follows the start.
         */
        private String end_time;
        private String start_time;
        /**
         * Nested detail entries for this record. The field is null unless set, and an empty list
         * is stored as given rather than replaced.
         */
        private List<FwbmxBean> fwbmx;
        private String fwb_img;

        public String getFwb_reserve1() {
            return fwb_reserve1;
        }

        public void setFwb_reserve1(String fwb_reserve1) {
            this.fwb_reserve1 = fwb_reserve1;
        }

        public String getFwb_reserve2() {
            return fwb_reserve2;
        }

        public void setFwb_reserve2(String fwb_reserve2) {
            this.fwb_reserve2 = fwb_reserve2;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getYname() {
            return yname;
        }

        public void setYname(String yname) {
            this.yname = yname;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public List<FwbmxBean> getFwbmx() {
            return fwbmx;
        }

        public void setFwbmx(List<FwbmxBean> fwbmx) {
            this.fwbmx = fwbmx;
        }

        public String getFwb_img() {
            return fwb_img;
        }

        public void setFwb_img(String fwb_img) {
            this.fwb_img = fwb_img;
        }

        /**
         * Each entry holds three strings and nothing else. A caller that treats any of them as a
         * number must parse it and handle null or non-numeric text itself.
         */
        public static class FwbmxBean {

            private String fwb_mx_mc;
            private String qycs;
            private String sjsycs;

            public String getFwb_mx_mc() {
                return fwb_mx_mc;
            }

            public void setFwb_mx_mc(String fwb_mx_mc) {
                this.fwb_mx_mc = fwb_mx_mc;
            }

            public String getQycs() {
                return qycs;
            }

            public void setQycs(String qycs) {
                this.qycs = qycs;
            }

            public String getSjsycs() {
                return sjsycs;
            }

            public void setSjsycs(String sjsycs) {
                this.sjsycs = sjsycs;
            }
        }
    }
}
