/*
 * Shows the logged-in user's signed service packages as a paged, pull-to-refresh list. bindEvent
 * starts an automatic refresh, and the refresh listener fetches page 1. Load-more fetches whatever
 * page number the last response put in nextPage. Each response either replaces the list (page 1)
 * or appends to it, then switches load-more on or off. A skeleton placeholder covers the list
 * until a page-1 request completes, and tapping a row opens SignServiceActivity with that row's
 * order_product_id.
 */
package com.briverex.patient.ui.familyDoctor.sign;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.MySignBean;
import com.briverex.patient.bean.MySignResultBean;
import com.briverex.patient.module.SignModelIml;

public class MySignActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvSign;
    private MySignAdapter mySignAdapter;
    /**
     * Page to request on the next load-more. It is assigned only from a response that reports more
     * pages, so it holds 0 until the first such response.
     */
    private int nextPage;
    /**
     * Placeholder rows shown over the list from initView until a page-1 request completes.
     */
    private RecyclerViewSkeletonScreen skeletonScreenPack;

    @Override
    protected int onSetLayoutId() {
        // If the user is not logged in, the activity is asked to finish, but the layout id is
        // still returned so the base-class setup continues.
        if (!isLogin()) {
            finish();
        }
        return R.layout.fragment_my_sign;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        tvTitle.setText("我的签约");
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRvSign = findViewById(R.id.rv_sign);
        mRvSign.setLayoutManager(new LinearLayoutManager(this));
        mySignAdapter = new MySignAdapter(R.layout.item_my_sign);
        // The adapter shows this view whenever its data list is empty, for example when page 1
        // returns no rows.
        mySignAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty, null));
        mRvSign.setAdapter(mySignAdapter);
        // Bound after the real adapter is set. The skeleton swaps in 10 static placeholder rows,
        // and hide() in onComplete puts mySignAdapter back.
        skeletonScreenPack = Skeleton.bind(mRvSign)
                .adapter(mySignAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_my_sign)
                .show();
        mySignAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position selects the bean whose order_product_id is passed as the "id"
                // extra.
                startActivity(new Intent(MySignActivity.this, SignServiceActivity.class)
                        .putExtra("id", (mySignAdapter.getItem(position)).order_product_id));
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshing always restarts at page 1, which onSuccess treats as a replacement
                // rather than an append.
                getList(1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList(nextPage);
            }
        });
    }

    @Override
    protected void bindEvent() {
        // autoRefresh fires onRefresh, so the first load goes through the same getList(1) path as
        // a manual pull.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Fetches one page, and the page number decides whether results replace or extend the list.
     * Example: a refresh returns page 1 with hasNextPage true and nextPage 2, so the next
     * load-more calls getList(2) and appends those rows.
     */
    private void getList(final int page) {
        SignModelIml.getInstance().getSignList(page)
                .subscribe(new MyObserve<MySignResultBean>(this) {
                    @Override
                    protected void onSuccess(MySignResultBean data) {
                        if (1 == page) {
                            mySignAdapter.setNewData((data.list));
                        } else {
                            mySignAdapter.addData((data.list));
                        }
                        // nextPage changes only while the server reports more pages. Once it
                        // reports none, load-more is switched off until a later response reports
                        // more pages again.
                        if (data.hasNextPage) {
                            nextPage = data.nextPage;
                            mRefreshLayout.setNoMoreData(false);
                            mRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The skeleton is hidden only when a page-1 request completes, so
                        // load-more requests never touch it.
                        if (1 == page) {
                            skeletonScreenPack.hide();
                        }
                        // Both finish calls run for every request, so whichever indicator started
                        // the request is stopped.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
