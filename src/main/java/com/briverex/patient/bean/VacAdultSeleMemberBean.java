/*
 * Holds member entries of id, id number and name at two levels: a list of ListBean at the top with
 * its own total, and data wrapping a DataBean with a total and a rows list of RowsBean. The two
 * entry types carry the same data but are separate classes, and their id number accessors are
 * cased differently. Accessors store values directly with no checks.
 */
package com.briverex.patient.bean;

import java.util.List;

public class VacAdultSeleMemberBean {

    private DataBean data;
    /**
     * Primitive int, 0 when unset; it is not kept in step with list.size() or with the total
     * inside data.
     */
    private int total;
    private List<ListBean> list;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        /**
         * Camel case here gives getIdNumber, while DataBean.RowsBean spells it idnumber with
         * getIdnumber; code reading both levels must call the right one.
         */
        private String idNumber;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class DataBean {

        private int total;
        /**
         * Elements are DataBean.RowsBean, stored by reference and returned as-is, null until
         * setRows is called.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String id;
            private String idnumber;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIdnumber() {
                return idnumber;
            }

            public void setIdnumber(String idnumber) {
                this.idnumber = idnumber;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
