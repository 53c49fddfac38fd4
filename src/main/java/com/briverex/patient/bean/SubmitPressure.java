/*
 * Holds five strings that the constructor assigns once, in the same order as its parameters, with
 * no getters or setters declared.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

public class SubmitPressure extends BaseBean {

    private String D101_01;
    private String D101_03;
    private String D101_05;
    private String D101_13;
    private String D101_14;

    public SubmitPressure(String D101_01, String D101_03, String D101_05, String D101_13, String D101_14) {
        this.D101_01 = D101_01;
        this.D101_03 = D101_03;
        this.D101_05 = D101_05;
        this.D101_13 = D101_13;
        this.D101_14 = D101_14;
    }
}
