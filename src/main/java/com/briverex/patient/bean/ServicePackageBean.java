/*
 * Describes one package item through twenty-eight flat string fields, named for product, price,
 * order, refund and review details, plus a check_status flag and a nested data object that holds
 * rows. The same type is the element of ServicePackageListBean's list and of
 * ShoppingCarDetailBean's detail list, so a field added here appears in both. All three classes
 * implement Serializable, so a whole instance with its rows can be written to an object stream as
 * long as the list it holds is serializable. Accessors only store and return values; nothing is
 * computed, parsed or checked.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes it and stops instances written earlier from being read
 * back.
 */
public class ServicePackageBean implements Serializable {

    /**
     * data nests a rows list beside the flat fields. It is null unless setData is called, so code
     * that reads rows must check it first.
     */
    private DataBean data;
    /**
     * id and order_product_id are separate fields, and nothing here ties one to the other.
     */
    private String id;
    private String product_name;
    private String img_url;
    /**
     * price, total_money and refund_money are Strings, so sums or comparisons need parsing by the
     * caller. An empty or non-numeric value is stored as is.
     */
    private String price;
    private String hosp_name;
    private String dict;
    private String person_type;
    private String total_money;
    private String refund_state;
    private String team_name;
    private String target_name;
    private String number;
    private String order_product_id;
    private String refund_money;
    private String reject_reason;
    private String disagree_reason;
    private String refund_reason;
    /**
     * Accessor names follow the field spelling exactly, for example getRefund_applay_dat, so
     * renaming a field means renaming its getter and setter too.
     */
    private String refund_applay_dat;
    private String refund_number;
    private String release_time;
    private String sex_scope;
    private String address;
    private String comment_quan;
    private String favor_rate;
    private String star;
    private String person_id;
    private String hosp_id;
    private String shopping_id;
    /**
     * check_status is a primitive boolean, so it reads false until setCheck_status(true) is called
     * and can never be null, unlike every other field here.
     */
    private boolean check_status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public void setHosp_name(String hosp_name) {
        this.hosp_name = hosp_name;
    }

    public String getDict() {
        return dict;
    }

    public void setDict(String dict) {
        this.dict = dict;
    }

    public String getPerson_type() {
        return person_type;
    }

    public void setPerson_type(String person_type) {
        this.person_type = person_type;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTarget_name() {
        return target_name;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrder_product_id() {
        return order_product_id;
    }

    public void setOrder_product_id(String order_product_id) {
        this.order_product_id = order_product_id;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public String getDisagree_reason() {
        return disagree_reason;
    }

    public void setDisagree_reason(String disagree_reason) {
        this.disagree_reason = disagree_reason;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getRefund_applay_dat() {
        return refund_applay_dat;
    }

    public void setRefund_applay_dat(String refund_applay_dat) {
        this.refund_applay_dat = refund_applay_dat;
    }

    public String getRefund_number() {
        return refund_number;
    }

    public void setRefund_number(String refund_number) {
        this.refund_number = refund_number;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getSex_scope() {
        return sex_scope;
    }

    public void setSex_scope(String sex_scope) {
        this.sex_scope = sex_scope;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComment_quan() {
        return comment_quan;
    }

    public void setComment_quan(String comment_quan) {
        this.comment_quan = comment_quan;
    }

    public String getFavor_rate() {
        return favor_rate;
    }

    public void setFavor_rate(String favor_rate) {
        this.favor_rate = favor_rate;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getHosp_id() {
        return hosp_id;
    }

    public void setHosp_id(String hosp_id) {
        this.hosp_id = hosp_id;
    }

    public String getShopping_id() {
        return shopping_id;
    }

    public void setShopping_id(String shopping_id) {
        this.shopping_id = shopping_id;
    }

    /**
     * The boolean getter uses the is prefix, giving isCheck_status. ShoppingCarDetailBean uses the
     * same name for its own separate flag.
     */
    public boolean isCheck_status() {
        return check_status;
    }

    public void setCheck_status(boolean check_status) {
        this.check_status = check_status;
    }

    /**
     * DataBean implements Serializable so the nested object survives serialization of the outer
     * bean. Without it, writing a ServicePackageBean whose data is non-null would throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * The rows list is held by reference. Whether it serializes depends on the runtime List
         * class stored here.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * RowsBean is also Serializable, for the same reason one level down. Its six fields, price
         * through mz_src, are Strings that default to null.
         */
        public static class RowsBean implements Serializable {

            /**
             * This price belongs to a row and is separate from the outer price field; the two are
             * never linked or compared here.
             */
            private String price;
            private String tid;
            private String qy_mc;
            private String num;
            private String fwbmx;
            private String mz_src;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getQy_mc() {
                return qy_mc;
            }

            public void setQy_mc(String qy_mc) {
                this.qy_mc = qy_mc;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getFwbmx() {
                return fwbmx;
            }

            public void setFwbmx(String fwbmx) {
                this.fwbmx = fwbmx;
            }

            public String getMz_src() {
                return mz_src;
            }

            public void setMz_src(String mz_src) {
                this.mz_src = mz_src;
            }
        }
    }
}
