/*
 * Models a three-level response. The top level holds a result string and a DataBean wrapper, whose
 * data list holds DateBeanX groups. Each group has a type string and its own list of names/aid
 * entries. The classes only hold references and set no defaults, so any level may be null.
 */
package com.briverex.patient.bean;

import java.util.List;

public class DepartmentBean {

    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Outer wrapper whose single field is the list of DateBeanX groups.
     */
    public static class DataBean {

        private List<DateBeanXX.DateBeanX> data;

        public List<DateBeanXX.DateBeanX> getData() {
            return data;
        }

        public void setData(List<DateBeanXX.DateBeanX> data) {
            this.data = data;
        }
    }

    /**
     * DateBeanXX declares no members and serves only as an enclosing scope for DateBeanX.
     */
    public static class DateBeanXX {

        public static class DateBeanX {

            /**
             * Inside DateBeanX, DataBean resolves to the nested class declared below (names, aid),
             * which shadows the top-level DepartmentBean.DataBean. Code outside must write
             * DateBeanXX.DateBeanX.DataBean to reach it.
             */
            private List<DataBean> data;
            private String type;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static class DataBean {

                private String names;
                private String aid;

                public String getNames() {
                    return names;
                }

                public void setNames(String names) {
                    this.names = names;
                }

                public String getAid() {
                    return aid;
                }

                public void setAid(String aid) {
                    this.aid = aid;
                }
            }
        }
    }
}
