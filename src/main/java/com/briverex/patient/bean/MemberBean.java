/*
 * Describes one member as a set of String fields, namely identity, relationship, address,
 * birthdate, organisation and mobile, plus a data list of DataBean records that carry a second,
 * overlapping set of person fields such as name, sex, id_number, org_id and addresses. The outer
 * class and DataBean both implement Serializable, so a MemberBean and its list can go through Java
 * serialization as long as the List object it holds is itself serializable. Accessors pass values
 * through untouched, and no field is derived from another.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization id is computed from the class's shape;
 * adding or removing a field changes it, and instances serialized before that change no longer
 * deserialize.
 */
public class MemberBean implements Serializable {

    /**
     * data is null until setData is called, and the list passed in is kept by reference, not
     * copied.
     */
    private List<DataBean> data;
    private String name;
    private String person_id;
    private String sex;
    private String id_number;
    private String person_org_id;
    /**
     * relationship and relationshipName are two separate fields, and setting one never updates the
     * other, so a caller that changes either has to keep them consistent.
     */
    private String relationship;
    private String relationshipName;
    private String domicile_address;
    /**
     * birthdate is a plain String that is never parsed, so any format is accepted and no age is
     * derived from it here.
     */
    private String birthdate;
    private String org_name;
    private String org_id;
    private String user_person_id;
    /**
     * is_available is public and has no getter or setter, so it is read and written directly as a
     * field, and code that only goes through get/set methods will not reach it.
     */
    public String is_available;
    private String mobile;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getPerson_org_id() {
        return person_org_id;
    }

    public void setPerson_org_id(String person_org_id) {
        this.person_org_id = person_org_id;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    public void setRelationshipName(String relationshipName) {
        this.relationshipName = relationshipName;
    }

    public String getDomicile_address() {
        return domicile_address;
    }

    public void setDomicile_address(String domicile_address) {
        this.domicile_address = domicile_address;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getUser_person_id() {
        return user_person_id;
    }

    public void setUser_person_id(String user_person_id) {
        this.user_person_id = user_person_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Static nested and Serializable on its own, so each record can be created without a
     * MemberBean. It repeats name, sex, id_number, mobile and org_id from the outer class, but the
     * two sets are never linked, so the same field can hold different values in each.
     */
    public static class DataBean implements Serializable {

        /**
         * if_default and ifupdate are text, not booleans, and are never interpreted here.
         */
        private String if_default;
        private String id_number;
        private String policestation;
        private String ifupdate;
        private String name;
        private String sex;
        private String org_name;
        private String present_address;
        private String mobile;
        private String p_org_name;
        private String shippingaddress;
        private String org_id;
        private String p_org_id;

        public String getIf_default() {
            return if_default;
        }

        public void setIf_default(String if_default) {
            this.if_default = if_default;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getPolicestation() {
            return policestation;
        }

        public void setPolicestation(String policestation) {
            this.policestation = policestation;
        }

        public String getIfupdate() {
            return ifupdate;
        }

        public void setIfupdate(String ifupdate) {
            this.ifupdate = ifupdate;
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

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getPresent_address() {
            return present_address;
        }

        public void setPresent_address(String present_address) {
            this.present_address = present_address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getP_org_name() {
            return p_org_name;
        }

        public void setP_org_name(String p_org_name) {
            this.p_org_name = p_org_name;
        }

        public String getShippingaddress() {
            return shippingaddress;
        }

        public void setShippingaddress(String shippingaddress) {
            this.shippingaddress = shippingaddress;
        }

        public String getOrg_id() {
            return org_id;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public String getP_org_id() {
            return p_org_id;
        }

        public void setP_org_id(String p_org_id) {
            this.p_org_id = p_org_id;
        }
    }
}
