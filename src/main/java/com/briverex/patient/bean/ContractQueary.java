/*
 * A list of DataBean pages, each with a total and a list of ListBean records. Every record holds
 * id_number, name, sex, ifnh, ifqy, ifmb, ifupdate, org_name, org_id, mobile and present_address
 * as Strings. ListBean implements Serializable, while the outer types do not.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

public class ContractQueary {

    /**
     * data is a list of DataBean, each with its own list and total, rather than a single page.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * total is a String and is not tied to the size of list by anything here.
         */
        private String total;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Serializable, so a record can be passed whole through a Bundle or Intent extra.
         */
        public static class ListBean implements Serializable {

            private String id_number;
            private String name;
            /**
             * sex is kept as a raw String; no set of allowed values is enforced.
             */
            private String sex;
            /**
             * ifnh, ifqy, ifmb and ifupdate are Strings rather than booleans, and no parsing or
             * allowed values are defined here.
             */
            private String ifnh;
            private String ifqy;
            private String ifmb;
            private String ifupdate;
            private String org_name;
            /**
             * org_id sits next to org_name as a separate String; nothing keeps the two consistent.
             */
            private String org_id;
            private String mobile;
            private String present_address;

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getIfnh() {
                return ifnh;
            }

            public void setIfnh(String ifnh) {
                this.ifnh = ifnh;
            }

            public String getIfqy() {
                return ifqy;
            }

            public void setIfqy(String ifqy) {
                this.ifqy = ifqy;
            }

            public String getIfmb() {
                return ifmb;
            }

            public void setIfmb(String ifmb) {
                this.ifmb = ifmb;
            }

            public String getIfupdate() {
                return ifupdate;
            }

            public void setIfupdate(String ifupdate) {
                this.ifupdate = ifupdate;
            }

            public String getOrg_name() {
                return org_name;
            }

            public void setOrg_name(String org_name) {
                this.org_name = org_name;
            }

            public String getOrg_id() {
                return org_id;
            }

            public void setOrg_id(String org_id) {
                this.org_id = org_id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getPresent_address() {
                return present_address;
            }

            public void setPresent_address(String present_address) {
                this.present_address = present_address;
            }
        }
    }
}
