/*
 * Public record of nine strings for one course video; every value, video_length included, is kept
 * as text.
 */
package com.briverex.patient.bean;

public class HealthyStudyVideoBean {
    public String video_name;
    public String thumbnail;
    public String resource_url;
    public String resource_title;
    public String resource_tid;
    public String course_status;
    public String video_status;
    public String video_length;
    public String video_history;
}
