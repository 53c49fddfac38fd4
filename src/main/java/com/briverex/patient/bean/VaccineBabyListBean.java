/*
 * Carries baby entries (id, name, birthday, sexcode) both as a data list of DataBean items and as
 * the same four fields on the outer object; the two sets are stored separately. Every accessor
 * assigns or returns its field directly, so unset values read null.
 */
package com.briverex.patient.bean;

import java.util.List;

public class VaccineBabyListBean {

    private List<DataBean> data;
    private String id;
    private String name;
    /**
     * A String with no date parsing or validation, so any text set is returned unchanged.
     */
    private String birthday;
    /**
     * Held as text rather than a number or enum; the class puts no limits on its value.
     */
    private String sexcode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSexcode() {
        return sexcode;
    }

    public void setSexcode(String sexcode) {
        this.sexcode = sexcode;
    }

    /**
     * Distinct from the outer class despite equal fields, so list elements can't be outer
     * instances.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String birthday;
        private String sexcode;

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

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSexcode() {
            return sexcode;
        }

        public void setSexcode(String sexcode) {
            this.sexcode = sexcode;
        }
    }
}
