/*
 * Wraps a list of food-type rows under data.rows, where each row carries four strings: ftype,
 * ftypename, bg_address and photo. Reaching a row takes getData().getRows(), and either step
 * returns null until its setter has run.
 */
package com.briverex.patient.bean;

import java.util.List;

public class FoodBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        /**
         * Returns the held list itself, not a copy, so changes made through it are seen by every
         * holder of this bean.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * ftype and ftypename are kept as separate strings, and nothing here links a code to its
         * name.
         */
        public static class RowsBean {

            private String ftype;
            private String ftypename;
            private String bg_address;
            private String photo;

            public String getFtype() {
                return ftype;
            }

            public void setFtype(String ftype) {
                this.ftype = ftype;
            }

            public String getFtypename() {
                return ftypename;
            }

            public void setFtypename(String ftypename) {
                this.ftypename = ftypename;
            }

            public String getBg_address() {
                return bg_address;
            }

            public void setBg_address(String bg_address) {
                this.bg_address = bg_address;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
