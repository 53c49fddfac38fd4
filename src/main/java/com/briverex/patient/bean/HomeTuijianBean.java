/*
 * Wraps a list of entries under data.body, where each BodyBean carries six strings: names, nsrc,
 * ndate, nurl, confirm and nid. Nothing is parsed or checked, so ndate is not a date object and
 * nurl is not validated.
 */
package com.briverex.patient.bean;

import java.util.List;

public class HomeTuijianBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The list is called body here, not rows, so code that follows other beans' getRows()
         * chains must call getBody() instead.
         */
        private List<BodyBean> body;

        public List<BodyBean> getBody() {
            return body;
        }

        public void setBody(List<BodyBean> body) {
            this.body = body;
        }

        public static class BodyBean {

            private String names;
            private String nsrc;
            private String ndate;
            private String nurl;
            /**
             * confirm is a String rather than a boolean, so callers must compare its text.
             */
            private String confirm;
            /**
             * nid is a plain String, and this class does not ensure it is unique across the list.
             */
            private String nid;

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getNsrc() {
                return nsrc;
            }

            public void setNsrc(String nsrc) {
                this.nsrc = nsrc;
            }

            public String getNdate() {
                return ndate;
            }

            public void setNdate(String ndate) {
                this.ndate = ndate;
            }

            public String getNurl() {
                return nurl;
            }

            public void setNurl(String nurl) {
                this.nurl = nurl;
            }

            public String getConfirm() {
                return confirm;
            }

            public void setConfirm(String confirm) {
                this.confirm = confirm;
            }

            public String getNid() {
                return nid;
            }

            public void setNid(String nid) {
                this.nid = nid;
            }
        }
    }
}
