/*
 * Has exactly the same shape as FoodBeanItem (data.rows of fname and calorie strings) but is a
 * separate type, so one cannot be assigned or cast to the other.
 */
package com.briverex.patient.bean;

import java.util.List;

public class FoodClassifyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            /**
             * Both row fields start null and are stored and returned unchanged.
             */
            private String fname;
            private String calorie;

            public String getFname() {
                return fname;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public String getCalorie() {
                return calorie;
            }

            public void setCalorie(String calorie) {
                this.calorie = calorie;
            }
        }
    }
}
