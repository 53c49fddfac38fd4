/*
 * Has the same string slot fields as AdvisoryDoctorBean, but its list pages AdvisoryBean entries.
 * endRow and the has/is flags tell where that page sits.
 */
package com.briverex.patient.bean;

import java.util.List;

public class AdvisoryMyProblemBean {
    public String advisory_date;
    public String amount;
    public String begin_date;
    public String end_date;
    public String isused;
    public String advisory_day;
    public String price;
    public String type;
    public String type_name;
    public List<AdvisoryBean> list;

    public int endRow;

    public boolean hasNextPage;

    public boolean hasPreviousPage;

    public boolean isFirstPage;

    public boolean isLastPage;

    public boolean isSelected;
}
