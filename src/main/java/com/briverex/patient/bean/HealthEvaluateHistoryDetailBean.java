/*
 * Plain record of five public strings for one health evaluation history entry.
 */
package com.briverex.patient.bean;

public class HealthEvaluateHistoryDetailBean {
    public String type;
    public String resp_time;
    public String verdict;
    public String id;
    public String type_code;
}
