/*
 * Holds a list of DataBean entries, each with three String fields, id_number, name and sex, which
 * are set and read back with no checks.
 */
package com.briverex.patient.bean;

import java.util.List;

public class MbNewPersonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * id_number is text, so leading zeros or letters in it survive unchanged; it is never
         * parsed as a number.
         */
        private String id_number;
        private String name;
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
