/*
 * Holds appointment slot data in two shapes: one top-level date with its own slot list, and a list
 * of DataBean entries that each pair a date with their slots. Every value is a String, dates,
 * times, ids and surplusnum alike, and nothing here parses, checks or orders them. The setters
 * store the list references they are given, and the getters hand back those same lists, so a
 * change through one holder is seen by every other. Only the two slot classes are Serializable.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

public class VaccineReserResourBean {

    /**
     * Null until set; each entry has its own date and slot list, separate from the top-level
     * inoculatedate and subsresource.
     */
    private List<DataBean> data;
    private String inoculatedate;
    /**
     * Typed as the top-level SubsresourceBean, not DataBean.SubsresourceBean. The two have the
     * same fields but neither can be assigned to the other, so moving slots between levels means
     * copying each field.
     */
    private List<SubsresourceBean> subsresource;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getInoculatedate() {
        return inoculatedate;
    }

    public void setInoculatedate(String inoculatedate) {
        this.inoculatedate = inoculatedate;
    }

    public List<SubsresourceBean> getSubsresource() {
        return subsresource;
    }

    public void setSubsresource(List<SubsresourceBean> subsresource) {
        this.subsresource = subsresource;
    }

    public static class DataBean {

        private String inoculatedate;
        /**
         * Inside DataBean the simple name SubsresourceBean means the nested
         * DataBean.SubsresourceBean, because a member class shadows an enclosing class of the same
         * name.
         */
        private List<SubsresourceBean> subsresource;

        public String getInoculatedate() {
            return inoculatedate;
        }

        public void setInoculatedate(String inoculatedate) {
            this.inoculatedate = inoculatedate;
        }

        public List<SubsresourceBean> getSubsresource() {
            return subsresource;
        }

        public void setSubsresource(List<SubsresourceBean> subsresource) {
            this.subsresource = subsresource;
        }

        /**
         * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding
         * or renaming a field changes it. The enclosing classes are not Serializable, so only slot
         * objects can be written this way.
         */
        public static class SubsresourceBean implements Serializable {

            private String id;
            private String timeframe;
            private String starttime;
            private String endtime;
            private String surplusnum;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTimeframe() {
                return timeframe;
            }

            public void setTimeframe(String timeframe) {
                this.timeframe = timeframe;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getSurplusnum() {
                return surplusnum;
            }

            public void setSurplusnum(String surplusnum) {
                this.surplusnum = surplusnum;
            }
        }
    }

    public static class SubsresourceBean implements Serializable {

        private String id;
        private String timeframe;
        private String starttime;
        private String endtime;
        private String surplusnum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTimeframe() {
            return timeframe;
        }

        public void setTimeframe(String timeframe) {
            this.timeframe = timeframe;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getSurplusnum() {
            return surplusnum;
        }

        public void setSurplusnum(String surplusnum) {
            this.surplusnum = surplusnum;
        }
    }
}
