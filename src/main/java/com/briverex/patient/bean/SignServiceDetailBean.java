/*
 * Exposes six public String fields that are read and written directly, with no accessors.
 */
package com.briverex.patient.bean;

public class SignServiceDetailBean {

    public String order_product_id;
    public String detail_id;
    public String create_date;
    public String item_content;
    public String is_appraise;
    public String id;
}
