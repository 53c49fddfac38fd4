/*
 * Holds one question's detail in two places. A nested data object carries an id, status, sex, age
 * and a list of dated entries with text, author, images and a flag. The outer class also declares
 * its own public string fields, which have no accessors and are read and written directly. Only
 * data goes through getData and setData.
 */
package com.briverex.patient.bean;

import java.util.List;

public class ProblemDetailBean {

    private DataBean data;
    /**
     * These public fields are separate from the values inside data. For example, sex here and sex
     * in DataBean are two independent strings, and setting one leaves the other unchanged.
     */
    public String content;
    public String create_date;
    public String create_username;
    public String sex;
    public String id_number;
    public String img_path;
    public String name;
    public String identity;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<DateBean> data;
        private String QId;
        private String status;
        private String sex;
        private String age;

        public List<DateBean> getData() {
            return data;
        }

        public void setData(List<DateBean> data) {
            this.data = data;
        }

        /**
         * The field QId gives the accessor names getQId and setQId. Under the JavaBeans naming
         * rule the property name stays QId, because its first two letters are upper case.
         */
        public String getQId() {
            return QId;
        }

        public void setQId(String QId) {
            this.QId = QId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        /**
         * Entries are named DateBean, distinct from the enclosing DataBean. Each holds one
         * question text with its creation time, person name, image list and flag.
         */
        public static class DateBean {

            private String question;
            private String createTime;
            private String personName;
            /**
             * Image list for an entry. It may be null or empty, and the getter returns the stored
             * list itself.
             */
            private List<String> quesImg;
            private String flag;

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getPersonName() {
                return personName;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public List<String> getQuesImg() {
                return quesImg;
            }

            public void setQuesImg(List<String> quesImg) {
                this.quesImg = quesImg;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }
        }
    }
}
