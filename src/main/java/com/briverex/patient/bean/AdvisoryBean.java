/*
 * Holds one advisory service entry mapped by Gson, with every value, price and type included, kept
 * as a String. advisory_tid is filled from either the "advisory_tid" or the "advisory_conf_id"
 * key.
 */
package com.briverex.patient.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvisoryBean {
    public String name;
    //标题
    public String advisory_info;
    public String begin_date;
    public String end_date;
    //周
    public String advisory_date;
    //	类型（1文字，2音频，3视频）
    public String type;
    //类型（1文字，2音频，3视频）
    public String type_name;
    //	价格
    public String price;
    //	看诊时间
    public String advisory_day;
    public String charge;
    //图片
    public List<String> img;
    //	业务表ID
    @SerializedName(value = "advisory_tid", alternate = "advisory_conf_id")
    public String advisory_tid;
    ///	99 待评价	98 已评价
    public String evaluate_status;
    public String evaluate_status_mc;
    public String amount;
}
