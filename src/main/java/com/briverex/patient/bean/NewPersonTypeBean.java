/*
 * Holds a list of DataBean entries, each pairing a name with an id_number; both are Strings stored
 * and returned without checks.
 */
package com.briverex.patient.bean;

import java.util.List;

public class NewPersonTypeBean {

    /**
     * data is null until setData is called, and the list passed in is kept by reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        private String id_number;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }
    }
}
