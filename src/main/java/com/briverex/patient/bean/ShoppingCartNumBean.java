/*
 * Wraps a single int, data, that reads 0 until setData runs.
 */
package com.briverex.patient.bean;

public class ShoppingCartNumBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
