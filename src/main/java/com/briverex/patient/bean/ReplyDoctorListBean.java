/*
 * Holds a list of DataBean entries, each with duty, id, name and starlevel strings. getData
 * returns the stored list itself, or null before setData is called.
 */
package com.briverex.patient.bean;

import java.util.List;

public class ReplyDoctorListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * setData keeps the reference passed in and does not copy it.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String duty;
        private String id;
        private String name;
        /**
         * starlevel is a String, so any numeric comparison needs the caller to parse it first.
         */
        private String starlevel;

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStarlevel() {
            return starlevel;
        }

        public void setStarlevel(String starlevel) {
            this.starlevel = starlevel;
        }
    }
}
