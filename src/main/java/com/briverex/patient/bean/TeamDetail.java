/*
 * Holds a team listing as a three-level tree: the outer object wraps one DataBean, which wraps a
 * list of RowsBean entries, each with string fields photo, sex, names, hnames and intro. Every
 * accessor stores or returns its field as-is, so data and rows are null until set and must be
 * checked before walking down to the entries.
 */
package com.briverex.patient.bean;

import java.util.List;

public class TeamDetail {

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
         * Returns the stored list reference, not a copy, so changes made through it alter this
         * bean's rows.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String photo;
            private String sex;
            private String names;
            private String hnames;
            private String intro;

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getHnames() {
                return hnames;
            }

            public void setHnames(String hnames) {
                this.hnames = hnames;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}
