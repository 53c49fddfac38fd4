/*
 * Flat record of one team doctor with five string fields (name, duty, intro, img_url, tel); each
 * setter assigns and each getter returns the field unchanged, and unset fields stay null.
 */
package com.briverex.patient.bean;

public class TeamDoctorBean {

    private String name;
    private String duty;
    private String intro;
    /**
     * The underscore carries into the accessor names getImg_url and setImg_url.
     */
    private String img_url;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
