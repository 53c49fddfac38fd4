/*
 * Holds a list of data objects, each wrapping its own list of person entries. A person entry has
 * an id number, a name, a sex and two further text fields. Reaching a person takes two levels of
 * lists, getData() then getList(), and either level may be null or empty because nothing here
 * fills defaults.
 */
package com.briverex.patient.bean;

import java.util.List;

public class NongHePersonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Inner list of person entries. The getter hands back the stored list, not a copy.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id_number;
            private String name;
            private String nhnewyear;
            /**
             * Stored as text like every other field here. Whatever values it takes are interpreted
             * by the caller, not by this class.
             */
            private String ifnh;
            private String sex;

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNhnewyear() {
                return nhnewyear;
            }

            public void setNhnewyear(String nhnewyear) {
                this.nhnewyear = nhnewyear;
            }

            public String getIfnh() {
                return ifnh;
            }

            public void setIfnh(String ifnh) {
                this.ifnh = ifnh;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }
    }
}
