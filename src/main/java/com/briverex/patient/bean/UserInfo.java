/*
 * Flat user profile holding organisation id and name, autonym, person id, name, id number, sex,
 * mobile and token as strings, plus an orgJson area tree built from
 * UserInFoBean.DataBean.OrgJsonBean nodes. Getters and setters pass values through unchanged, and
 * unset fields read null.
 */
package com.briverex.patient.bean;

import java.util.List;

public class UserInfo {

    private String org_id;
    private String org_name;
    private String autonym;
    private String person_id;
    private String name;
    private String id_number;
    private String sex;
    private String mobile;
    private String token;
    /**
     * Shares its node type with UserInFoBean.DataBean, so the same OrgJsonBean objects can appear
     * in both classes.
     */
    private List<UserInFoBean.DataBean.OrgJsonBean> orgJson;

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getAutonym() {
        return autonym;
    }

    public void setAutonym(String autonym) {
        this.autonym = autonym;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the held list reference directly, so edits made through it change this object's
     * tree.
     */
    public List<UserInFoBean.DataBean.OrgJsonBean> getOrgJson() {
        return orgJson;
    }
}
