/*
 * Represents a history result: a result string plus a message object that carries an int total and
 * a list of row records. Each row is a wide, flat record of String fields with plain accessors,
 * grouped by prefixes such as create_, update_, approve_, c_approve_ and nullify_. Nothing is
 * parsed, derived or validated. The nested types are static and, unlike the outer class, do not
 * extend BaseBean.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

public class SigningHistoryList extends BaseBean{

    /**
     * A String, so success checks compare text; it is null if never set.
     */
    private String result;
    /**
     * Unlike SignStateBean and OutpatientInfo, message here is a single object rather than a
     * String or list, so readers reach the data through getTotal and getRows.
     */
    private MessageBean message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Pairs a count with the rows; the two are set independently.
     */
    public static class MessageBean {

        /**
         * Primitive int, so it reads 0 when never set. Nothing here keeps it equal to rows.size(),
         * so a total of 25 alongside 10 rows is held as is.
         */
        private int total;
        /**
         * Null until setRows is called; an empty list and null are distinct states.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Stores the list reference passed in, not a copy.
         */
        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One history row. Every field starts null and changes only through its own setter.
         */
        public static class RowsBean {

            private String cms_no;//就诊卡号
            /**
             * update_date, update_usernames and update_userid form one trio. The same date, userid
             * and usernames pattern repeats for create_, approve_, c_approve_ and nullify_, and
             * each member is set on its own.
             */
            private String update_date;
            private String p_no;//论证号
            private String update_usernames;
            private String update_userid;
            private String org_name;//团队名
            private String nullify_usernames;
            /**
             * fwb_person_fee, fwb_fee and fwb_bz_fee are independent Strings. Nothing here checks
             * that they add up or parses them as numbers.
             */
            private String fwb_person_fee;
            private String fwb_id;//服务包编号
            private String nullify_userid;
            /**
             * id_number and cms_no are kept as Strings, so leading zeros and non-digit characters
             * survive unchanged.
             */
            private String id_number;//身份证号
            private String fwb_name;//服务包
            private String fwb_fee;//总费用
            /**
             * item_name and item_id, org_name and org_id, and item_hosp_name and item_hosp_id each
             * pair a name with an id. No rule ties one to the other, so updating only the id
             * leaves the old name in place.
             */
            private String item_name;
            private String names;//姓名
            private String create_date;//创建日期
            private String approve_date;//审核日期
            private String approve_usernames;//审核人
            private String approve_userid;
            private String create_userid;
            private String create_usernames;
            private String item_id;//项目id
            private String org_id;
            /**
             * Kept as text; any year arithmetic needs parsing first.
             */
            private String sys_year;//年
            /**
             * approve_status and approve_status_name are stored separately; setting the status
             * does not update the name.
             */
            private String approve_status;
            private String fwb_bz_fee;//入组费用
            private String present_address;//现住址
            private String item_hosp_id;
            private String item_hosp_name;
            /**
             * Stays null unless its setter is called; null and an empty string are different
             * values here.
             */
            private String nullify_date;
            private String approve_status_name;
            private String sex;
            /**
             * Plain text with no format check, so age or date comparisons require the caller to
             * parse it.
             */
            private String birthdate;
            /**
             * The c_approve_ trio is held apart from approve_date and its companions; writing one
             * set leaves the other unchanged.
             */
            private String c_approve_date;
            private String c_approve_userid;
            private String c_approve_usernames;
            /**
             * current_state, is_message, is_result and person_type hold text that callers compare
             * themselves; nothing here interprets them.
             */
            private String current_state;
            private String is_message;
            private String is_result;
            private String person_type;
            /**
             * pj_no is a separate field from p_no, and neither accessor touches the other.
             */
            private String pj_no;

            /**
             * Accessors appear in a different order from the fields, which has no effect on
             * behavior.
             */
            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getCms_no() {
                return cms_no;
            }

            public void setCms_no(String cms_no) {
                this.cms_no = cms_no;
            }

            public String getFwb_name() {
                return fwb_name;
            }

            public void setFwb_name(String fwb_name) {
                this.fwb_name = fwb_name;
            }

            public String getP_no() {
                return p_no;
            }

            public void setP_no(String p_no) {
                this.p_no = p_no;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getApprove_date() {
                return approve_date;
            }

            public void setApprove_date(String approve_date) {
                this.approve_date = approve_date;
            }

            public String getApprove_usernames() {
                return approve_usernames;
            }

            public void setApprove_usernames(String approve_usernames) {
                this.approve_usernames = approve_usernames;
            }

            public String getOrg_name() {
                return org_name;
            }

            public void setOrg_name(String org_name) {
                this.org_name = org_name;
            }

            public String getOrg_id() {
                return org_id;
            }

            public void setOrg_id(String org_id) {
                this.org_id = org_id;
            }

            public String getSys_year() {
                return sys_year;
            }

            public void setSys_year(String sys_year) {
                this.sys_year = sys_year;
            }

            public String getApprove_status() {
                return approve_status;
            }

            public void setApprove_status(String approve_status) {
                this.approve_status = approve_status;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getApprove_status_name() {
                return approve_status_name;
            }

            public void setApprove_status_name(String approve_status_name) {
                this.approve_status_name = approve_status_name;
            }

            public String getUpdate_date() {
                return update_date;
            }

            public void setUpdate_date(String update_date) {
                this.update_date = update_date;
            }

            public String getUpdate_usernames() {
                return update_usernames;
            }

            public void setUpdate_usernames(String update_usernames) {
                this.update_usernames = update_usernames;
            }

            public String getUpdate_userid() {
                return update_userid;
            }

            public void setUpdate_userid(String update_userid) {
                this.update_userid = update_userid;
            }

            public String getNullify_usernames() {
                return nullify_usernames;
            }

            public void setNullify_usernames(String nullify_usernames) {
                this.nullify_usernames = nullify_usernames;
            }

            public String getFwb_person_fee() {
                return fwb_person_fee;
            }

            public void setFwb_person_fee(String fwb_person_fee) {
                this.fwb_person_fee = fwb_person_fee;
            }

            public String getFwb_id() {
                return fwb_id;
            }

            public void setFwb_id(String fwb_id) {
                this.fwb_id = fwb_id;
            }

            public String getNullify_userid() {
                return nullify_userid;
            }

            public void setNullify_userid(String nullify_userid) {
                this.nullify_userid = nullify_userid;
            }

            public String getFwb_fee() {
                return fwb_fee;
            }

            public void setFwb_fee(String fwb_fee) {
                this.fwb_fee = fwb_fee;
            }

            public String getItem_name() {
                return item_name;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public String getApprove_userid() {
                return approve_userid;
            }

            public void setApprove_userid(String approve_userid) {
                this.approve_userid = approve_userid;
            }

            public String getCreate_userid() {
                return create_userid;
            }

            public void setCreate_userid(String create_userid) {
                this.create_userid = create_userid;
            }

            public String getCreate_usernames() {
                return create_usernames;
            }

            public void setCreate_usernames(String create_usernames) {
                this.create_usernames = create_usernames;
            }

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public String getFwb_bz_fee() {
                return fwb_bz_fee;
            }

            public void setFwb_bz_fee(String fwb_bz_fee) {
                this.fwb_bz_fee = fwb_bz_fee;
            }

            public String getPresent_address() {
                return present_address;
            }

            public void setPresent_address(String present_address) {
                this.present_address = present_address;
            }

            public String getItem_hosp_id() {
                return item_hosp_id;
            }

            public void setItem_hosp_id(String item_hosp_id) {
                this.item_hosp_id = item_hosp_id;
            }

            public String getItem_hosp_name() {
                return item_hosp_name;
            }

            public void setItem_hosp_name(String item_hosp_name) {
                this.item_hosp_name = item_hosp_name;
            }

            public String getNullify_date() {
                return nullify_date;
            }

            public void setNullify_date(String nullify_date) {
                this.nullify_date = nullify_date;
            }

            public String getBirthdate() {
                return birthdate;
            }

            public void setBirthdate(String birthdate) {
                this.birthdate = birthdate;
            }

            public String getC_approve_date() {
                return c_approve_date;
            }

            public void setC_approve_date(String c_approve_date) {
                this.c_approve_date = c_approve_date;
            }

            public String getC_approve_userid() {
                return c_approve_userid;
            }

            public void setC_approve_userid(String c_approve_userid) {
                this.c_approve_userid = c_approve_userid;
            }

            public String getC_approve_usernames() {
                return c_approve_usernames;
            }

            public void setC_approve_usernames(String c_approve_usernames) {
                this.c_approve_usernames = c_approve_usernames;
            }

            public String getCurrent_state() {
                return current_state;
            }

            public void setCurrent_state(String current_state) {
                this.current_state = current_state;
            }

            public String getIs_message() {
                return is_message;
            }

            public void setIs_message(String is_message) {
                this.is_message = is_message;
            }

            public String getIs_result() {
                return is_result;
            }

            public void setIs_result(String is_result) {
                this.is_result = is_result;
            }

            public String getPerson_type() {
                return person_type;
            }

            public void setPerson_type(String person_type) {
                this.person_type = person_type;
            }

            public String getPj_no() {
                return pj_no;
            }

            public void setPj_no(String pj_no) {
                this.pj_no = pj_no;
            }
        }
    }
}
