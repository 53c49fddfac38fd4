/*
 * Holds one organization entry for an area lookup as three strings, org_code, father_code and
 * org_names. Each is read and written through a plain getter and setter with no checks.
 */
package com.briverex.patient.bean;

/**
 * 按地区查询签约机构
 */

public class AreaBean {
    private String org_code;

    private String father_code;

    private String org_names;

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getFather_code() {
        return father_code;
    }

    public void setFather_code(String father_code) {
        this.father_code = father_code;
    }

    public String getOrg_names() {
        return org_names;
    }

    public void setOrg_names(String org_names) {
        this.org_names = org_names;
    }
}
