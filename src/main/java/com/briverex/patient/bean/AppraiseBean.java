package com.briverex.patient.bean;

/**
 * All values are strings, and nothing here restricts what agree may hold.
 */
public class AppraiseBean {
//	绑定ID
public String fwb_info_id;
//	态度
public String attitude;
//	质量
public String quality;
//	是否维护等等
public String agree;
}
