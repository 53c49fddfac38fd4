/*
 * Holds a list of DataBean entries, each with a field_id, a name, `if_multiple` and `fidld_type`
 * as text, and a child_date list of ChildDateBean names/value pairs. Entries and children are
 * plain holders: nothing here picks, filters or validates options.
 */
package com.briverex.patient.bean;

import java.util.List;

public class LookingHosplitlCondiionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ChildDateBean> child_date;
        private String name;
        /**
         * if_multiple is a String rather than a boolean, so it is never interpreted here, and any
         * test on it must compare text.
         */
        private String if_multiple;
        private String field_id;
        private String fidld_type;

        public List<ChildDateBean> getChild_date() {
            return child_date;
        }

        public void setChild_date(List<ChildDateBean> child_date) {
            this.child_date = child_date;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIf_multiple() {
            return if_multiple;
        }

        public void setIf_multiple(String if_multiple) {
            this.if_multiple = if_multiple;
        }

        public String getField_id() {
            return field_id;
        }

        public void setField_id(String field_id) {
            this.field_id = field_id;
        }

        public String getFidld_type() {
            return fidld_type;
        }

        public void setFidld_type(String fidld_type) {
            this.fidld_type = fidld_type;
        }

        /**
         * Each child is a pair of Strings; duplicate or empty values are stored as given, since no
         * check is made.
         */
        public static class ChildDateBean {

            private String names;
            private String value;

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
