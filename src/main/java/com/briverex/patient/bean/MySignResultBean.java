/*
 * Holds one page of MySignBean entries with the same paging counters as MessageResultlBean.
 */
package com.briverex.patient.bean;

import java.util.List;

public class MySignResultBean {
    public int total;
    public int pageNum;
    public int pageSize;
    public int nextPage;
    public boolean isLastPage;
    public boolean hasNextPage;
    public int pages;
    public List<MySignBean> list;
}
