/*
 * Holds a list of DataBean entries, each with an id, name, idNumber and service team name and id,
 * behind getters and setters. Next to the list sit five public String fields, person_id, name,
 * id_number, team_name and team_id, read and written directly without accessors.
 */
package com.briverex.patient.bean;

import java.util.List;

public class AdvispryPersonBean {

    private List<DataBean> data;
    /**
     * These public fields are separate from the entries in data; setting one does not change any
     * DataBean.
     */
    public String person_id;
    public String name;
    public String id_number;
    public String team_name;
    public String team_id;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String name;
        /**
         * Inside DataBean the names are camelCase, whereas the outer fields use snake_case; each
         * name is matched as written.
         */
        private String idNumber;
        private String serviceTeamName;
        private String serviceTeamId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getServiceTeamName() {
            return serviceTeamName;
        }

        public void setServiceTeamName(String serviceTeamName) {
            this.serviceTeamName = serviceTeamName;
        }

        public String getServiceTeamId() {
            return serviceTeamId;
        }

        public void setServiceTeamId(String serviceTeamId) {
            this.serviceTeamId = serviceTeamId;
        }
    }
}
