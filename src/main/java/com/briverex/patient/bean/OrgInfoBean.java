/*
 * Pairs an OrgBean detail with its list of ServicePackageBean packs, both reached through plain
 * getters and setters and null until set.
 */
package com.briverex.patient.bean;

import java.util.List;

public class OrgInfoBean  {

    private OrgBean detail;
    private List<ServicePackageBean> service_packs;

    public OrgBean getDetail() {
        return detail;
    }

    public void setDetail(OrgBean detail) {
        this.detail = detail;
    }

    public List<ServicePackageBean> getService_packs() {
        return service_packs;
    }

    public void setService_packs(List<ServicePackageBean> service_packs) {
        this.service_packs = service_packs;
    }

}
