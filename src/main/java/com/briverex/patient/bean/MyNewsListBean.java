/*
 * Holds a list of NewsBean.BodyBean entries together with hasNextPage and nextPage, all stored and
 * returned without checks.
 */
package com.briverex.patient.bean;

import java.util.List;

public class MyNewsListBean {

    private List<NewsBean.BodyBean> list;
    /**
     * hasNextPage defaults to false and nextPage to 0, and nothing keeps the two consistent with
     * each other or with the list.
     */
    private boolean hasNextPage;
    private int nextPage;

    public List<NewsBean.BodyBean> getList() {
        return list;
    }

    public void setList(List<NewsBean.BodyBean> list) {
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
