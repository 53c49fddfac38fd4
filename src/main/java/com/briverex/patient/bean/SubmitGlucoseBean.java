/*
 * Holds five strings that are fixed at construction, with no getters or setters declared.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

public class SubmitGlucoseBean extends BaseBean {

    private String D101_01;
    private String D101_03;
    private String D101_05;
    private String D101_17;
    private String D101_19;

    /**
     * Parameter order differs from field order: the fifth argument fills D101_05, so new
     * SubmitGlucoseBean(a, b, c, d, e) sets D101_17 to c and D101_19 to d.
     */
    public SubmitGlucoseBean(String D101_01, String D101_03, String D101_17, String D101_19, String D101_05) {
        this.D101_01 = D101_01;
        this.D101_03 = D101_03;
        this.D101_05 = D101_05;
        this.D101_17 = D101_17;
        this.D101_19 = D101_19;
    }
}
