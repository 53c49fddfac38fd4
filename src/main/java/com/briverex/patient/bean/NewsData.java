/*
 * Holds one news entry as ten private strings behind plain getters and setters, with a toString
 * that prints every field. It implements Serializable but declares no serialVersionUID, so the JVM
 * derives one from the class shape, and adding, removing or retyping a field makes older
 * serialized copies fail with InvalidClassException.
 */
package com.briverex.patient.bean;

import java.io.Serializable;

/**
 * Getters hand back the stored strings directly and setters accept any value, null included.
 */
public class NewsData implements Serializable {
    //首页的‘健康快讯’模块的item

    private String news_tid;
    private String news_title;
    private String news_link;
    private String news_type;
    private String reading_number;
    private String thumbnail_address;
    private String issued;
    private String news_publisher;
    private String news_date;
    private String confirm;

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

    public String getNews_link() {
        return news_link;
    }

    public void setNews_link(String news_link) {
        this.news_link = news_link;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    /**
     * Returned as a string, so callers that sort by or add to this count must parse it first, and
     * a non-numeric value fails that parse.
     */
    public String getReading_number() {
        return reading_number;
    }

    public void setReading_number(String reading_number) {
        this.reading_number = reading_number;
    }

    public String getThumbnail_address() {
        return thumbnail_address;
    }

    public void setThumbnail_address(String thumbnail_address) {
        this.thumbnail_address = thumbnail_address;
    }

    public String getIssued() {
        return issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public String getNews_publisher() {
        return news_publisher;
    }

    public void setNews_publisher(String news_publisher) {
        this.news_publisher = news_publisher;
    }

    public String getNews_date() {
        return news_date;
    }

    public void setNews_date(String news_date) {
        this.news_date = news_date;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    /**
     * Prints all ten fields in declaration order, each wrapped in single quotes, so a null field
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "NewsData{" +
                "news_tid='" + news_tid + '\'' +
                ", news_title='" + news_title + '\'' +
                ", news_link='" + news_link + '\'' +
                ", news_type='" + news_type + '\'' +
                ", reading_number='" + reading_number + '\'' +
                ", thumbnail_address='" + thumbnail_address + '\'' +
                ", issued='" + issued + '\'' +
                ", news_publisher='" + news_publisher + '\'' +
                ", news_date='" + news_date + '\'' +
                ", confirm='" + confirm + '\'' +
                '}';
    }
}
