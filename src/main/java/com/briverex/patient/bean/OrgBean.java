/*
 * Describes one organisation entry: identifiers, name, image, type, address, introduction,
 * hotline, map coordinates and a list of ServicePackageBean items. All values are strings except
 * the package list. Each has a plain getter and setter with no validation.
 */
package com.briverex.patient.bean;

import java.util.List;

public class OrgBean {

    private String h_id;
    private String name;
    private String img_url;
    private String dict;
    /**
     * Null until set. The getter returns the stored list itself, so callers should check for null
     * before iterating.
     */
    private List<ServicePackageBean> service_packs;
    private String type;
    /**
     * Longitude and latitude are strings. Using them as coordinates needs both parsed to numbers,
     * which fails on null or non-numeric text.
     */
    private String lng;
    private String lat;
    private String address;
    private String introduce;
    /**
     * Hotline text is stored as given, with no format check.
     */
    private String hotline;

    public String getH_id() {
        return h_id;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDict() {
        return dict;
    }

    public void setDict(String dict) {
        this.dict = dict;
    }

    public List<ServicePackageBean> getService_packs() {
        return service_packs;
    }

    public void setService_packs(List<ServicePackageBean> service_packs) {
        this.service_packs = service_packs;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }
}
