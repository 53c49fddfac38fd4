/*
 * A tree node holding a label, a value and child nodes of the same type, so one object can hold a
 * nested list of any depth. Each accessor returns the field as set, or null if it never was.
 */
package com.briverex.patient.bean;

import java.util.List;

public class AddressNewBean {

    /**
     * Null or empty both end a branch; nothing here tells the two apart.
     */
    private List<AddressNewBean> children;
    private String label;
    private String value;

    public List<AddressNewBean> getChildren() {
        return children;
    }

    public void setChildren(List<AddressNewBean> children) {
        this.children = children;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
