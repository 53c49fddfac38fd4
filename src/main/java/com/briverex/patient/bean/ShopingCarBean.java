/*
 * Models a two-level list: the top data list holds DateBeanX groups, and each group has a name, a
 * group-level selection flag and its own data list of DataBean items. Selection is tracked twice,
 * once per group in isSelect_shop and once per item in isSelect. This class never syncs the two,
 * so code that ticks a group must update its items itself, and the reverse. Only DataBean
 * implements Serializable, so an item can pass through an object stream on its own while the group
 * and top-level types cannot.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.List;

public class ShopingCarBean {

    private List<DateBeanX> data;

    public List<DateBeanX> getData() {
        return data;
    }

    public void setData(List<DateBeanX> data) {
        this.data = data;
    }

    public static class DateBeanX {

        /**
         * Both levels use a field called data: ShopingCarBean.getData returns the groups, and
         * DateBeanX.getData returns the items of one group.
         */
        private List<DataBean> data;
        private String name;
        private boolean isSelect_shop;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The boolean getter is named getIsSelect_shop rather than isIsSelect_shop, so JavaBeans
         * introspection sees a property named isSelect_shop.
         */
        public boolean getIsSelect_shop() {
            return isSelect_shop;
        }

        public void setIsSelect_shop(boolean isSelect_shop) {
            this.isSelect_shop = isSelect_shop;
        }

        public static class DataBean implements Serializable {

            private String id_number;
            /**
             * fwb_id and sid are independent strings. No equals or hashCode is defined, so two
             * items compare equal only when they are the same object.
             */
            private String fwb_id;
            private String names;
            private String hosp_name;
            private String hosp_id;
            /**
             * isSelect defaults to false, so a newly filled item reads as unselected until
             * setIsSelect(true) is called.
             */
            private boolean isSelect;
            private String sid;
            private String fwb_src;
            private String fwb_name;
            /**
             * price and sum are Strings, so any cart total must parse them, and nothing here
             * relates one to the other.
             */
            private String price;
            private String sum;
            private String fwb_type;

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getFwb_id() {
                return fwb_id;
            }

            public void setFwb_id(String fwb_id) {
                this.fwb_id = fwb_id;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getHosp_name() {
                return hosp_name;
            }

            public void setHosp_name(String hosp_name) {
                this.hosp_name = hosp_name;
            }

            public String getHosp_id() {
                return hosp_id;
            }

            public void setHosp_id(String hosp_id) {
                this.hosp_id = hosp_id;
            }

            public boolean getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getFwb_src() {
                return fwb_src;
            }

            public void setFwb_src(String fwb_src) {
                this.fwb_src = fwb_src;
            }

            public String getFwb_name() {
                return fwb_name;
            }

            public void setFwb_name(String fwb_name) {
                this.fwb_name = fwb_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSum() {
                return sum;
            }

            public void setSum(String sum) {
                this.sum = sum;
            }

            public String getFwb_type() {
                return fwb_type;
            }

            public void setFwb_type(String fwb_type) {
                this.fwb_type = fwb_type;
            }
        }
    }
}
