/*
 * Holds one child's details twice: seven String fields at the top level and the same seven inside
 * the DataBean returned by getData(). Nothing copies values between the two sets, so outer
 * getName() and getData().getName() are separate, and either may be null while the other is
 * filled. Neither class is Serializable, and every field, including birthday and the code fields,
 * is a plain String with no format check.
 */
package com.briverex.patient.bean;

public class VaccineSingleBabyInfoBean {

    /**
     * Null until setData is called, so getData().getName() throws NullPointerException unless data
     * has been set.
     */
    private DataBean data;
    private String name;
    private String sexCode;
    private String birthday;
    private String address;
    private String relationshipCode;
    private String childCode;
    private String idCardNumber;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public void setRelationshipCode(String relationshipCode) {
        this.relationshipCode = relationshipCode;
    }

    public String getChildCode() {
        return childCode;
    }

    public void setChildCode(String childCode) {
        this.childCode = childCode;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    /**
     * A static nested class, so it can be created without an outer instance. Its fields mirror the
     * outer ones one for one, and a field added to one class must be added to the other by hand to
     * keep them matching.
     */
    public static class DataBean {

        private String name;
        private String sexCode;
        private String birthday;
        private String address;
        private String relationshipCode;
        private String childCode;
        private String idCardNumber;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSexCode() {
            return sexCode;
        }

        public void setSexCode(String sexCode) {
            this.sexCode = sexCode;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRelationshipCode() {
            return relationshipCode;
        }

        public void setRelationshipCode(String relationshipCode) {
            this.relationshipCode = relationshipCode;
        }

        public String getChildCode() {
            return childCode;
        }

        public void setChildCode(String childCode) {
            this.childCode = childCode;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }
    }
}
