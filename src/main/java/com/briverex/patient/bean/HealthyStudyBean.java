/*
 * Carries a course with its list of HealthyStudyVideoBean entries, one separate data video, and
 * result and message strings, all as public fields.
 */
package com.briverex.patient.bean;

import java.util.ArrayList;

public class HealthyStudyBean {

    public HealthyStudyVideoBean data;
    public String result;
    public String message;
    public String id;
    public ArrayList<HealthyStudyVideoBean> video;
    public String course_image;
    public String course_thumb;
    public String course_name;
    public String course_exam;
    public String course_status;
    public String exam_status;
}
