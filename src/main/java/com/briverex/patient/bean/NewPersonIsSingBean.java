/*
 * Holds a list of DataBean entries, each with id_number, if_select and names as Strings, passed
 * through the accessors unchanged.
 */
package com.briverex.patient.bean;

import java.util.List;

public class NewPersonIsSingBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id_number;
        /**
         * if_select is text, not a boolean, and nothing here reads it to choose among entries, so
         * any selection rule is applied by the caller.
         */
        private String if_select;
        private String names;

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getIf_select() {
            return if_select;
        }

        public void setIf_select(String if_select) {
            this.if_select = if_select;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }
    }
}
