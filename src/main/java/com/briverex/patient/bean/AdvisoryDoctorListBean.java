package com.briverex.patient.bean;

import java.util.List;

/**
 * score, recovery and consult are strings and may be null. Parse them before comparing or sorting
 * doctors.
 */
public class AdvisoryDoctorListBean {
    //机构ID
    public String hosp_id;
    //机构名称
    public String hosp_name;
    //医生ID
    public String doctor_id;
    //医生名称
    public String doctor_name;
    ////职责ID
    public String duty_id;
    ////职责名称
    public String duty;
    //医生团队ID
    public String team_id;
    //	医生团队名称
    public String team_name;
    //头像
    public String photo_url;
    //	评分
    public String score;
    //	治愈
    public String recovery;
    //咨询
    public String consult;
    //介绍
    public String intro;
    public List<AdvisoryDoctorBean> advisorg_set;
    /**
     * 是否是选中
     */

    public boolean isSelected;
}
