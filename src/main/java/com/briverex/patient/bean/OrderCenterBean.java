/*
 * Holds one order as public strings for its payment, cancellation, rejection and refund details,
 * plus the ServicePackageBean entries it covers in detail.
 */
package com.briverex.patient.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderCenterBean implements Serializable {

    public String ways;
    public String state;
    public String order_number;
    public String transaction_id;
    public String ROW_ID;
    public String refund_number;
    public String hosp_id;
    public String cancel_date;
    public String create_date;
    public String refund_state;
    public String refund_money;
    public String hosp_name;
    public String refund_date;
    public String refund_reason;
    /**
     * Amounts such as money and refund_money are strings, so any arithmetic must parse them first.
     */
    public String money;
    public String order_id;
    public String pay_date;
    public String reject_date;
    public String cancel_reason;
    public String reject_reason;
    public String refund_username;
    public String refund_explain;
    public String refund_applay_date;
    public String refund_dual_date;
    public String disagree_refund_date;
    public String disagree_reason;
    /**
     * Serializing an OrderCenterBean works only if every element here is serializable as well;
     * otherwise ObjectOutputStream throws NotSerializableException.
     */
    public ArrayList<ServicePackageBean> detail;
}
