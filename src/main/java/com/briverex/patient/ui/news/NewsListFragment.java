/*
 * Shows one category of news as a vertical list that pages in from the server, keyed by the tag
 * passed through newInstance. initData reads the tag and starts an automatic refresh, whose
 * listener resets to page 1 and calls getNews; reaching the end of the list calls getNews with the
 * next page. getNews replaces or appends the adapter's list and turns load-more off once the
 * adapter holds at least the server's total count. Tapping an item opens a video player for tag
 * "999" or a web page otherwise, and a result from the web page is written back into the tapped
 * item's confirm value.
 */
package com.briverex.patient.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.NewsBean;
import com.briverex.patient.common.recyclerview.DividerItemDecoration;
import com.briverex.patient.common.recyclerview.OnItemClickListener;
import com.briverex.patient.common.recyclerview.RecyclerItemClickListener;
import com.briverex.patient.module.NewsModelIml;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.healthymanage.HealthyManageVideoPlayerActivity;

public class NewsListFragment extends BaseFragment{
    private RecyclerView recyclerView;
    private NewsItemAdapter newsItemAdapter;
    private String tag;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Number of the page last requested; starts at 1 and is set back to 1 by each refresh.
     */
    private int page = 1;
    /**
     * Adapter position of the last tapped item, read in onActivityResult to find which item to
     * update; stays -1 until a tap happens.
     */
    private int clickPosition = -1;

    /**
     * Stores the tag in the arguments bundle under "tag", where initData reads it back, so the
     * value is kept if the fragment is recreated.
     */
    public static NewsListFragment newInstance(String tag) {
        NewsListFragment newsListFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    protected void initData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            tag = bundle.getString("tag");
        }
        // Needs mRefreshLayout to have been set by initView already; the auto refresh fires the
        // refresh listener, which loads page 1 with the tag just read.
        mRefreshLayout.autoRefresh();

    }

    @Override
    protected void initView(View view){
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        newsItemAdapter = new NewsItemAdapter(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL_LINE));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                clickPosition = position;
                NewsBean.BodyBean bodyBean = newsItemAdapter.getItem(position);
                // Tag "999" sends only the link and title to the video player and expects no
                // result; every other tag goes to the web page below.
                if("999".equals(tag)){
                    Intent intent = new Intent (mContext, HealthyManageVideoPlayerActivity.class);
                    intent.putExtra("mUrl", bodyBean.getNews_link());
                    intent.putExtra("mTitle", bodyBean.getNews_title());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent (mContext, WebViewActivity.class);
                    intent.putExtra("mUrl", bodyBean.getNews_link());
                    intent.putExtra("mTitle", "资讯详情");
                    // This "tag" extra carries the item's confirm value, not this fragment's tag,
                    // and the page returns its new value under the same key in onActivityResult.
                    intent.putExtra("tag", bodyBean.getConfirm());
                    intent.putExtra("nid", bodyBean.getNews_tid());
                    intent.putExtra("mTvTitle", bodyBean.getNews_title());
                    intent.putExtra("imageUrl", bodyBean.getThumbnail_address());
                    startActivityForResult(intent, 111);
                    getActivity().overridePendingTransition(R.anim.from_right_in,R.anim.to_left_out);
                }
            }

            @Override
            public void onLongClick(View itemView, int position) {

            }
        }));
        recyclerView.setAdapter(newsItemAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starting over at page 1 re-enables load-more and clears the no-more-data state
                // that an earlier last page set in getNews.
                page = 1;
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setNoMoreData(false);
                getNews(page);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the field before the request so each load-more asks for the page after
                // the last one fetched.
                page = page +1;
                getNews(page);
            }
        });
    }

    /**
     * The parameter shadows the field, so each response is handled with the page number it was
     * requested for.
     */
    private void getNews(final int page) {
        NewsModelIml.getInstance().getNews(page, tag).subscribe(new MyObserve<NewsBean>(this) {
            @Override
            protected void onSuccess(NewsBean data) {
                if (1 == page) {
                    newsItemAdapter.setList(data.getBody());
                } else {
                    newsItemAdapter.addList(data.getBody());
                }
                // With a count of 25 and 10 items per page, pages 1 and 2 leave 10 and 20 items
                // and paging goes on, while page 3 brings 25, and 25 <= 25 ends load-more.
                if(data.getCount() <= newsItemAdapter.getItemCount()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mRefreshLayout.setEnableLoadMore(false);
                }
            }
            @Override
            public void onComplete() {
                // Closes both the refresh and the load-more indicator, since the same observer
                // serves either kind of request.
                super.onComplete();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the web page opened with request code 111, and only when it returned
        // RESULT_OK with data.
        if (111 == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            // Puts the returned value into the item tapped last, so the list shows the page's
            // confirm state without a reload.
            newsItemAdapter.getItem(clickPosition).setConfirm(data.getStringExtra("tag"));
        }
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_news_list;
    }
}
