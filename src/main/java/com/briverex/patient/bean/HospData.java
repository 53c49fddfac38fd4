/*
 * A flat record of four strings (name, dict, img_url and h_id), each null until set and returned
 * exactly as stored.
 */
package com.briverex.patient.bean;

public class HospData {

    private String name;
    private String dict;
    /**
     * img_url is kept as plain text and never checked.
     */
    private String img_url;
    private String h_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDict() {
        return dict;
    }

    public void setDict(String dict) {
        this.dict = dict;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getH_id() {
        return h_id;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }
}
