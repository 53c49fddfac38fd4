/*
 * Holds hospital entries (id, name, address) at two levels: a list of ListBean and a total on the
 * outer object, and a data field wrapping a DataBean with a rows list of RowsBean and its own
 * total. ListBean and DataBean.RowsBean have identical field and accessor names but are separate
 * types. Accessors store values directly, with no checks.
 */
package com.briverex.patient.bean;

import java.util.List;

public class VaccineHospitalListBean {

    private DataBean data;
    private List<ListBean> list;
    /**
     * Primitive int reading 0 when unset, and not kept equal to list.size().
     */
    private int total;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Top-level entry type; turning one into a DataBean.RowsBean means copying each of the three
     * fields.
     */
    public static class ListBean {

        private String hospitalid;
        private String hospitalname;
        private String hospitaladdr;

        public String getHospitalid() {
            return hospitalid;
        }

        public void setHospitalid(String hospitalid) {
            this.hospitalid = hospitalid;
        }

        public String getHospitalname() {
            return hospitalname;
        }

        public void setHospitalname(String hospitalname) {
            this.hospitalname = hospitalname;
        }

        public String getHospitaladdr() {
            return hospitaladdr;
        }

        public void setHospitaladdr(String hospitaladdr) {
            this.hospitaladdr = hospitaladdr;
        }
    }

    public static class DataBean {

        /**
         * Elements are DataBean.RowsBean; the list reference is stored and returned as-is, null
         * until set.
         */
        private List<RowsBean> rows;
        /**
         * Separate from the outer total; setting either leaves the other unchanged.
         */
        private int total;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class RowsBean {

            private String hospitalid;
            private String hospitalname;
            private String hospitaladdr;

            public String getHospitalid() {
                return hospitalid;
            }

            public void setHospitalid(String hospitalid) {
                this.hospitalid = hospitalid;
            }

            public String getHospitalname() {
                return hospitalname;
            }

            public void setHospitalname(String hospitalname) {
                this.hospitalname = hospitalname;
            }

            public String getHospitaladdr() {
                return hospitaladdr;
            }

            public void setHospitaladdr(String hospitaladdr) {
                this.hospitaladdr = hospitaladdr;
            }
        }
    }
}
