/*
 * Holds a response with result and message strings plus a data object whose rows list carries
 * RowsBean entries. Each row has eight strings: is_confirm, status, names, idnum, hospname,
 * itemname, fwbname and createdate. Only RowsBean implements Serializable, so a single row can be
 * written to an object stream on its own, while StatusLookBean and DataBean cannot.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

public class StatusLookBean {

    /**
     * Nothing here ties the value of result to whether data is set, so callers must check data for
     * null themselves.
     */
    private String result;
    private DataBean data;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * rows is kept by reference from setRows.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * No serialVersionUID is declared, so the runtime derives one from the field set. Changing
         * a field stops rows written earlier from being read back.
         */
        public static class RowsBean implements Serializable {

            private String is_confirm;
            /**
             * is_confirm and status are both Strings, and no fixed set of values is enforced here.
             */
            private String status;
            private String names;
            private String idnum;
            private String hospname;
            private String itemname;
            private String fwbname;
            private String createdate;

            public String getIs_confirm() {
                return is_confirm;
            }

            public void setIs_confirm(String is_confirm) {
                this.is_confirm = is_confirm;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getIdnum() {
                return idnum;
            }

            public void setIdnum(String idnum) {
                this.idnum = idnum;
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

            public String getFwbname() {
                return fwbname;
            }

            public void setFwbname(String fwbname) {
                this.fwbname = fwbname;
            }

            public String getCreatedate() {
                return createdate;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }
        }
    }
}
