package com.briverex.patient.bean;

import java.util.List;

public class AppointmentBean {
    public String hospId;
    public String hospName;
    public String place;
    public String intro;
    public String date;
    public String week;
    /**
     * Entries may be section headers or slots, depending on AppointmentDetailBean's isHeader.
     */
    public List<AppointmentDetailBean> list;
    /**
     * 是否是被选中的条目
     */
    public boolean isSelected;

    public String auditStatus;//预约审核状态（2审核中 1 审核通过 0审核不通过，3已取消）
    public String applyTime;//申请预约时间
    public String treatmentTime;//就诊时间
    public String sickName;//就诊人
    public String idCardNumber;//就诊人证件号码
    public String department;//科室
    public String doctorName;//医生name
    public String cause;////备注 outstandingAudit>-1 1 建议可预约号源 0 未通过原因
    public String scheduleTime;//	出诊时间
    /**
     * totalNum and residue are strings. Parse them before comparing remaining slots to the plan.
     */
    public String totalNum;//	计划数
    public String residue;//	剩余号源数
    public String doctorLevel;//医生等级
}
