/*
 * Groups a list of persons with a list of doctor advisory entries.
 */
package com.briverex.patient.bean;

import java.util.List;

public class AdvisoryCreateBean {
    public List<AdvisoryPersonBean> person_info;
    public List<AdvisoryBean> doctor;
}
