package com.briverex.patient.bean;

import java.util.List;

public class AdvisoryDoctorDetailBean {
    /**
     * 	advisdocInfo	医生对象{=}
     * 	advisory_info	服务说明{=}
     * 	advisorg_set	服务开展类型
     * 	advisorg_day	执业时间
     */
    //	advisdocInfo	医生对象{=}
    public AdvisoryDoctorListBean doctor;
    //	advisory_info	服务说明{=}
    public List<AdvisoryBean> advisory_info;
    /**
     * Working days reuse the AdvisoryBean shape, the same as advisory_info entries. advisorg_set
     * uses AdvisoryTypeBean instead.
     */
    public List<AdvisoryBean> advisorg_day;
    public List<AdvisoryTypeBean> advisorg_set;

}
