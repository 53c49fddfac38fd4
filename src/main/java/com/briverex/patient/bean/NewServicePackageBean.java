/*
 * Wraps one data object holding a list of entries. Each entry has identifiers, a price, text
 * descriptions, a date range and a nested list of single-string items. The entry and item classes
 * implement Serializable, while the two wrapper levels above them do not. Every accessor stores or
 * returns its field as is.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

public class NewServicePackageBean {

    /**
     * Null until set. Callers reach the entries through getData().getHosp(), which throws a
     * NullPointerException if getData() returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<HospBean> hosp;

        public List<HospBean> getHosp() {
            return hosp;
        }

        public void setHosp(List<HospBean> hosp) {
            this.hosp = hosp;
        }

        /**
         * Implementing Serializable lets an entry go through Java serialization on its own. This
         * works only if the list stored in fwb_src and its elements are serializable too, which
         * the nested item class provides for its part.
         */
        public static class HospBean implements Serializable {

            private List<FwbSrcBean> fwb_src;
            private String tid;
            private String hosp_id;
            /**
             * Price is text, not a number. Arithmetic or sorting by it needs a parse that can fail
             * on null or malformed values.
             */
            private String price;
            private String qyrs;
            private String fwb_lx;
            private String qy_mc;
            private String address;
            private String names;
            /**
             * Begin and end dates are unparsed strings, with no check that one precedes the other.
             */
            private String begin_date;
            private String end_date;

            public List<FwbSrcBean> getFwb_src() {
                return fwb_src;
            }

            public void setFwb_src(List<FwbSrcBean> fwb_src) {
                this.fwb_src = fwb_src;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getHosp_id() {
                return hosp_id;
            }

            public void setHosp_id(String hosp_id) {
                this.hosp_id = hosp_id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQyrs() {
                return qyrs;
            }

            public void setQyrs(String qyrs) {
                this.qyrs = qyrs;
            }

            public String getFwb_lx() {
                return fwb_lx;
            }

            public void setFwb_lx(String fwb_lx) {
                this.fwb_lx = fwb_lx;
            }

            public String getQy_mc() {
                return qy_mc;
            }

            public void setQy_mc(String qy_mc) {
                this.qy_mc = qy_mc;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getBegin_date() {
                return begin_date;
            }

            public void setBegin_date(String begin_date) {
                this.begin_date = begin_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            /**
             * Holds a single string. It must stay Serializable for an entry holding a list of
             * these to serialize.
             */
            public static class FwbSrcBean implements Serializable {

                private String fwb_src;

                public String getFwb_src() {
                    return fwb_src;
                }

                public void setFwb_src(String fwb_src) {
                    this.fwb_src = fwb_src;
                }
            }
        }
    }
}
