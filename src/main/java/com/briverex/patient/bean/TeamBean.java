/*
 * Combines two shapes in one class. One is a set of flat team fields (name, hosp_name, team_id,
 * intro, person_name and num_of_pop) with a doctor_info list of TeamDoctorBean. The other is a
 * separate data object whose rows list holds RowsBean entries with their own fields. This class
 * never links the flat fields and the rows or copies values between them, so a value read at one
 * level does not reflect the other. All fields default to null and are only stored and returned.
 */
package com.briverex.patient.bean;

import java.util.List;

public class TeamBean {

    private DataBean data;
    /**
     * doctor_info holds the list passed to setDoctor_info by reference and is null until set.
     */
    private List<TeamDoctorBean> doctor_info;
    private String name;
    /**
     * num_of_pop is a String, so counting or sorting by it needs parsing by the caller.
     */
    private String num_of_pop;
    private String hosp_name;
    private String team_id;
    private String intro;
    private String person_name;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<TeamDoctorBean> getDoctor_info() {
        return doctor_info;
    }

    public void setDoctor_info(List<TeamDoctorBean> doctor_info) {
        this.doctor_info = doctor_info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum_of_pop() {
        return num_of_pop;
    }

    public void setNum_of_pop(String num_of_pop) {
        this.num_of_pop = num_of_pop;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public void setHosp_name(String hosp_name) {
        this.hosp_name = hosp_name;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public static class DataBean {

        /**
         * rows is kept by reference and is null until setRows runs.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            /**
             * Row fields carry their own names, such as hops_name, which differs from the
             * top-level hosp_name. Any code moving values between the levels must name each field
             * explicitly.
             */
            private String tid;
            private String hops_name;
            private String team_mc;
            private String features;
            private String team_src;
            /**
             * tnum and phnum are Strings with no format or length check.
             */
            private String tnum;
            private String phnum;

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getHops_name() {
                return hops_name;
            }

            public void setHops_name(String hops_name) {
                this.hops_name = hops_name;
            }

            public String getTeam_mc() {
                return team_mc;
            }

            public void setTeam_mc(String team_mc) {
                this.team_mc = team_mc;
            }

            public String getFeatures() {
                return features;
            }

            public void setFeatures(String features) {
                this.features = features;
            }

            public String getTeam_src() {
                return team_src;
            }

            public void setTeam_src(String team_src) {
                this.team_src = team_src;
            }

            public String getTnum() {
                return tnum;
            }

            public void setTnum(String tnum) {
                this.tnum = tnum;
            }

            public String getPhnum() {
                return phnum;
            }

            public void setPhnum(String phnum) {
                this.phnum = phnum;
            }
        }
    }
}
