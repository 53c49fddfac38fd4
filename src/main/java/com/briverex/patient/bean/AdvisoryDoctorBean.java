/*
 * Describes one advisory slot as strings: type, price, dates and amount. It can also carry a page
 * of doctors in list, with endRow and the has/is flags for paging.
 */
package com.briverex.patient.bean;

import java.util.List;

public class AdvisoryDoctorBean {
    //开始时间
    public String advisory_date;
    //结束时间
    public String end_date;
    //	看诊日期
    public String advisory_day;
    //	是正在说
    public String isused;
    //	价格
    public String price;
    public String begin_date;
    //类型（1文字，2音频，3视频）
    public String type;
    //	类型（1文字，2音频，3视频）
    public String type_name;
    //多少人管理
    public String amount;
    public List<AdvisoryDoctorListBean> list;

    public int endRow;

    public boolean hasNextPage;

    public boolean hasPreviousPage;

    public boolean isFirstPage;

    public boolean isLastPage;

    /**
     * A plain boolean that stays false until code sets it.
     */
    public boolean isSelected;
}
