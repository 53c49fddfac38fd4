/*
 * Wraps a list of records under data.rows, where each RowsBean holds seven strings: zy_give_fee,
 * zy_number, ry_date, money, cy_date, bz_name and hosp_name. Reaching a row takes
 * getData().getRows(), and both steps return null until set.
 */
package com.briverex.patient.bean;

import java.util.List;

public class InHospBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            /**
             * zy_give_fee and money are Strings, so totals must be parsed by the caller. Adding
             * them with + concatenates, so "10" and "5" yield "105" rather than 15.
             */
            private String zy_give_fee;
            private String zy_number;
            /**
             * ry_date and cy_date are separate unparsed strings; nothing here checks that one
             * precedes the other or that either is present.
             */
            private String ry_date;
            private String money;
            private String cy_date;
            private String bz_name;
            /**
             * hosp_name is stored per row, so each record carries its own name rather than
             * referring to a shared object.
             */
            private String hosp_name;

            public String getZy_give_fee() {
                return zy_give_fee;
            }

            public void setZy_give_fee(String zy_give_fee) {
                this.zy_give_fee = zy_give_fee;
            }

            public String getZy_number() {
                return zy_number;
            }

            public void setZy_number(String zy_number) {
                this.zy_number = zy_number;
            }

            public String getRy_date() {
                return ry_date;
            }

            public void setRy_date(String ry_date) {
                this.ry_date = ry_date;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getCy_date() {
                return cy_date;
            }

            public void setCy_date(String cy_date) {
                this.cy_date = cy_date;
            }

            public String getBz_name() {
                return bz_name;
            }

            public void setBz_name(String bz_name) {
                this.bz_name = bz_name;
            }

            public String getHosp_name() {
                return hosp_name;
            }

            public void setHosp_name(String hosp_name) {
                this.hosp_name = hosp_name;
            }
        }
    }
}
