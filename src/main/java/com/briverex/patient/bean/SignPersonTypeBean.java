/*
 * Holds a single qy_type string, null until setQy_type is called.
 */
package com.briverex.patient.bean;

public class SignPersonTypeBean {

    private String qy_type;

    public String getQy_type() {
        return qy_type;
    }

    public void setQy_type(String qy_type) {
        this.qy_type = qy_type;
    }
}
