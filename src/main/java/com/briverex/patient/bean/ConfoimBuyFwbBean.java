/*
 * A DataBean with aliPay, wxPay and sale strings and a list of FwbBean entries. Each FwbBean has
 * names, fwb_src, hosp_name, price, fwb_id, id_number, hosp_id and sid, all Strings. Among the
 * nested types, only FwbBean implements Serializable.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

public class ConfoimBuyFwbBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * aliPay and wxPay are plain strings; nothing here reads or checks their content.
         */
        private String aliPay;
        private String wxPay;
        private List<FwbBean> fwb;
        /**
         * sale is a String with no numeric parsing here.
         */
        private String sale;

        public String getAliPay() {
            return aliPay;
        }

        public void setAliPay(String aliPay) {
            this.aliPay = aliPay;
        }

        public String getWxPay() {
            return wxPay;
        }

        public void setWxPay(String wxPay) {
            this.wxPay = wxPay;
        }

        public List<FwbBean> getFwb() {
            return fwb;
        }

        public void setFwb(List<FwbBean> fwb) {
            this.fwb = fwb;
        }

        public String getSale() {
            return sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        /**
         * Serializable, so a single FwbBean or a list of them can be put into a Bundle or Intent
         * extra; the enclosing DataBean cannot be passed that way.
         */
        public static class FwbBean implements Serializable {

            private String names;
            private String fwb_src;
            private String hosp_name;
            /**
             * price stays a String, so arithmetic on it needs parsing by the caller.
             */
            private String price;
            private String fwb_id;
            private String id_number;
            private String hosp_id;
            private String sid;

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getFwb_src() {
                return fwb_src;
            }

            public void setFwb_src(String fwb_src) {
                this.fwb_src = fwb_src;
            }

            public String getHosp_name() {
                return hosp_name;
            }

            public void setHosp_name(String hosp_name) {
                this.hosp_name = hosp_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getFwb_id() {
                return fwb_id;
            }

            public void setFwb_id(String fwb_id) {
                this.fwb_id = fwb_id;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getHosp_id() {
                return hosp_id;
            }

            public void setHosp_id(String hosp_id) {
                this.hosp_id = hosp_id;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }
        }
    }
}
