/*
 * Stores three strings, s_id, img_url and name, each null until its setter runs. The getters
 * return them unchanged, and img_url is not validated.
 */
package com.briverex.patient.bean;

public class ServiceData {

    private String s_id;
    private String img_url;
    private String name;

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
