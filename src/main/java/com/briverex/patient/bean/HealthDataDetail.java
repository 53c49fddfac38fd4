/*
 * Holds one measurement record: value, sub_value, measure_date and result, all as strings stored
 * unchanged.
 */
package com.briverex.patient.bean;

public class HealthDataDetail {

    /**
     * sub_value is separate from value; this class never combines or validates the two, and it
     * does not parse measure_date.
     */
    private String sub_value;
    private String value;
    private String measure_date;
    private String result;

    public String getSub_value() {
        return sub_value;
    }

    public void setSub_value(String sub_value) {
        this.sub_value = sub_value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMeasure_date() {
        return measure_date;
    }

    public void setMeasure_date(String measure_date) {
        this.measure_date = measure_date;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
