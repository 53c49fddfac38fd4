/*
 * Models a fixed three-level tree. The top-level data list holds DataBean nodes, each with names
 * and a children list of ChildrenBeanX. Each ChildrenBeanX has names and its own children list of
 * ChildrenBean leaves, which carry org, names and curl. The leaves declare no children, so the
 * depth cannot grow past three.
 */
package com.briverex.patient.bean;

import java.util.List;

public class IndexRegionBean {

    /**
     * data is a list directly rather than an object wrapping rows, so it is read with getData()
     * and iterated at once.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String names;
        private List<ChildrenBeanX> children;

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBeanX> children) {
            this.children = children;
        }

        public static class ChildrenBeanX {

            private String names;
            /**
             * Both children lists may be null as well as empty, so a walker must check each one
             * before iterating.
             */
            private List<ChildrenBean> children;

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            public static class ChildrenBean {

                private String org;
                private String names;
                private String curl;

                public String getOrg() {
                    return org;
                }

                public void setOrg(String org) {
                    this.org = org;
                }

                public String getNames() {
                    return names;
                }

                public void setNames(String names) {
                    this.names = names;
                }

                public String getCurl() {
                    return curl;
                }

                public void setCurl(String curl) {
                    this.curl = curl;
                }
            }
        }
    }
}
