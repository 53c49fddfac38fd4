/*
 * Holds two lists and an integer count. The head list has entries pairing a code id with a code
 * name, and the body list has entries describing individual news items. Every field is reached
 * through a plain getter and setter, and nothing links count to the size of either list.
 */
package com.briverex.patient.bean;

import java.util.List;

public class NewsBean {

    private List<HeadBean> head;
    private List<BodyBean> body;
    /**
     * A primitive, so it reads 0 when never set. Callers should not assume it equals body.size(),
     * since no code here keeps the two in step.
     */
    private int count;

    public List<HeadBean> getHead() {
        return head;
    }

    public void setHead(List<HeadBean> head) {
        this.head = head;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static class BodyBean {

        /**
         * Flag-like values such as if_delete and confirm are strings, not booleans. Callers
         * compare them as text and must decide how to treat null.
         */
        private String if_delete;
        private String news_link;
        private String news_tid;
        private String news_title;
        private String thumbnail_address;
        private String confirm;
        private String news_date;
        /**
         * The reading number and the news date arrive as text. Display needs no parse, but sorting
         * or arithmetic does.
         */
        private String reading_number;

        public String getIf_delete() {
            return if_delete;
        }

        public void setIf_delete(String if_delete) {
            this.if_delete = if_delete;
        }

        public String getNews_link() {
            return news_link;
        }

        public void setNews_link(String news_link) {
            this.news_link = news_link;
        }

        public String getNews_tid() {
            return news_tid;
        }

        public void setNews_tid(String news_tid) {
            this.news_tid = news_tid;
        }

        public String getNews_title() {
            return news_title;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public String getThumbnail_address() {
            return thumbnail_address;
        }

        public void setThumbnail_address(String thumbnail_address) {
            this.thumbnail_address = thumbnail_address;
        }

        public String getConfirm() {
            return confirm;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public String getNews_date() {
            return news_date;
        }

        public void setNews_date(String news_date) {
            this.news_date = news_date;
        }

        public String getReading_number() {
            return reading_number;
        }

        public void setReading_number(String reading_number) {
            this.reading_number = reading_number;
        }
    }

    /**
     * Head entries are independent of body entries. Nothing here relates a code id to any news
     * item.
     */
    public static class HeadBean {

        private String code_id;
        private String code_name;

        public String getCode_id() {
            return code_id;
        }

        public void setCode_id(String code_id) {
            this.code_id = code_id;
        }

        public String getCode_name() {
            return code_name;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }
    }
}
