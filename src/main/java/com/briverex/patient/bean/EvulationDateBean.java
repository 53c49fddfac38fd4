/*
 * Carries one evaluation entry: duty, doctorId and name as strings, plus an integer starLevel.
 */
package com.briverex.patient.bean;

public class EvulationDateBean {

    private String duty;
    private String doctorId;
    /**
     * starLevel is a primitive int, so an instance whose setter is never called reports 0 rather
     * than null, and nothing bounds its range.
     */
    private int starLevel;
    private String name;

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
