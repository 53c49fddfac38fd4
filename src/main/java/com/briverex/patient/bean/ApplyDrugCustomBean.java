/*
 * Holds a result string and two lists: WdListBean entries with labels, create_date, title_info and
 * tid, and YdListBean entries with create_date, title_info and answer. Every field is a String
 * behind a getter and setter, and nothing here converts, checks or links the two lists.
 */
package com.briverex.patient.bean;

import java.util.List;

public class ApplyDrugCustomBean {

    /**
     * Kept as a raw string; no success value is defined or checked in this class.
     */
    private String result;
    private List<WdListBean> wdList;
    private List<YdListBean> ydList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<WdListBean> getWdList() {
        return wdList;
    }

    public void setWdList(List<WdListBean> wdList) {
        this.wdList = wdList;
    }

    public List<YdListBean> getYdList() {
        return ydList;
    }

    public void setYdList(List<YdListBean> ydList) {
        this.ydList = ydList;
    }

    public static class WdListBean {

        /**
         * labels is a single String, so any split into separate labels is left to the reader.
         */
        private String labels;
        /**
         * Dates are kept as unparsed strings in both nested types.
         */
        private String create_date;
        private String title_info;
        /**
         * tid exists only on WdListBean; YdListBean has no id field.
         */
        private String tid;

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getTitle_info() {
            return title_info;
        }

        public void setTitle_info(String title_info) {
            this.title_info = title_info;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }
    }

    public static class YdListBean {

        private String create_date;
        private String title_info;
        /**
         * answer exists only on YdListBean, next to the create_date and title_info that both types
         * share.
         */
        private String answer;

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getTitle_info() {
            return title_info;
        }

        public void setTitle_info(String title_info) {
            this.title_info = title_info;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
