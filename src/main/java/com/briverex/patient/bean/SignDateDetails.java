/*
 * Holds a list of DataBean entries, each with idCardNumber, TId, isCommented, createDate and
 * projectName as strings. The list is stored by reference, and every field starts null.
 */
package com.briverex.patient.bean;

import java.util.List;

public class SignDateDetails {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String idCardNumber;
        /**
         * TId begins with two capitals, so under JavaBeans rules getTId and setTId map to a
         * property named TId rather than tId. This matters for any tool that matches names.
         */
        private String TId;
        /**
         * isCommented is a String, not a boolean, so callers compare its text rather than test it
         * directly.
         */
        private String isCommented;
        private String createDate;
        private String projectName;

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public String getTId() {
            return TId;
        }

        public void setTId(String TId) {
            this.TId = TId;
        }

        public String getIsCommented() {
            return isCommented;
        }

        public void setIsCommented(String isCommented) {
            this.isCommented = isCommented;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }
}
