/*
 * Wraps one data object describing a payment record: names, an id number, a holder name, household
 * attributes, money, year, creation date and several status strings. Each value is a string held
 * with a plain getter and setter. All parsing and interpretation of amounts, years, dates and
 * statuses happens in the calling code.
 */
package com.briverex.patient.bean;

public class PayMentBean {

    /**
     * Null until set. Reading any record field goes through getData(), so a null here must be
     * checked first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String names;
        private String idnumber;
        private String holder_name;
        private String householdattributes;
        /**
         * The money value is text. Converting it for sums or number formatting can fail on null or
         * malformed values, so callers must handle that case.
         */
        private String money;
        private String year;
        /**
         * status, nhstatus and currentstate are three separate strings. Nothing here derives one
         * from another, so each must be set on its own.
         */
        private String status;
        private String create_date;
        private String nhstatus;
        private String currentstate;

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public void setIdnumber(String idnumber) {
            this.idnumber = idnumber;
        }

        public String getHolder_name() {
            return holder_name;
        }

        public void setHolder_name(String holder_name) {
            this.holder_name = holder_name;
        }

        public String getHouseholdattributes() {
            return householdattributes;
        }

        public void setHouseholdattributes(String householdattributes) {
            this.householdattributes = householdattributes;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getNhstatus() {
            return nhstatus;
        }

        public void setNhstatus(String nhstatus) {
            this.nhstatus = nhstatus;
        }

        public String getCurrentstate() {
            return currentstate;
        }

        public void setCurrentstate(String currentstate) {
            this.currentstate = currentstate;
        }
    }
}
