/*
 * Holds an int posstion and a SparseBooleanArray of int-keyed boolean flags; both fields are
 * public, so the accessors are optional.
 */
package com.briverex.patient.bean;

import android.util.SparseBooleanArray;

import com.briverex.patient.base.BaseBean;

public class EventBean extends BaseBean{
    public int posstion = 0;
    /**
     * Null until setList or direct assignment, so readers must check before looking up flags.
     */
    public SparseBooleanArray list = null;

    public int getPosstion() {
        return posstion;
    }

    public void setPosstion(int posstion) {
        this.posstion = posstion;
    }

    public SparseBooleanArray getList() {
        return list;
    }

    public void setList(SparseBooleanArray list) {
        this.list = list;
    }
}
