/*
 * Holds one page of ServicePackageBean items together with hasNextPage and nextPage. The two
 * paging fields default to false and 0 until set.
 */
package com.briverex.patient.bean;

import java.util.List;

public class ServicePackageListBean {

    private List<ServicePackageBean> list;
    private boolean hasNextPage;
    /**
     * nextPage and hasNextPage are set independently, and nothing here keeps them consistent.
     */
    private int nextPage;

    public List<ServicePackageBean> getList() {
        return list;
    }

    public void setList(List<ServicePackageBean> list) {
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
