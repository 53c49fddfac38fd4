/*
 * Models a user reply: a token, a result and message pair, and a DataBean holding the user's
 * autonym, mobile and a nested tree of areas in orgJson. A second nested type, MenuDataBean,
 * groups menu entries of type DataBeanX under a catalog name and stands apart from the outer
 * fields. All accessors store and return values directly with no checks, so any field left unset
 * reads null.
 */
package com.briverex.patient.bean;

import java.util.List;

public class UserInFoBean {

    /**
     * Sits beside data rather than inside it; UserInfo keeps its own token field, and nothing in
     * this class copies one into the other.
     */
    private String token;
    private DataBean data;
    private String result;
    private String message;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String autonym;
        /**
         * Holds the root areas of the tree; getOrgJson returns the stored list reference as-is.
         */
        private List<OrgJsonBean> orgJson;
        private String mobile;

        public String getAutonym() {
            return autonym;
        }

        public void setAutonym(String autonym) {
            this.autonym = autonym;
        }

        public List<OrgJsonBean> getOrgJson() {
            return orgJson;
        }

        public void setOrgJson(List<OrgJsonBean> orgJson) {
            this.orgJson = orgJson;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /** One area of the user's area tree, in AddressNewBean's shape. */
        public static class OrgJsonBean {
            private String label;
            private String value;
            /**
             * Uses OrgJsonBean itself as the element type, so areas nest to any depth; a node
             * whose children is null or empty ends its branch.
             */
            private List<OrgJsonBean> children;
        }
    }

    /**
     * Groups a list of DataBeanX menu entries under one catalog_name; the list keeps the order it
     * was set with.
     */
    public static class MenuDataBean {

        private String catalog_name;
        private List<DataBeanX> data;

        public String getCatalog_name() {
            return catalog_name;
        }

        public void setCatalog_name(String catalog_name) {
            this.catalog_name = catalog_name;
        }

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        public static class DataBeanX {

            private String type;
            private String names;
            private String ico_url;
            /**
             * Held as a String like every other field, so any test of it is a text comparison made
             * by the caller, not a boolean check.
             */
            private String is_disable;
            private String target_url;
            private String if_params;
            /**
             * Related to is_disable by name only; the class does not tie the two together or
             * require either.
             */
            private String disable_msg;
            /**
             * params and if_params are separate strings; neither is parsed or checked against the
             * other here.
             */
            private String params;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getIco_url() {
                return ico_url;
            }

            public void setIco_url(String ico_url) {
                this.ico_url = ico_url;
            }

            public String getIs_disable() {
                return is_disable;
            }

            public void setIs_disable(String is_disable) {
                this.is_disable = is_disable;
            }

            public String getTarget_url() {
                return target_url;
            }

            public void setTarget_url(String target_url) {
                this.target_url = target_url;
            }

            public String getIf_params() {
                return if_params;
            }

            public void setIf_params(String if_params) {
                this.if_params = if_params;
            }

            public String getDisable_msg() {
                return disable_msg;
            }

            public void setDisable_msg(String disable_msg) {
                this.disable_msg = disable_msg;
            }

            public String getParams() {
                return params;
            }

            public void setParams(String params) {
                this.params = params;
            }
        }
    }
}
