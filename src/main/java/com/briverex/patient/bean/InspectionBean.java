/*
 * Holds a list of records, each a flat set of String fields: an item name and code, a name, sex
 * and age, `mznumber`, a department and doctor, a sample number and type, two staff names, three
 * dates, a result text, an id and a hospital name. The outer object only wraps the list, and every
 * value lives in the nested DataBean. Getters and setters pass references straight through with no
 * checks, defaults or copies, so anything never set reads back as null.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

public class InspectionBean {

    /**
     * The list is kept by reference, so a caller that later changes the list it passed to setData
     * also changes this object; data stays null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no enclosing InspectionBean and can be built or deserialized on
     * its own. It alone implements Serializable, which lets a single record go through Java
     * serialization even though the wrapper class does not.
     */
    public static class DataBean implements Serializable {

        private String itemname;
        private String sex;
        private String name;
        /**
         * Age is text, not a number, so no parsing or range check happens here, and any unit or
         * suffix in the value is kept as it is.
         */
        private String age;
        private String mznumber;
        private String department;
        private String doctor;
        private String samplenumber;
        private String checkoutuser;
        private String sampletype;
        private String auditoruser;
        /**
         * The three date fields are plain Strings that are never parsed or compared, so this class
         * does not enforce any order between the inspection, checkout and report dates.
         */
        private String inspectdate;
        private String checkoutdate;
        private String reportdate;
        private String checkoutresult;
        private String itemcode;
        private String id;
        private String hospname;

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getMznumber() {
            return mznumber;
        }

        public void setMznumber(String mznumber) {
            this.mznumber = mznumber;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getDoctor() {
            return doctor;
        }

        public void setDoctor(String doctor) {
            this.doctor = doctor;
        }

        public String getSamplenumber() {
            return samplenumber;
        }

        public void setSamplenumber(String samplenumber) {
            this.samplenumber = samplenumber;
        }

        public String getCheckoutuser() {
            return checkoutuser;
        }

        public void setCheckoutuser(String checkoutuser) {
            this.checkoutuser = checkoutuser;
        }

        public String getSampletype() {
            return sampletype;
        }

        public void setSampletype(String sampletype) {
            this.sampletype = sampletype;
        }

        public String getAuditoruser() {
            return auditoruser;
        }

        public void setAuditoruser(String auditoruser) {
            this.auditoruser = auditoruser;
        }

        public String getInspectdate() {
            return inspectdate;
        }

        public void setInspectdate(String inspectdate) {
            this.inspectdate = inspectdate;
        }

        public String getCheckoutdate() {
            return checkoutdate;
        }

        public void setCheckoutdate(String checkoutdate) {
            this.checkoutdate = checkoutdate;
        }

        public String getReportdate() {
            return reportdate;
        }

        public void setReportdate(String reportdate) {
            this.reportdate = reportdate;
        }

        public String getCheckoutresult() {
            return checkoutresult;
        }

        public void setCheckoutresult(String checkoutresult) {
            this.checkoutresult = checkoutresult;
        }

        public String getItemcode() {
            return itemcode;
        }

        public void setItemcode(String itemcode) {
            this.itemcode = itemcode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHospname() {
            return hospname;
        }

        public void setHospname(String hospname) {
            this.hospname = hospname;
        }
    }
}
