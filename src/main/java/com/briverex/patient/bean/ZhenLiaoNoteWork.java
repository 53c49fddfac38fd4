/*
 * Models a four-level result: a top object holds result and message strings and one DataBean,
 * which holds a PersonInfoBean and a list of CfListBean entries, and each entry holds its own list
 * of CfmxBean entries. Every level is a plain getter and setter holder with no checks or copying,
 * so all values stay strings and each object or list reference stays null until it is set.
 * Reaching a CfmxBean therefore passes through getData, getCfList, a list element and getCfmx, and
 * any of these may be null.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

/**
 * Extends BaseBean, unlike Test, which declares no superclass.
 */
public class ZhenLiaoNoteWork extends BaseBean {

    private String result;
    private String message;
    /**
     * A single DataBean, not a list as in Test; null until setData is called.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the given reference, so a later change to that DataBean made through another variable
     * shows here too.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder, creatable without a ZhenLiaoNoteWork instance, pairing one
     * PersonInfoBean with a list of CfListBean.
     */
    public static class DataBean {

        private PersonInfoBean personInfo;
        /**
         * Stored and returned as the same list object, never copied; null until setCfList runs, so
         * iterate only after a null check.
         */
        private List<CfListBean> cfList;

        public PersonInfoBean getPersonInfo() {
            return personInfo;
        }

        public void setPersonInfo(PersonInfoBean personInfo) {
            this.personInfo = personInfo;
        }

        public List<CfListBean> getCfList() {
            return cfList;
        }

        public void setCfList(List<CfListBean> cfList) {
            this.cfList = cfList;
        }

        /**
         * Seven string fields with matching getters and setters; age is held as a String like the
         * rest, so a caller wanting a number must parse it and handle null or non-numeric text.
         */
        public static class PersonInfoBean {

            /**
             * id_number and ids_number, like names and ids_names, are distinct fields with
             * distinct accessors; setting one leaves its counterpart unchanged.
             */
            private String id_number;
            private String names;
            private String sex;
            private String pid;
            private String ids_number;
            private String ids_names;
            private String age;

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getIds_number() {
                return ids_number;
            }

            public void setIds_number(String ids_number) {
                this.ids_number = ids_number;
            }

            public String getIds_names() {
                return ids_names;
            }

            public void setIds_names(String ids_names) {
                this.ids_names = ids_names;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }
        }

        /**
         * Eleven string fields plus the cfmx list, with only the default constructor, so a fresh
         * instance has every field null.
         */
        public static class CfListBean {

            private String rowno;
            private String cf_id;
            private String cf_number;
            private String cf_type;
            private String hosp_names;
            private String cf_zyzd_name;
            /**
             * cf_total_fee is a string set independently of the cfmx entries; nothing here sums
             * the CfmxBean price values into it, so the two can disagree.
             */
            private String cf_total_fee;
            private String bz_name;
            /**
             * create_date is kept as raw text; no parsing or format check is applied on set or
             * get.
             */
            private String create_date;
            private String create_userid;
            private String mb_type;
            /**
             * Innermost list, null until setCfmx is called; the setter stores the caller's list
             * without copying.
             */
            private List<CfmxBean> cfmx;

            public String getCreate_userid() {
                return create_userid;
            }

            public void setCreate_userid(String create_userid) {
                this.create_userid = create_userid;
            }

            public String getCf_total_fee() {
                return cf_total_fee;
            }

            public void setCf_total_fee(String cf_total_fee) {
                this.cf_total_fee = cf_total_fee;
            }

            public String getRowno() {
                return rowno;
            }

            public void setRowno(String rowno) {
                this.rowno = rowno;
            }

            public String getBz_name() {
                return bz_name;
            }

            public void setBz_name(String bz_name) {
                this.bz_name = bz_name;
            }

            public String getCf_number() {
                return cf_number;
            }

            public void setCf_number(String cf_number) {
                this.cf_number = cf_number;
            }

            public String getCf_id() {
                return cf_id;
            }

            public void setCf_id(String cf_id) {
                this.cf_id = cf_id;
            }

            public String getHosp_names() {
                return hosp_names;
            }

            public void setHosp_names(String hosp_names) {
                this.hosp_names = hosp_names;
            }

            public String getMb_type() {
                return mb_type;
            }

            public void setMb_type(String mb_type) {
                this.mb_type = mb_type;
            }

            public String getCf_zyzd_name() {
                return cf_zyzd_name;
            }

            public void setCf_zyzd_name(String cf_zyzd_name) {
                this.cf_zyzd_name = cf_zyzd_name;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getCf_type() {
                return cf_type;
            }

            public void setCf_type(String cf_type) {
                this.cf_type = cf_type;
            }

            public List<CfmxBean> getCfmx() {
                return cfmx;
            }

            public void setCfmx(List<CfmxBean> cfmx) {
                this.cfmx = cfmx;
            }

            /**
             * Static nested holder of seven strings, the deepest level of the result; mx_yl and
             * price are strings, so any arithmetic must parse them first.
             */
            public static class CfmxBean {

                private String mx_pl_name;
                private String mx_yl;
                private String mx_yffl_name;
                /**
                 * This price belongs to CfmxBean alone and is distinct from the price field in
                 * Test.DataBean.DateBean, which shares only the name.
                 */
                private String price;
                private String mx_yldw;
                private String specifications;
                private String names;

                public String getNames() {
                    return names;
                }

                public void setNames(String names) {
                    this.names = names;
                }

                public String getMx_pl_name() {
                    return mx_pl_name;
                }

                public void setMx_pl_name(String mx_pl_name) {
                    this.mx_pl_name = mx_pl_name;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getMx_yldw() {
                    return mx_yldw;
                }

                public void setMx_yldw(String mx_yldw) {
                    this.mx_yldw = mx_yldw;
                }

                public String getSpecifications() {
                    return specifications;
                }

                public void setSpecifications(String specifications) {
                    this.specifications = specifications;
                }

                public String getMx_yffl_name() {
                    return mx_yffl_name;
                }

                public void setMx_yffl_name(String mx_yffl_name) {
                    this.mx_yffl_name = mx_yffl_name;
                }

                public String getMx_yl() {
                    return mx_yl;
                }

                public void setMx_yl(String mx_yl) {
                    this.mx_yl = mx_yl;
                }
            }
        }
    }
}
