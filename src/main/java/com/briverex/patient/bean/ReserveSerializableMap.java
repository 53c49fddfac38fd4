/*
 * Wraps a String-keyed map of DataBean entries, each holding two counts stored as Strings; nothing
 * is computed or checked.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.Map;

/**
 * MapBean
 */
public class ReserveSerializableMap extends BaseBean{
    /**
     * Null until setMap runs. setMap keeps the given map itself, so later changes by the caller
     * are visible here.
     */
    private Map<String, DataBean> map;

    public Map<String, DataBean> getMap() {
        return map;
    }

    public void setMap(Map<String, DataBean> map) {
        this.map = map;
    }


    /**
     * One map value, static and not extending BaseBean. Both fields are null until set and stay
     * Strings, so comparing the two counts needs parsing first.
     */
    public static class DataBean {
        private String reserve_num;
        private String enable_res_num;

        public String getReserve_num() {
            return reserve_num;
        }

        public void setReserve_num(String reserve_num) {
            this.reserve_num = reserve_num;
        }

        public String getEnable_res_num() {
            return enable_res_num;
        }

        public void setEnable_res_num(String enable_res_num) {
            this.enable_res_num = enable_res_num;
        }

    }
}
