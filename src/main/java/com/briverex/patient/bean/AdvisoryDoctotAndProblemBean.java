/*
 * Bundles a list of doctors with a list of advisory entries in one object.
 */
package com.briverex.patient.bean;

import java.util.List;

public class AdvisoryDoctotAndProblemBean {
    public List<AdvisoryDoctorListBean> doctor;
    public List<AdvisoryBean> advisory_info;
}
