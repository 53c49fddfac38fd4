/*
 * Groups ServicePackageBean entries under one hospital_name, with a check_status flag for the
 * whole group. That flag is stored apart from each entry's own check_status and is never synced
 * with it.
 */
package com.briverex.patient.bean;

import java.util.List;

public class ShoppingCarDetailBean {

    private boolean check_status;
    private String hospital_name;
    private List<ServicePackageBean> detail;

    public boolean isCheck_status() {
        return check_status;
    }

    public void setCheck_status(boolean check_status) {
        this.check_status = check_status;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public List<ServicePackageBean> getDetail() {
        return detail;
    }

    public void setDetail(List<ServicePackageBean> detail) {
        this.detail = detail;
    }
}
