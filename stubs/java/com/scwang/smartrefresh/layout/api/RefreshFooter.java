// Stand-in for SmartRefreshLayout 1.x RefreshFooter: the view shown below the content while loading more, or when there is no more data.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Switches the footer between "loading" and "no more data". */
    void setNoMoreData(boolean noMoreData);
}
