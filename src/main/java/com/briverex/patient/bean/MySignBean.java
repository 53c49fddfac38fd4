/*
 * Public record of eleven strings for one signed service entry; fwb_money and fwb_number are also
 * kept as text.
 */
package com.briverex.patient.bean;

public class MySignBean {

    public String name;
    public String hosp_name;
    public String order_product_id;
    public String count;
    public String img_address;
    public String service_time;
    public String team_name;
    public String fwb_id;
    public String fwb_name;
    public String fwb_money;
    public String fwb_number;
}
