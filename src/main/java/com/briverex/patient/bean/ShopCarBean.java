/*
 * Pairs a total string with a rows list of ShoppingCarDetailBean. total is stored separately and
 * is not computed from the list.
 */
package com.briverex.patient.bean;

import java.util.List;

public class ShopCarBean {

    private String total;
    private List<ShoppingCarDetailBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ShoppingCarDetailBean> getRows() {
        return rows;
    }

    public void setRows(List<ShoppingCarDetailBean> rows) {
        this.rows = rows;
    }
}
