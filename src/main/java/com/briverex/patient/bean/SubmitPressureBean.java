/*
 * Carries the same five D101_ fields as SubmitPressure, filled by the constructor in parameter
 * order and with no accessors; neither type extends the other, and both extend BaseBean.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

public class SubmitPressureBean extends BaseBean {

    private String D101_01;
    private String D101_03;
    private String D101_05;
    private String D101_13;
    private String D101_14;

    public SubmitPressureBean(String D101_01, String D101_03, String D101_05, String D101_13, String D101_14) {
        this.D101_01 = D101_01;
        this.D101_03 = D101_03;
        this.D101_05 = D101_05;
        this.D101_13 = D101_13;
        this.D101_14 = D101_14;
    }
}
