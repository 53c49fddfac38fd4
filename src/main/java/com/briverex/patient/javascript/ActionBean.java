/*
 * Holds two strings, type and action, which are set and read only through its getters and setters.
 */
package com.briverex.patient.javascript;

public class ActionBean {

    private String type;
    private String action;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
