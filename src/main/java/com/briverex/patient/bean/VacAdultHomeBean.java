/*
 * Carries vaccine entries, each with id, name, image and introduce strings, in two places: a data
 * list of DataBean items, and the same four fields on the outer object itself. The outer fields
 * and those of each DataBean are separate storage, so setting one never changes the other.
 * Accessors pass values through with no checks.
 */
package com.briverex.patient.bean;

import java.util.List;

public class VacAdultHomeBean {

    /**
     * Elements are the nested DataBean; the list reference is stored and returned without copying,
     * and is null until set.
     */
    private List<DataBean> data;
    private String vaccineid;
    private String vaccinename;
    private String vaccineimg;
    private String introduce;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getVaccineid() {
        return vaccineid;
    }

    public void setVaccineid(String vaccineid) {
        this.vaccineid = vaccineid;
    }

    public String getVaccinename() {
        return vaccinename;
    }

    public void setVaccinename(String vaccinename) {
        this.vaccinename = vaccinename;
    }

    public String getVaccineimg() {
        return vaccineimg;
    }

    public void setVaccineimg(String vaccineimg) {
        this.vaccineimg = vaccineimg;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Same four fields and accessor names as the outer class, but a distinct type, so an outer
     * object can't stand in for an element.
     */
    public static class DataBean {

        private String vaccineid;
        private String vaccinename;
        private String vaccineimg;
        private String introduce;

        public String getVaccineid() {
            return vaccineid;
        }

        public void setVaccineid(String vaccineid) {
            this.vaccineid = vaccineid;
        }

        public String getVaccinename() {
            return vaccinename;
        }

        public void setVaccinename(String vaccinename) {
            this.vaccinename = vaccinename;
        }

        public String getVaccineimg() {
            return vaccineimg;
        }

        public void setVaccineimg(String vaccineimg) {
            this.vaccineimg = vaccineimg;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }
}
