/*
 * Holds two independent lists: data, a private list of DataBean entries with accessors, and list,
 * a public list of ListBean entries with none. Nothing connects the two, so filling one leaves the
 * other null.
 */
package com.briverex.patient.bean;

import java.util.List;

public class MessageListBean {

    private List<DataBean> data;
    /**
     * list is public and is accessed directly, since it has no getter or setter.
     */
    public List<ListBean> list;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * ListBean has only public String fields and no methods, so every value, unread_count
     * included, is set and read as text with no conversion.
     */
    public static class ListBean {

        public String last_message_content;
        public String sender_name;
        public String sender_avatar_url;
        public String last_message_date;
        public String unread_count;
        public String message_session_id;
    }

    public static class DataBean {

        private String content;
        private String name;
        private String icon;
        private String createdate;
        /**
         * messagenum is a String, not an int, and is never parsed here.
         */
        private String messagenum;
        private String tid;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getMessagenum() {
            return messagenum;
        }

        public void setMessagenum(String messagenum) {
            this.messagenum = messagenum;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }
    }
}
