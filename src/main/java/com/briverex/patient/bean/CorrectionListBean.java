/*
 * Holds one correction record as eight independent String properties, each with a plain getter and
 * setter. Nothing is validated, converted or derived, so every value starts null and stays exactly
 * as it was set.
 */
package com.briverex.patient.bean;

public class CorrectionListBean {

    private String status;
    private String name;
    /**
     * The accessor names keep the underscore spelling of the fields (getOld_id_number,
     * getCreate_time), so anything that matches bean properties or fields by name depends on these
     * exact spellings.
     */
    private String old_id_number;
    private String create_time;
    private String curaddr_committee;
    private String phone;
    /**
     * phone and contact_number are separate fields, and setting one never fills the other.
     */
    private String contact_number;
    private String reason;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOld_id_number() {
        return old_id_number;
    }

    public void setOld_id_number(String old_id_number) {
        this.old_id_number = old_id_number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCuraddr_committee() {
        return curaddr_committee;
    }

    public void setCuraddr_committee(String curaddr_committee) {
        this.curaddr_committee = curaddr_committee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
