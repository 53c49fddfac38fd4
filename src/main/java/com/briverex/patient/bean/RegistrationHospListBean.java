/*
 * Models a three-level structure: the top holds data, data holds a snum string and a hosp object,
 * and hosp holds a list of RowsBean entries made of plain strings. Reaching a row goes through
 * getData, getHosp and getRows, then an index, and any level may be null if it was never set. The
 * class only stores and returns references; it does no checks or conversions.
 */
package com.briverex.patient.bean;

import java.util.List;

public class RegistrationHospListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * snum sits beside hosp rather than inside it, so it is read from DataBean and never from
         * a row.
         */
        private String snum;
        private HospBean hosp;

        public String getSnum() {
            return snum;
        }

        public void setSnum(String snum) {
            this.snum = snum;
        }

        public HospBean getHosp() {
            return hosp;
        }

        public void setHosp(HospBean hosp) {
            this.hosp = hosp;
        }

        public static class HospBean {

            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                // The list is kept by reference, so adding or removing entries on the caller's
                // list changes what getRows returns.
                this.rows = rows;
            }

            public static class RowsBean {

                /**
                 * Each field, mobile included, is a plain String with no format check.
                 */
                private String mobile;
                private String tid;
                private String names;
                private String hosp_src;
                private String address;

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getTid() {
                    return tid;
                }

                public void setTid(String tid) {
                    this.tid = tid;
                }

                public String getNames() {
                    return names;
                }

                public void setNames(String names) {
                    this.names = names;
                }

                public String getHosp_src() {
                    return hosp_src;
                }

                public void setHosp_src(String hosp_src) {
                    this.hosp_src = hosp_src;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }
            }
        }
    }
}
