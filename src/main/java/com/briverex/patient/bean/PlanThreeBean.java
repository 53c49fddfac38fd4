/*
 * Holds a two-level list: an outer list of groups, each holding its own list of items. Each item
 * has xm_mc, tid, xm_fee, qy_tid, sycs and if_check strings. Reaching an item takes getData() on
 * the outer bean and again on a group, and both levels may be null or empty.
 */
package com.briverex.patient.bean;

import java.util.List;

public class PlanThreeBean {

    /**
     * The getter returns the stored list itself, so edits made through it change this bean.
     */
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String xm_mc;
            private String tid;
            /**
             * The fee is a string. Totalling fees requires parsing each one and deciding how to
             * handle null or non-numeric entries.
             */
            private String xm_fee;
            private String qy_tid;
            private String sycs;
            /**
             * if_check is text rather than a boolean. Callers test it by string comparison and
             * must treat null explicitly.
             */
            private String if_check;

            public String getXm_mc() {
                return xm_mc;
            }

            public void setXm_mc(String xm_mc) {
                this.xm_mc = xm_mc;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getXm_fee() {
                return xm_fee;
            }

            public void setXm_fee(String xm_fee) {
                this.xm_fee = xm_fee;
            }

            public String getQy_tid() {
                return qy_tid;
            }

            public void setQy_tid(String qy_tid) {
                this.qy_tid = qy_tid;
            }

            public String getSycs() {
                return sycs;
            }

            public void setSycs(String sycs) {
                this.sycs = sycs;
            }

            public String getIf_check() {
                return if_check;
            }

            public void setIf_check(String if_check) {
                this.if_check = if_check;
            }
        }
    }
}
