/*
 * Holds five String values set once by its only constructor; it exposes no getters or setters.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

/**
 * 血糖提交的实体类
 */

public class SubmitGlucose extends BaseBean {

        private String D101_01;
        private String D101_03;
        private String D101_05;
        private String D101_17;
        private String D101_19;


        /**
         * Argument order differs from field order: the fifth argument, d101_05, fills D101_05,
         * while the third and fourth fill D101_17 and D101_19.
         */
        public SubmitGlucose(String d101_01, String d101_03, String d101_17, String d101_19, String d101_05) {
                D101_01 = d101_01;
                D101_03 = d101_03;
                D101_05 = d101_05;
                D101_17 = d101_17;
                D101_19 = d101_19;
        }
}
