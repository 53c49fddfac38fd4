/*
 * Holds one page of OrderCenterBean rows together with a total page count. total_page is a
 * primitive that reads 0 when never set, and nothing ties it to rows.size().
 */
package com.briverex.patient.bean;

import java.util.List;

public class OrderBean {

    private List<OrderCenterBean> rows;
    private int total_page;

    public List<OrderCenterBean> getRows() {
        return rows;
    }

    public void setRows(List<OrderCenterBean> rows) {
        this.rows = rows;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
