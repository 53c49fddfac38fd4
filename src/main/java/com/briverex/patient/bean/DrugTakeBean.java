/*
 * Holds a response made of a result string, a message string and a data object nested three levels
 * deep. DataBean pairs one PersonInfoBean with a list of CfListBean entries, and each CfListBean
 * carries its own list of CfmxBean entries, so a reader walks getData, then getCfList, then
 * getCfmx for each entry. Every leaf value, including fees, prices and dates, is kept as a String,
 * so any arithmetic or date handling is left to the caller. No constructor sets a field, so each
 * one is null until its setter runs.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

public class DrugTakeBean extends BaseBean {
    /**
     * data, message and result are independent of each other; nothing here checks that data is
     * present for any particular result, so callers must null-check getData before descending.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * These fields are declared below the data accessors; where a field sits in the source does
     * not change how the class behaves.
     */
    private String message;
    private String result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Static nested, so a DataBean can be created without an outer DrugTakeBean instance; the
     * outer object only holds a reference to it through setData.
     */
    public static class DataBean {
        private PersonInfoBean personInfo;

        public PersonInfoBean getPersonInfo() {
            return personInfo;
        }

        public void setPersonInfo(PersonInfoBean personInfo) {
            this.personInfo = personInfo;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing entries through
         * it changes this DataBean; it is null if setCfList was never called.
         */
        public List<CfListBean> getCfList() {
            return cfList;
        }

        /**
         * Stores the given reference as is, so a list the caller modifies after passing it in is
         * modified here too.
         */
        public void setCfList(List<CfListBean> cfList) {
            this.cfList = cfList;
        }

        private List<CfListBean> cfList;

        /**
         * Seven String fields with one getter and one setter each and no validation, so empty or
         * malformed values pass through unchanged.
         */
        public static class PersonInfoBean {

            private String names;
            private String sex;
            /**
             * ids_names and ids_number are fields separate from names and id_number; each has its
             * own accessors and nothing keeps them in step.
             */
            private String ids_names;
            private String pid;
            private String ids_number;
            /**
             * age is a String, so a caller needing a number must parse it and handle null or
             * non-numeric text itself.
             */
            private String age;
            private String id_number;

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

            public String getIds_names() {
                return ids_names;
            }

            public void setIds_names(String ids_names) {
                this.ids_names = ids_names;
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

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }
        }

        /**
         * One element of cfList: ten String fields plus the nested cfmx list, all set only through
         * their setters.
         */
        public static class CfListBean {

            /**
             * The fee is kept as text, so summing fees across cfList means parsing each entry and
             * deciding how to treat null.
             */
            private String cf_total_fee;
            private String cf_zyzd_name;
            private String cf_id;
            private String cf_number;
            private String cf_type;
            /**
             * rowno is a String, so sorting entries by it compares text: "10" orders before "9"
             * unless the caller parses it first.
             */
            private String rowno;
            private String create_date;
            private String expert_name;
            private String mb_type;
            private String hosp_names;
            /**
             * cfmx starts as null rather than an empty list, so code looping over it must check
             * for null first.
             */
            private List<CfmxBean> cfmx;


            public String getCf_total_fee() {
                return cf_total_fee;
            }

            public void setCf_total_fee(String cf_total_fee) {
                this.cf_total_fee = cf_total_fee;
            }

            public String getCf_zyzd_name() {
                return cf_zyzd_name;
            }

            public void setCf_zyzd_name(String cf_zyzd_name) {
                this.cf_zyzd_name = cf_zyzd_name;
            }

            public String getCf_id() {
                return cf_id;
            }

            public void setCf_id(String cf_id) {
                this.cf_id = cf_id;
            }

            public String getCf_number() {
                return cf_number;
            }

            public void setCf_number(String cf_number) {
                this.cf_number = cf_number;
            }

            public String getCf_type() {
                return cf_type;
            }

            public void setCf_type(String cf_type) {
                this.cf_type = cf_type;
            }

            public String getRowno() {
                return rowno;
            }

            public void setRowno(String rowno) {
                this.rowno = rowno;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getExpert_name() {
                return expert_name;
            }

            public void setExpert_name(String expert_name) {
                this.expert_name = expert_name;
            }

            public String getMb_type() {
                return mb_type;
            }

            public void setMb_type(String mb_type) {
                this.mb_type = mb_type;
            }

            public String geHosp_names() {
                return hosp_names;
            }

            public void setHosp_names(String hosp_names) {
                this.hosp_names = hosp_names;
            }

            /**
             * Returns the same list reference held by this entry, not a copy.
             */
            public List<CfmxBean> getCfmx() {
                return cfmx;
            }

            public void setCfmx(List<CfmxBean> cfmx) {
                this.cfmx = cfmx;
            }

            /**
             * Innermost level of the response: seven String fields with plain accessors, declared
             * in one order and accessed in another, which has no runtime effect.
             */
            public static class CfmxBean {

                private String mx_pl_name;
                private String specifications;
                /**
                 * price is held as text like every other value here, so any arithmetic on it needs
                 * parsing by the caller.
                 */
                private String price;
                private String names;
                private String mx_yffl_name;
                private String mx_yl;
                private String mx_yldw;

                public String getMx_pl_name() {
                    return mx_pl_name;
                }

                public void setMx_pl_name(String mx_pl_name) {
                    this.mx_pl_name = mx_pl_name;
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

                public String getMx_yldw() {
                    return mx_yldw;
                }

                public void setMx_yldw(String mx_yldw) {
                    this.mx_yldw = mx_yldw;
                }

                public String getNames() {
                    return names;
                }

                public void setNames(String names) {
                    this.names = names;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getSpecifications() {
                    return specifications;
                }

                public void setSpecifications(String specifications) {
                    this.specifications = specifications;
                }
            }
        }
    }
}
