/*
 * Holds a list of entries, each with a time string, a week string and a list of day entries. Each
 * day entry carries min_ticket, price, aid, yy_time and is_order. Getting to a day entry takes
 * getData(), then getDay() on an entry, and either list may be null or empty since nothing fills
 * defaults.
 */
package com.briverex.patient.bean;

import java.util.List;

public class RegisterInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String time;
        private String week;
        /**
         * Day entries for this item. The getter returns the stored list itself, so modifying it
         * changes this bean.
         */
        private List<DayBean> day;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<DayBean> getDay() {
            return day;
        }

        public void setDay(List<DayBean> day) {
            this.day = day;
        }

        public static class DayBean {

            private String min_ticket;
            /**
             * Price and min_ticket are strings. Comparing or adding them requires parsing, which
             * fails on null or non-numeric text.
             */
            private String price;
            private String aid;
            private String yy_time;
            /**
             * is_order is text, not a boolean. Callers compare its value as a string and must
             * decide how to treat null.
             */
            private String is_order;

            public String getMin_ticket() {
                return min_ticket;
            }

            public void setMin_ticket(String min_ticket) {
                this.min_ticket = min_ticket;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getYy_time() {
                return yy_time;
            }

            public void setYy_time(String yy_time) {
                this.yy_time = yy_time;
            }

            public String getIs_order() {
                return is_order;
            }

            public void setIs_order(String is_order) {
                this.is_order = is_order;
            }
        }
    }
}
