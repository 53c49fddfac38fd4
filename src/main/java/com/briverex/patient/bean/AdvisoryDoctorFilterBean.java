/*
 * Holds two option lists, type_info and duty_info, built from existing advisory beans.
 */
package com.briverex.patient.bean;

import java.util.List;

public class AdvisoryDoctorFilterBean {
    public List<AdvisoryDoctorBean> type_info;
    public List<AdvisoryDoctorListBean>duty_info;
}
