/*
 * Pairs two independent collections. A top-level type list holds TypeBean entries (fwbname,
 * hospname, itemname, src), and a data wrapper holds a rows list of RowsBean entries (tid, xm_mc,
 * xmcs, sycs). Nothing links a TypeBean to a row, so the two lists can differ in length or be null
 * separately.
 */
package com.briverex.patient.bean;

import java.util.List;

public class FulfilInfo {

    /**
     * type sits at the top level beside data, not inside it, so it is read with getType() rather
     * than through getData().
     */
    private List<TypeBean> type;
    private DataBean data;

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The four TypeBean fields are plain strings, each set and read independently.
     */
    public static class TypeBean {

        private String fwbname;
        private String hospname;
        private String itemname;
        private String src;

        public String getFwbname() {
            return fwbname;
        }

        public void setFwbname(String fwbname) {
            this.fwbname = fwbname;
        }

        public String getHospname() {
            return hospname;
        }

        public void setHospname(String hospname) {
            this.hospname = hospname;
        }

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * xmcs and sycs are both Strings stored unchanged, so any comparison or subtraction
         * between them needs the caller to parse them first.
         */
        public static class RowsBean {

            private String tid;
            private String xm_mc;
            private String xmcs;
            private String sycs;

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getXm_mc() {
                return xm_mc;
            }

            public void setXm_mc(String xm_mc) {
                this.xm_mc = xm_mc;
            }

            public String getXmcs() {
                return xmcs;
            }

            public void setXmcs(String xmcs) {
                this.xmcs = xmcs;
            }

            public String getSycs() {
                return sycs;
            }

            public void setSycs(String sycs) {
                this.sycs = sycs;
            }
        }
    }
}
