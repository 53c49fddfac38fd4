/*
 * Shows the user's favourited news in a paged list with pull-to-refresh and load-more. bindEvent
 * wires both gestures to getNews and starts a refresh at once, so the first load is page 1. Later
 * pages use the nextPage value taken from the last response. Tapping an item whose if_delete is
 * "1" opens it in WebViewActivity for a result; any other item is removed from the list. Coming
 * back with RESULT_OK and data starts a fresh refresh.
 */
package com.briverex.patient.ui.my.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.MyNewsListBean;
import com.briverex.patient.bean.NewsBean;
import com.briverex.patient.common.recyclerview.DividerItemDecoration;
import com.briverex.patient.common.recyclerview.OnItemClickListener;
import com.briverex.patient.common.recyclerview.RecyclerItemClickListener;
import com.briverex.patient.module.NewsModelIml;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.news.NewsItemAdapter;

public class MyNewsListActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private NewsItemAdapter newsItemAdapter;
    private RecyclerView recyclerView;
    /**
     * Next page to ask for, taken from the last response; it starts at 1 and refresh does not use
     * it.
     */
    private int nextPage = 1;
    private RelativeLayout rlEmpty;

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_news_list;
    }


    @Override
    protected void bindEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always asks for page 1, which replaces the whole list.
                getNews(1);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getNews(nextPage);
            }
        });
        // Triggers the refresh listener, so the first page is fetched here; mRefreshLayout must
        // already have been found in initView.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        tvTitle.setText("收藏");
        findViewById(R.id.ivBack).setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        rlEmpty = findViewById(R.id.rlEmpty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        newsItemAdapter = new NewsItemAdapter(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL_LINE));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewsBean.BodyBean bodyBean = newsItemAdapter.getItem(position);
                // Only the string "1" opens the article; any other value, including null, drops
                // the row and shows a toast.
                if ("1".equals(bodyBean.getIf_delete())) {
                    Intent intent = new Intent(MyNewsListActivity.this, WebViewActivity.class);
                    intent.putExtra("mUrl", bodyBean.getNews_link());
                    intent.putExtra("mTitle", "资讯详情");
                    intent.putExtra("tag", "1");
                    intent.putExtra("nid", bodyBean.getNews_tid());
                    intent.putExtra("mTvTitle", bodyBean.getNews_title());
                    intent.putExtra("imageUrl", bodyBean.getThumbnail_address());
                    // Request code 111 is the one onActivityResult checks.
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else {
                    newsItemAdapter.removeItem(position);
                    showToast("文章已经被删除了");
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recyclerView.setAdapter(newsItemAdapter);
    }

    private void getNews(final int page) {
        NewsModelIml.getInstance().getNews(page).subscribe(new MyObserve<MyNewsListBean>(this) {
            @Override
            protected void onSuccess(MyNewsListBean bean) {
                rlEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Page 1 replaces the list and any other page appends to it; for example, a
                // refresh after page 3 was loaded resets the list to page 1.
                if (1 == page) {
                    newsItemAdapter.setList(bean.getList());
                } else {
                    newsItemAdapter.addList(bean.getList());
                }
                // While more pages exist, the server's next page number is stored and load-more is
                // turned back on.
                if (bean.isHasNextPage()) {
                    nextPage = bean.getNextPage();
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    // After the last page, load-more is switched off until a later response
                    // reports more pages again.
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Called after a load whether or not it succeeded, so both the refresh and
                // load-more indicators always stop.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // On failure the empty view replaces the list, even when earlier pages were
                // already shown.
                rlEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh needs both the matching request code and RESULT_OK, and also non-null data.
        if (111 == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        }
    }
}
