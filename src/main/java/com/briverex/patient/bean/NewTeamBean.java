/*
 * Carries a list of entries, each pairing a tid string with a team_mc string, with a plain getter
 * and setter per field and no checks of its own.
 */
package com.briverex.patient.bean;

import java.util.List;

public class NewTeamBean {

    /**
     * Null until setData is called. The getter returns the stored list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String tid;
        private String team_mc;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTeam_mc() {
            return team_mc;
        }

        public void setTeam_mc(String team_mc) {
            this.team_mc = team_mc;
        }
    }
}
