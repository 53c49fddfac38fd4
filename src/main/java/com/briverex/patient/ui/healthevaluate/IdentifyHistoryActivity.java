/*
 * Shows a paged list of past evaluation records for the kind named by the "type" intent extra,
 * fetching 20 records per page through HealthEvaluateModelIml.getHistory. bindEvent loads the
 * first page. Pull-to-refresh sets page back to 1 and reloads, and load-more moves page forward
 * unless it passes totalPage. The page and totalPage fields are shared by these callbacks and the
 * network observer: page 1 replaces the list, later pages append, and a failed later page rolls
 * page back. When a request completes, both the refresh and load-more indicators are stopped.
 */
package com.briverex.patient.ui.healthevaluate;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.HealthEvaluateHistoryBean;
import com.briverex.patient.bean.HealthEvaluateHistoryDetailBean;
import com.briverex.patient.module.HealthEvaluateModelIml;

import java.util.ArrayList;

/**
 * 历史记录
 */
public class IdentifyHistoryActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView rvHistory;
    private IdentifyHistoryAdapter adapter;
    private SmartRefreshLayout srlRefresh;
    private String type;

    /**
     * 1-based number of the page that getData requests; onLoadMore raises it before fetching and
     * onError lowers it again if that fetch fails.
     */
    private int page=1;
    /**
     * Page count reported by the server; it stays 0 until the first success, so a load-more before
     * then finds 2 > 0 and only marks no more data.
     */
    private int totalPage=0;

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_identify_history;
    }

    @Override
    protected void initView() {
        tvTitle.setText("历史记录");
        rvHistory = findViewById(R.id.rv_identify_history);
        srlRefresh = findViewById(R.id.srl_health_history);
        findViewById(R.id.ib_back).setOnClickListener(this);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IdentifyHistoryAdapter(R.layout.item_identify_history);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty,null));
        rvHistory.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setOnLoadMoreListener(this);
        // Read here so that bindEvent's first getData can send it; getStringExtra gives null when
        // the extra is absent.
        type = getIntent().getStringExtra("type");
    }


    /**
     * The same getData serves both pull-to-refresh and load-more, so both indicators are finished
     * without tracking which one started.
     */
    private void releaseRefresh() {
        srlRefresh.finishLoadMore();
        srlRefresh.finishRefresh();
    }
    @Override
    protected void bindEvent() {
        getData();
    }

    private void getData() {
        HealthEvaluateModelIml.getInstance().getHistory(type, page, "20")
                .subscribe(new MyObserve<HealthEvaluateHistoryBean>(this) {
                    @Override
                    protected void onSuccess(HealthEvaluateHistoryBean healthEvaluateHistoryBean) {
                        // Example: after a refresh, page is 1 and the list is replaced; after two
                        // load-mores, page is 3 and its records are appended below pages 1 and 2.
                        if (page!=1) {
                            adapter.addData(healthEvaluateHistoryBean.list);
                        }else{
                            adapter.setNewData(healthEvaluateHistoryBean.list);
                        }
                        // Refreshed on every success, so the next onLoadMore compares against the
                        // latest page count.
                        totalPage=healthEvaluateHistoryBean.pages;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed first page clears the list, which brings up the empty view.
                        if (page!=1) {
                            // Undoes the increment from onLoadMore, so the next load-more asks for
                            // the same page again.
                            page--;
                        }else{
                            adapter.setNewData(new ArrayList<HealthEvaluateHistoryDetailBean>());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        releaseRefresh();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes onSuccess replace the list instead of appending to it.
        page=1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: with totalPage 3 and page 3, page becomes 4, which is greater than 3, so no
        // request is sent and page stays 4 until a refresh resets it.
        if (++page > totalPage) {
            srlRefresh.setNoMoreData(true);
            return;
        }
        getData();
    }
}
