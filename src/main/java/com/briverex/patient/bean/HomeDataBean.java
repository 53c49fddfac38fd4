/*
 * Gathers six independent lists, each with a plain getter and setter and each null until set.
 * Setting one list leaves the others untouched.
 */
package com.briverex.patient.bean;

import java.util.List;

public class HomeDataBean {

    private List<AppMenu> appMenu;
    private List<HealthData> healthData;
    private List<NewsData> newsData;
    private List<PackData> packData;
    /**
     * hospData holds HospData entries, the flat type with name, dict, img_url and h_id.
     */
    private List<HospData> hospData;
    private List<ServiceData> serviceData;

    /**
     * The getters hand back the stored list itself, so adding or removing items through the result
     * changes this bean's content.
     */
    public List<AppMenu> getAppMenu() {
        return appMenu;
    }

    public void setAppMenu(List<AppMenu> appMenu) {
        this.appMenu = appMenu;
    }

    public List<HealthData> getHealthData() {
        return healthData;
    }

    public void setHealthData(List<HealthData> healthData) {
        this.healthData = healthData;
    }

    public List<NewsData> getNewsData() {
        return newsData;
    }

    public void setNewsData(List<NewsData> newsData) {
        this.newsData = newsData;
    }

    public List<PackData> getPackData() {
        return packData;
    }

    public void setPackData(List<PackData> packData) {
        this.packData = packData;
    }

    public List<HospData> getHospData() {
        return hospData;
    }

    public void setHospData(List<HospData> hospData) {
        this.hospData = hospData;
    }

    public List<ServiceData> getServiceData() {
        return serviceData;
    }

    public void setServiceData(List<ServiceData> serviceData) {
        this.serviceData = serviceData;
    }
}
