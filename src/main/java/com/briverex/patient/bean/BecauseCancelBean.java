/*
 * Holds a list of DataBean entries, each carrying one text string, behind plain getters and
 * setters.
 */
package com.briverex.patient.bean;

import java.util.List;

public class BecauseCancelBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
