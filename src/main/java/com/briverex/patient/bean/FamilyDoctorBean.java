/*
 * Groups the signing organizations and their service packages as two lists. Both getters return
 * the stored list references, null until set, so edits by callers change this object.
 */
package com.briverex.patient.bean;

import java.util.List;

public class FamilyDoctorBean {
    private List<OrgBean> hospitals;//签约机构
    private List<ServicePackageBean> service_packs;//服务包（同机构数据）

    public List<OrgBean> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<OrgBean> hospitals) {
        this.hospitals = hospitals;
    }

    public List<ServicePackageBean> getService_packs() {
        return service_packs;
    }

    public void setService_packs(List<ServicePackageBean> service_packs) {
        this.service_packs = service_packs;
    }
}
