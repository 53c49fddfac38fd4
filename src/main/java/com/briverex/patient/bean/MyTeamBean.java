/*
 * Wraps one DataBean that holds a single HospBean and a list of TeamBean entries. HospBean carries
 * `htel`, `hname`, address, item_name and hosp_src, and each TeamBean carries tel, team_src,
 * photo, names, title and intro. The classes do no work beyond storing and returning these
 * Strings, and nothing links a team entry back to the hosp object.
 */
package com.briverex.patient.bean;

import java.util.List;

public class MyTeamBean {

    /**
     * data is null until setData is called, so callers can reach hosp or team only after checking
     * it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * hosp is one object and team is a list; each stays null until its setter runs.
         */
        private HospBean hosp;
        private List<TeamBean> team;

        public HospBean getHosp() {
            return hosp;
        }

        public void setHosp(HospBean hosp) {
            this.hosp = hosp;
        }

        public List<TeamBean> getTeam() {
            return team;
        }

        public void setTeam(List<TeamBean> team) {
            this.team = team;
        }

        public static class HospBean {

            /**
             * `htel` is a String, so any spaces, dashes or leading zeros in it are kept.
             */
            private String htel;
            private String hname;
            private String address;
            private String item_name;
            private String hosp_src;

            public String getHtel() {
                return htel;
            }

            public void setHtel(String htel) {
                this.htel = htel;
            }

            public String getHname() {
                return hname;
            }

            public void setHname(String hname) {
                this.hname = hname;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getItem_name() {
                return item_name;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public String getHosp_src() {
                return hosp_src;
            }

            public void setHosp_src(String hosp_src) {
                this.hosp_src = hosp_src;
            }
        }

        /**
         * Static nested with only String fields; tel and photo are stored as text and never
         * validated or formatted.
         */
        public static class TeamBean {

            private String tel;
            private String team_src;
            private String photo;
            private String names;
            private String title;
            /**
             * intro is free text of any length, with no trimming or limit applied.
             */
            private String intro;

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getTeam_src() {
                return team_src;
            }

            public void setTeam_src(String team_src) {
                this.team_src = team_src;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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
