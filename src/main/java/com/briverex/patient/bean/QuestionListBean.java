/*
 * Holds a page of question rows under one data object, together with a total count. It also
 * declares ListBean, a flat holder with public fields. Rows carry qid, question, person name,
 * creation time, sex and status strings through getters and setters. ListBean has no methods and
 * is not referenced from the data tree.
 */
package com.briverex.patient.bean;

import java.util.List;

public class QuestionListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RowsBean> rows;
        /**
         * A primitive that reads 0 when unset. Nothing here ties it to rows.size(), so it cannot
         * be used to infer how many rows this object holds.
         */
        private int total;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class RowsBean {

            private String qid;
            private String status;
            private String question;
            private String personname;
            private String createtime;
            /**
             * Status, evaluation status and read state are all strings. Callers compare them as
             * text and must handle null.
             */
            private String evalstatus;
            private String isreaded;
            private String sex;

            public String getQid() {
                return qid;
            }

            public void setQid(String qid) {
                this.qid = qid;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getPersonname() {
                return personname;
            }

            public void setPersonname(String personname) {
                this.personname = personname;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getEvalstatus() {
                return evalstatus;
            }

            public void setEvalstatus(String evalstatus) {
                this.evalstatus = evalstatus;
            }

            public String getIsreaded() {
                return isreaded;
            }

            public void setIsreaded(String isreaded) {
                this.isreaded = isreaded;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }
    }

    /**
     * Its public fields are set and read directly, with no accessors. RowsBean uses different
     * field names, so code written against one class cannot read the other by the same names.
     */
    public static class ListBean {

        public String question;
        public String status;
        public String name;
        public String create_date;
        public String evaluation_status;
        public String is_readed;
        public String sex;
        public String health_question_id;
    }
}
