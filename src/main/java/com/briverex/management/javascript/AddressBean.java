package com.briverex.management.javascript;

import java.util.List;

/**
 * Address data a web page hands to the address picker: orgLevel names the level the lists
 * belong to; country holds the already chosen areas, countryData and data the choices of a level.
 */
public class AddressBean {
    private String orgLevel;
    private List<CountryBean> country;
    private List<CountryBean> countryData;
    private List<CountryBean> data;

    public String getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(String orgLevel) {
        this.orgLevel = orgLevel;
    }

    public List<CountryBean> getCountry() {
        return country;
    }

    public void setCountry(List<CountryBean> country) {
        this.country = country;
    }

    public List<CountryBean> getCountryData() {
        return countryData;
    }

    public void setCountryData(List<CountryBean> countryData) {
        this.countryData = countryData;
    }

    public List<CountryBean> getData() {
        return data;
    }

    public void setData(List<CountryBean> data) {
        this.data = data;
    }

    public static class CountryBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
