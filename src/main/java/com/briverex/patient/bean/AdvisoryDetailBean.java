package com.briverex.patient.bean;

import java.util.List;

/**
 * Codes such as ADVT020 and counts such as complete_info arrive as strings. Compare them with
 * equals and parse them before doing arithmetic. Here img is a single string, unlike the list in
 * AdvisoryBean.
 */
public class AdvisoryDetailBean {
    //	问题单ID
    public String advisory_tid;
    //医生ID
    public String advisory_doctor;
    //问题描述
    public String advisory_details;
    //ADVI001 文字咨询 ADVI002 视频咨询
    public String advisory_object_type;
    //资料完成度(尚未完成资料的行数)
    public String complete_info;
    //	医生发布的专属服务
    public List<AdvisoryBean> advisory;
    //	手机号码
    public String tel;
    public String complete_time;
    public String advisory_create_date;
    public String advisory_date;
    //	ADVT020 开始图文咨询	ADVT021 拨打电话
    public String type;
    //ADVT020 开始图文咨询	ADVT021 拨打电话
    public String type_name;
    ////ADVT020 图文咨询收费
    public String charge;

    //拨打时间ADVT021 拨打电话
    public String call_date;

    public String duration;
    /**
     * 评价信息
     */

    public String evaluate_status;

    public String evaluate_status_mc;
    /**
     * 评价信息
     */

    public String evaluate_attitude;

    /**
     * The rating fields are plain strings and are not range-checked here. Parse them before
     * summing or comparing.
     */
    public String evaluate_effectiveness;

    public String evaluate_quality;


    //	 ADVC 02无效	99 待评价	98 已评价
    public String advisory_info;
    //	医生头像
    public String doctor_photo_url;
    //	关联患者姓名
    public String name;
    //图片
    public String img;
    public String assignees_doctor_id;
    public String assignees_doctor_name;
    public String diagnosis;
}
