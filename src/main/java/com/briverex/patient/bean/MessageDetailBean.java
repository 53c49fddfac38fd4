/*
 * Carries two shapes of message content at once: the top-level fields param, type, message_title,
 * url, img_path, create_date and content, and a data list whose DataBean entries hold param, type,
 * url, title, imgurl, createdate and content. The outer fields and the list entries are never
 * copied into each other, so a caller reads whichever set was filled. Every value is a String and
 * passes through its accessor unchanged.
 */
package com.briverex.patient.bean;

import java.util.List;

public class MessageDetailBean {

    /**
     * data is null until setData is called, and it can stay null while the outer fields are set,
     * or the other way round.
     */
    private List<DataBean> data;
    private String param;
    private String type;
    private String message_title;
    private String url;
    private String img_path;
    /**
     * create_date is a String that is never parsed, so no sorting or comparison by date happens
     * here.
     */
    private String create_date;
    private String content;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Its field names differ from the outer ones: title, imgurl and createdate here, against
     * message_title, img_path and create_date above. Code that moves values between the two shapes
     * therefore has to map them by hand.
     */
    public static class DataBean {

        private String param;
        private String type;
        private String url;
        private String title;
        private String imgurl;
        private String createdate;
        private String content;

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
