/*
 * Holds a single hospital-detail response: result and message strings plus one DataBean of ten
 * String fields such as hosp_name, hosp_address, hosp_tel and hosp_url. Unlike the other classes
 * here it does not extend BaseBean, so it inherits only from Object. Every field starts null and
 * is filled only through its setter, and the getters return what was stored without checks or
 * defaults.
 */
package com.briverex.patient.bean;

//医院详情消息的bean
public class HosplitalDetailsBean {

    private String result;
    private String message;
    /**
     * data is a single object, not a list, so one response describes at most one hospital; it is
     * null until setData runs.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Ten String fields with one getter and setter each; nothing is validated, so empty strings or
     * any text are stored exactly as given.
     */
    public static class DataBean {

        private String hosp_details;
        /**
         * hosp_url is only a String; nothing here checks that it parses as a URL before a caller
         * uses it.
         */
        private String hosp_url;
        private String hosp_route;
        private String hosp_id;
        private String hosp_label;
        private String hosp_name;
        /**
         * sys_back1 and sys_back2 are stored as plain strings; this class gives them no meaning
         * beyond storage.
         */
        private String sys_back1;
        private String sys_back2;
        private String hosp_address;
        private String hosp_tel;

        public String getHosp_address() {
            return hosp_address;
        }

        public void setHosp_address(String hosp_address) {
            this.hosp_address = hosp_address;
        }

        public String getHosp_tel() {
            return hosp_tel;
        }

        public void setHosp_tel(String hosp_tel) {
            this.hosp_tel = hosp_tel;
        }

        public String getHosp_details() {
            return hosp_details;
        }

        public void setHosp_details(String hosp_details) {
            this.hosp_details = hosp_details;
        }

        public String getHosp_url() {
            return hosp_url;
        }

        public void setHosp_url(String hosp_url) {
            this.hosp_url = hosp_url;
        }

        public String getHosp_route() {
            return hosp_route;
        }

        public void setHosp_route(String hosp_route) {
            this.hosp_route = hosp_route;
        }

        public String getHosp_id() {
            return hosp_id;
        }

        public void setHosp_id(String hosp_id) {
            this.hosp_id = hosp_id;
        }

        public String getHosp_label() {
            return hosp_label;
        }

        public void setHosp_label(String hosp_label) {
            this.hosp_label = hosp_label;
        }

        public String getHosp_name() {
            return hosp_name;
        }

        public void setHosp_name(String hosp_name) {
            this.hosp_name = hosp_name;
        }

        public String getSys_back1() {
            return sys_back1;
        }

        public void setSys_back1(String sys_back1) {
            this.sys_back1 = sys_back1;
        }

        public String getSys_back2() {
            return sys_back2;
        }

        public void setSys_back2(String sys_back2) {
            this.sys_back2 = sys_back2;
        }
    }
}
