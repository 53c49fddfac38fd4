/*
 * Holds a response of result and message strings plus a DataBean that wraps an int total and a
 * list of RowsBean records. Callers go from getData to getRows and then read each row's thirteen
 * String fields; total is the only numeric value. total is stored separately from rows, so nothing
 * here makes it equal rows.size(): a list of 10 rows may come with a total of 0 or 200.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

public class MzBean extends BaseBean {

    private String result;
    private String message;
    /**
     * Null until setData runs, so getData().getRows() throws NullPointerException when data is
     * absent.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer MzBean and attached later through
     * setData.
     */
    public static class DataBean {

        /**
         * A primitive int defaults to 0, so a DataBean whose setTotal was never called reports 0
         * even if rows holds entries.
         */
        private int total;
        /**
         * Null by default, not an empty list, so check it before iterating; getRows returns this
         * reference directly, so edits through it change the bean.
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

        /**
         * Thirteen String fields with one getter and setter each, declared in one order and
         * accessed in another, which has no runtime effect.
         */
        public static class RowsBean {

            private String mzcf_number;
            private String bz_name;
            private String names;
            /**
             * money, mz_give_fee and qyyh_fee are text; summing them, for example "12.50" plus "3"
             * into 15.50, needs each one parsed with new BigDecimal or Double.parseDouble and a
             * rule for null.
             */
            private String money;
            private String cf_type;
            private String doctor_name;
            private String de_name;
            /**
             * mzlx and mz_type are two separate fields; nothing here ties their values together.
             */
            private String mzlx;
            private String mz_type;
            private String mz_give_fee;
            /**
             * cf_date is a String, so ordering rows by date requires parsing it first.
             */
            private String cf_date;
            private String qyyh_fee;
            private String hosp_name;

            public String getQyyh_fee() {
                return qyyh_fee;
            }

            public void setQyyh_fee(String qyyh_fee) {
                this.qyyh_fee = qyyh_fee;
            }

            public String getCf_date() {
                return cf_date;
            }

            public void setCf_date(String cf_date) {
                this.cf_date = cf_date;
            }

            public String getMzlx() {
                return mzlx;
            }

            public void setMzlx(String mzlx) {
                this.mzlx = mzlx;
            }

            public String getMz_type() {
                return mz_type;
            }

            public void setMz_type(String mz_type) {
                this.mz_type = mz_type;
            }

            public String getMz_give_fee() {
                return mz_give_fee;
            }

            public void setMz_give_fee(String mz_give_fee) {
                this.mz_give_fee = mz_give_fee;
            }

            public String getHosp_name() {
                return hosp_name;
            }

            public void setHosp_name(String hosp_name) {
                this.hosp_name = hosp_name;
            }

            public String getMzcf_number() {
                return mzcf_number;
            }

            public void setMzcf_number(String mzcf_number) {
                this.mzcf_number = mzcf_number;
            }

            public String getBz_name() {
                return bz_name;
            }

            public void setBz_name(String bz_name) {
                this.bz_name = bz_name;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getDoctor_name() {
                return doctor_name;
            }

            public void setDoctor_name(String doctor_name) {
                this.doctor_name = doctor_name;
            }

            public String getCf_type() {
                return cf_type;
            }

            public void setCf_type(String cf_type) {
                this.cf_type = cf_type;
            }

            public String getDe_name() {
                return de_name;
            }

            public void setDe_name(String de_name) {
                this.de_name = de_name;
            }
        }
    }
}
