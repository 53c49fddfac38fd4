/*
 * Holds record rows at two levels: the outer object has its own rows list and total, and data
 * wraps a DataBean with a second rows list and total. Each level has its own RowsBean class with
 * the same seven string fields (id, treatmenttime, registrationproject, status, username, rnumber,
 * hospitalname), yet the two are distinct types, so rows move between levels only by copying field
 * by field. Accessors store and return values directly with no checks.
 */
package com.briverex.patient.bean;

import java.util.List;

public class VacAdultRecordBean {

    private DataBean data;
    private List<RowsBean> rows;
    /**
     * Primitive int, so it reads 0 when never set, which looks the same as a real total of zero.
     */
    private int total;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Outer-level row type; it matches DataBean.RowsBean field for field but cannot be assigned to
     * it.
     */
    public static class RowsBean {

        private String id;
        /**
         * Kept as plain text; no date parsing or format check happens here, so whatever the setter
         * gets is returned unchanged.
         */
        private String treatmenttime;
        private String registrationproject;
        /**
         * Free text; the class defines no set of allowed status values.
         */
        private String status;
        private String username;
        private String rnumber;
        private String hospitalname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTreatmenttime() {
            return treatmenttime;
        }

        public void setTreatmenttime(String treatmenttime) {
            this.treatmenttime = treatmenttime;
        }

        public String getRegistrationproject() {
            return registrationproject;
        }

        public void setRegistrationproject(String registrationproject) {
            this.registrationproject = registrationproject;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRnumber() {
            return rnumber;
        }

        public void setRnumber(String rnumber) {
            this.rnumber = rnumber;
        }

        public String getHospitalname() {
            return hospitalname;
        }

        public void setHospitalname(String hospitalname) {
            this.hospitalname = hospitalname;
        }
    }

    /**
     * Its rows and total are independent of the outer ones; filling one level leaves the other at
     * null and 0.
     */
    public static class DataBean {

        /**
         * Inside DataBean the simple name RowsBean resolves to DataBean.RowsBean, which shadows
         * the outer class of that name, so code elsewhere must use the qualified name to build
         * elements for this list.
         */
        private List<RowsBean> rows;
        /**
         * Not derived from rows.size(); the setter takes any value, so a total of 25 beside a
         * 10-row list is stored as given.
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

            private String id;
            private String treatmenttime;
            private String registrationproject;
            private String status;
            private String username;
            private String rnumber;
            private String hospitalname;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTreatmenttime() {
                return treatmenttime;
            }

            public void setTreatmenttime(String treatmenttime) {
                this.treatmenttime = treatmenttime;
            }

            public String getRegistrationproject() {
                return registrationproject;
            }

            public void setRegistrationproject(String registrationproject) {
                this.registrationproject = registrationproject;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getRnumber() {
                return rnumber;
            }

            public void setRnumber(String rnumber) {
                this.rnumber = rnumber;
            }

            public String getHospitalname() {
                return hospitalname;
            }

            public void setHospitalname(String hospitalname) {
                this.hospitalname = hospitalname;
            }
        }
    }
}
