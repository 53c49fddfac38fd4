/*
 * Models a three-level result: a top object holds result and message strings and a list of
 * DataBean, and each DataBean holds a name, a team_name and a list of DateBean records. Every
 * member is a plain getter and setter pair with no checks, so each value, counts and prices
 * included, stays a string, and each list stays null until it is set.
 */
package com.briverex.patient.bean;

import java.util.List;

public class Test {

    private String result;
    private String message;
    /**
     * Null until setData is called; getData returns this same list object, so edits made through
     * it change the bean.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list as is, without copying, so later changes by the caller show up
     * here; a null argument is kept as null.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an enclosing Test; its team_name is a separate field from
     * DateBean's team_name, and setting one leaves the other untouched.
     */
    public static class DataBean {

        private String name;
        private String team_name;
        /**
         * Null until setDate is called; the list is copied neither on set nor on get.
         */
        private List<DateBean> date;

        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DateBean> getDate() {
            return date;
        }

        public void setDate(List<DateBean> date) {
            this.date = date;
        }

        /**
         * Fourteen string fields, each with one getter and one setter, and only the default
         * constructor, so every field starts null.
         */
        public static class DateBean {

            private String sid;
            private String fwb_id;
            private String fwb_name;
            private String fwb_type;
            private String names;
            private String hosp_id;
            private String hosp_name;
            private String team_id;
            private String id_number;
            private String team_name;
            /**
             * sum and price are stored as strings; callers must parse them, and a null or
             * non-numeric value is passed on unchanged.
             */
            private String sum;
            private String price;
            private String fwb_src;
            private String fwb_url;

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getFwb_type() {
                return fwb_type;
            }

            public void setFwb_type(String fwb_type) {
                this.fwb_type = fwb_type;
            }

            public String getFwb_name() {
                return fwb_name;
            }

            public void setFwb_name(String fwb_name) {
                this.fwb_name = fwb_name;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getTeam_name() {
                return team_name;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            public String getSum() {
                return sum;
            }

            public void setSum(String sum) {
                this.sum = sum;
            }

            public String getFwb_src() {
                return fwb_src;
            }

            public void setFwb_src(String fwb_src) {
                this.fwb_src = fwb_src;
            }

            public String getHosp_name() {
                return hosp_name;
            }

            public void setHosp_name(String hosp_name) {
                this.hosp_name = hosp_name;
            }

            public String getFwb_url() {
                return fwb_url;
            }

            public void setFwb_url(String fwb_url) {
                this.fwb_url = fwb_url;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getFwb_id() {
                return fwb_id;
            }

            public void setFwb_id(String fwb_id) {
                this.fwb_id = fwb_id;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getHosp_id() {
                return hosp_id;
            }

            public void setHosp_id(String hosp_id) {
                this.hosp_id = hosp_id;
            }

            public String getTeam_id() {
                return team_id;
            }

            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }
        }
    }
}
