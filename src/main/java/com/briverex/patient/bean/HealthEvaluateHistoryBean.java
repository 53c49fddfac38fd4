/*
 * Exposes a list of history entries and a page count as public fields, with no accessors.
 */
package com.briverex.patient.bean;

import java.util.List;

public class HealthEvaluateHistoryBean {

    public List<HealthEvaluateHistoryDetailBean> list;
    public int pages;
}
