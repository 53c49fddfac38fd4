/*
 * Describes a response with a result string, a message string and a list of DataBean records,
 * where each record also nests a list of DetailBean lines. Every nested type is static and extends
 * BaseBean, so records can be built independently of their parents. Values, including money,
 * counts and the many dates, stay as Strings with no parsing or cross-field checks. Several fields
 * are declared between accessor methods rather than at the top, which Java permits.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

import java.util.List;

public class SignStateDetailsBean extends BaseBean{

    private String result;
    private String message;
    /**
     * Null until setData is called; setData stores the caller's list reference.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record of the data list. All fields default to null and change only through their
     * setters.
     */
    public static class DataBean extends BaseBean{

        private String is_state;
        private String order_id;
        private String id_number;
        private String create_date;
        private String tid;
        private String refund_state;
        /**
         * money and nums are separate Strings. Nothing here multiplies or sums them, nor checks
         * them against the prices in detail.
         */
        private String money;
        private String hosp_name;
        /**
         * reason, cancelreason, refund_reason and dis_agree_reason are four independent fields;
         * setting one never clears or fills another.
         */
        private String reason;
        private String nums;
        private String pay_time;
        private String names;
        /**
         * Null until setDetail runs. The setter keeps the given list itself, so edits made later
         * through either reference are shared.
         */
        private List<DetailBean> detail;
        private String approve_date;//审批时间
        /**
         * Kept as text, so any status test must compare strings rather than numbers.
         */
        private String approve_status;//审核状态
        private String canceldate;
        private String cancelreason;
        /**
         * Text rather than a boolean, so callers must interpret the string themselves.
         */
        private String if_update;//是否能更新
        private String reject_date;
        /**
         * state, is_state, refund_state and approve_status are separate fields, and no rule here
         * keeps them consistent.
         */
        private String state;

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getRefund_applay_date() {
            return refund_applay_date;
        }

        public void setRefund_applay_date(String refund_applay_date) {
            this.refund_applay_date = refund_applay_date;
        }

        /**
         * Declared after its accessors. Source order does not matter, because the getter reads the
         * field at call time.
         */
        private String refund_applay_date;//申请退款时间

        public String getRefund_date() {
            return refund_date;
        }

        public void setRefund_date(String refund_date) {
            this.refund_date = refund_date;
        }

        public String getRefund_dual_date() {
            return refund_dual_date;
        }

        public void setRefund_dual_date(String refund_dual_date) {
            this.refund_dual_date = refund_dual_date;
        }

        /**
         * refund_date and refund_dual_date are independent Strings, and nothing here orders them
         * against refund_applay_date.
         */
        private String refund_date;//已退款时间
        private String refund_dual_date;//取消退款时间


        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        private String refund_reason;//退款原因

        public String getTransaction_id() {
            return transaction_id;
        }

        public void setTransaction_id(String transaction_id) {
            this.transaction_id = transaction_id;
        }

        /**
         * Stored as text; no format or length is enforced.
         */
        private String transaction_id;//交易流水号

        public String getWays() {
            return ways;
        }

        public void setWays(String ways) {
            this.ways = ways;
        }

        /**
         * Any String is accepted; no set of allowed values is checked.
         */
        private String ways;//支付方式

        public String getDis_agree_reason() {
            return dis_agree_reason;
        }

        public void setDis_agree_reason(String dis_agree_reason) {
            this.dis_agree_reason = dis_agree_reason;
        }

        private String dis_agree_reason;//审核驳回原因

        public String getQy_begin_date() {
            return qy_begin_date;
        }

        public void setQy_begin_date(String qy_begin_date) {
            this.qy_begin_date = qy_begin_date;
        }

        public String getQy_end_date() {
            return qy_end_date;
        }

        public void setQy_end_date(String qy_end_date) {
            this.qy_end_date = qy_end_date;
        }

        /**
         * The start and end values are not compared here, so an end earlier than the start is
         * stored unchanged.
         */
        private String qy_begin_date;//服务起始时间
        private String qy_end_date;//服务结束时间

        public String getApprove_date() {
            return approve_date;
        }

        public void setApprove_date(String approve_date) {
            this.approve_date = approve_date;
        }

        public String getApprove_status() {
            return approve_status;
        }

        public void setApprove_status(String approve_status) {
            this.approve_status = approve_status;
        }

        public String getCanceldate() {
            return canceldate;
        }

        public void setCanceldate(String canceldate) {
            this.canceldate = canceldate;
        }

        public String getCancelreason() {
            return cancelreason;
        }

        public void setCancelreason(String cancelreason) {
            this.cancelreason = cancelreason;
        }

        public String getIf_update() {
            return if_update;
        }

        public void setIf_update(String if_update) {
            this.if_update = if_update;
        }

        public String getReject_date() {
            return reject_date;
        }

        public void setReject_date(String reject_date) {
            this.reject_date = reject_date;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIs_state() {
            return is_state;
        }

        public void setIs_state(String is_state) {
            this.is_state = is_state;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getRefund_state() {
            return refund_state;
        }

        public void setRefund_state(String refund_state) {
            this.refund_state = refund_state;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getHosp_name() {
            return hosp_name;
        }

        public void setHosp_name(String hosp_name) {
            this.hosp_name = hosp_name;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * One line item inside a record's detail list. price and num are Strings, so any line
         * total must be parsed and computed by the caller.
         */
        public static class DetailBean extends BaseBean{

            private String fwb_name;
            private String price;
            private String fwb_src;
            private String hosp_name;
            private String num;
            private String fwb_type;
            /**
             * hosp_name and the fwb_ values repeat names used on the parent record, but each copy
             * is separate and nothing keeps them in sync.
             */
            private String team_name;

            public String getTeam_name() {
                return team_name;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            public String getFwb_name() {
                return fwb_name;
            }

            public void setFwb_name(String fwb_name) {
                this.fwb_name = fwb_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getFwb_src() {
                return fwb_src;
            }

            public void setFwb_src(String fwb_src) {
                this.fwb_src = fwb_src;
            }

            public String getHosp_name() {
                return hosp_name;
            }

            public void setHosp_name(String hosp_name) {
                this.hosp_name = hosp_name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getFwb_type() {
                return fwb_type;
            }

            public void setFwb_type(String fwb_type) {
                this.fwb_type = fwb_type;
            }
        }
    }
}
