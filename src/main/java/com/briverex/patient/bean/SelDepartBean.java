/*
 * Pairs a department name with a detail string through plain getters and setters. Both start null
 * and are stored exactly as passed.
 */
package com.briverex.patient.bean;

public class SelDepartBean {

    private String departmentName;
    private String departmentDetail;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentDetail() {
        return departmentDetail;
    }

    public void setDepartmentDetail(String departmentDetail) {
        this.departmentDetail = departmentDetail;
    }
}
