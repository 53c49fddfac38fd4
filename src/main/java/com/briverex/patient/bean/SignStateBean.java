/*
 * Models a response made of a result string, a message string and a list of DataBean records. Each
 * record is a flat set of String fields with matching getters and setters, and the nested type
 * extends BaseBean like its outer class. No value is parsed, derived or validated; dates, prices
 * and flags all pass through as text.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

/**
 * 签约状态
 */

public class SignStateBean extends BaseBean{

    /**
     * A String rather than a boolean, so any success test must compare text; it is null when never
     * set.
     */
    private String result;
    private String message;
    /**
     * Stays null until setData is called; null and an empty list are distinct states here.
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
     * Stores the passed list reference, not a copy.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static, so instances are created without an enclosing SignStateBean; each one is a
     * single record of the data list.
     */
    public static class DataBean extends BaseBean{

        private String id_number;
        private String team_id;
        private String hosp_id;
        private String is_state;
        private String names;
        private String sid;
        private String fwb_name;
        private String ways;
        /**
         * begin_date, end_date and way_date are raw text. Ordering or range checks require parsing
         * first, since String comparison only follows date order for fixed-width, zero-padded
         * formats.
         */
        private String begin_date;
        private String team_name;
        private String end_date;
        /**
         * sale and price are separate Strings with no link enforced between them; nothing here
         * computes one from the other.
         */
        private String sale;
        private String price;
        private String running;
        private String way_date;
        private String fwb_src;
        private String hosp_name;
        private String fwb_type;
        /**
         * The spelling create_darte is repeated in getCreate_darte and setCreate_darte, so any
         * rename has to cover all three.
         */
        private String create_darte;
        private String fwb_id;
        /**
         * orderid has no underscore, unlike the other identifiers in this record, and its
         * accessors follow that spelling.
         */
        private String orderid;

        public String getFwb_id() {
            return fwb_id;
        }

        public void setFwb_id(String fwb_id) {
            this.fwb_id = fwb_id;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getFwb_type() {
            return fwb_type;
        }

        public void setFwb_type(String fwb_type) {
            this.fwb_type = fwb_type;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public String getFwb_src() {
            return fwb_src;
        }

        public void setFwb_src(String fwb_src) {
            this.fwb_src = fwb_src;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getHosp_id() {
            return hosp_id;
        }

        public void setHosp_id(String hosp_id) {
            this.hosp_id = hosp_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getHosp_name() {
            return hosp_name;
        }

        public void setHosp_name(String hosp_name) {
            this.hosp_name = hosp_name;
        }

        public String getRunning() {
            return running;
        }

        public void setRunning(String running) {
            this.running = running;
        }

        public String getSale() {
            return sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public String getWay_date() {
            return way_date;
        }

        public void setWay_date(String way_date) {
            this.way_date = way_date;
        }

        public String getIs_state() {
            return is_state;
        }

        public void setIs_state(String is_state) {
            this.is_state = is_state;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getWays() {
            return ways;
        }

        public void setWays(String ways) {
            this.ways = ways;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCreate_darte() {
            return create_darte;
        }

        public void setCreate_darte(String create_darte) {
            this.create_darte = create_darte;
        }

        public String getFwb_name() {
            return fwb_name;
        }

        public void setFwb_name(String fwb_name) {
            this.fwb_name = fwb_name;
        }

    }
}
