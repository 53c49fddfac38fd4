/*
 * Holds one page of OrgBean entries with paging state. hasNextPage reads false and nextPage reads
 * 0 until set. Nothing here keeps them consistent with each other or with the list.
 */
package com.briverex.patient.bean;

import java.util.List;

public class OrgListBean {

    private List<OrgBean> list;
    private boolean hasNextPage;
    private int nextPage;

    public List<OrgBean> getList() {
        return list;
    }

    public void setList(List<OrgBean> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
