/*
 * Declares a class nesting DataBean, which nests RowsBean; neither carries members.
 */
package com.briverex.patient.bean;

public class SIgningBean {

    public static class DataBean {

        public static class RowsBean {
        }
    }
}
