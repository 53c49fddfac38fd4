/*
 * Wraps a DataBean whose index list holds IndexBean entries, each with three String fields,
 * `nsrc`, `nurl` and `names`. The classes only store and return references, with no checks.
 */
package com.briverex.patient.bean;

import java.util.List;

public class LoadImageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * index is null until setIndex is called, so an empty list and a null one are different
         * states that callers must both handle.
         */
        private List<IndexBean> index;

        public List<IndexBean> getIndex() {
            return index;
        }

        public void setIndex(List<IndexBean> index) {
            this.index = index;
        }

        public static class IndexBean {

            private String nsrc;
            private String nurl;
            private String names;

            public String getNsrc() {
                return nsrc;
            }

            public void setNsrc(String nsrc) {
                this.nsrc = nsrc;
            }

            public String getNurl() {
                return nurl;
            }

            public void setNurl(String nurl) {
                this.nurl = nurl;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }
        }
    }
}
