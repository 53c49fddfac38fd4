/*
 * Wraps a DataBean that holds a single rul string. getData returns null until setData is called,
 * and getRul does the same until setRul is called.
 */
package com.briverex.patient.bean;

public class ServicePackageMxBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String rul;

        public String getRul() {
            return rul;
        }

        public void setRul(String rul) {
            this.rul = rul;
        }
    }
}
