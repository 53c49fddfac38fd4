/*
 * Lists news articles under category tabs, with pull-to-refresh and paging. initView wires up the
 * views, then getNewsTab requests page 1 with an empty code and adds one tab per head entry. It
 * then sets the field tag to the first code and starts an auto refresh. Refresh, tab change and
 * load-more all go through getNews, which fetches a page for the current tag and either replaces
 * or appends the adapter's rows. Tapping a row opens a video player or a web view, and
 * onActivityResult writes the web view's result back to the item at clickPosition.
 */
package com.briverex.patient.ui.news;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.NewsBean;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.common.recyclerview.DividerItemDecoration;
import com.briverex.patient.common.recyclerview.OnItemClickListener;
import com.briverex.patient.common.recyclerview.RecyclerItemClickListener;
import com.briverex.patient.module.NewsModelIml;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.healthymanage.HealthyManageVideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private NewsItemAdapter newsItemAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private TabLayout mTablayout;

    /**
     * Code of the selected category; every news request and the row-click branch read it.
     */
    private String tag;
    /**
     * Next page to fetch, counting from 1; refresh and tab change reset it to 1, and load-more
     * raises it.
     */
    private int page = 1;
    /**
     * Row opened last, so onActivityResult knows which item to update; it stays -1 until a row is
     * tapped.
     */
    private int clickPosition = -1;


    @Override
    protected void initView() {

        hideTitle();
        findViewById(R.id.imageViewBack).setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                finish();
            }
        });

        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        getNewsTab(1, "");

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab change clears the rows at once and starts again from page 1 for the new
                // code; getNews drops any reply still in flight for the old code.
                tag = (String) tab.getTag();
                newsItemAdapter.setList(new ArrayList<>());
                page = 1;
                getNews(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        newsItemAdapter = new NewsItemAdapter(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                NewsActivity.this, DividerItemDecoration.HORIZONTAL_LINE)
        );
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(NewsActivity.this, new OnItemClickListener() {
            @Override
            public void onItemClick(View childView, final int pos) {
                // Kept for onActivityResult, which updates this row when the web view returns.
                clickPosition = pos;
                NewsBean.BodyBean bean = newsItemAdapter.getItem(pos);
                // The choice follows the current tab's tag, not the item: "999" opens the video
                // player, which gets only the link and title and is started without a result.
                if ("999".equals(tag)) {//视频
                    Intent intent = new Intent(NewsActivity.this, HealthyManageVideoPlayerActivity.class);
                    intent.putExtra("mUrl", bean.getNews_link());
                    intent.putExtra("mTitle", bean.getNews_title());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);
                    intent.putExtra("mUrl", bean.getNews_link());
                    intent.putExtra("mTitle", "资讯详情");
                    intent.putExtra("tag", bean.getConfirm());
                    intent.putExtra("nid", bean.getNews_tid());
                    intent.putExtra("mTvTitle", bean.getNews_title());
                    intent.putExtra("imageUrl", bean.getThumbnail_address());
                    // Request code 111 must match the check in onActivityResult; the item's
                    // confirm value goes along under the "tag" extra.
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                }
            }

            @Override
            public void onLongClick(View childView, int pos) {

            }
        }));

        recyclerView.setAdapter(newsItemAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets paging and turns load-more back on, which reaching the last page
                // earlier may have switched off.
                page = 1;
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setNoMoreData(false);
                getNews(page);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request is sent; the reply's count decides when
                // load-more stops.
                page++;
                getNews(page);
            }
        });
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_news;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //此处的 RESULT_OK 是系统自定义得一个常量
        if (111 == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                // Only the model changes. Rows do not display the confirm value, so no rebind is
                // needed, and the next time this item opens it passes the new value.
                NewsBean.BodyBean item = newsItemAdapter.getItem(clickPosition);
                item.setConfirm(data.getStringExtra("tag"));

            }
        }
    }
    /**
     * The page and code parameters hide the field page; this call uses an empty code and reads the
     * tab list from head.
     */
    private void getNewsTab(int page, String code) {
        showLoadingDialog();
        NewsModelIml.getInstance().getNews(page, code).subscribe(new MyObserve<NewsBean>(NewsActivity.this) {
            @Override
            protected void onSuccess(NewsBean newsBean) {
                List<NewsBean.HeadBean> head = newsBean.getHead();
                // Relies on at least one head entry, because head.get(0) below throws on an empty
                // list.
                for (int i = 0; i < head.size(); i++) {
                    // The field tag is set only after the loop.
                    TabLayout.Tab tab = mTablayout.newTab();
                    tab.setTag(head.get(i).getCode_id());
                    mTablayout.addTab(tab.setText(head.get(i).getCode_name()));
                }
                tag = head.get(0).getCode_id();
                // The auto refresh fires the refresh listener, which loads page 1 for this tag.
                mRefreshLayout.autoRefresh();
            }
        });
    }

    private void getNews(int page) {
        // The tag is captured at request time so that a reply for a tab that is no longer selected
        // can be thrown away.
        final String requestTag = tag;
        NewsModelIml.getInstance().getNews(page, tag).subscribe(new MyObserve<NewsBean>(NewsActivity.this) {
            @Override
            protected void onSuccess(NewsBean newsBean) {
                if (!requestTag.equals(tag))
                    return;

                // page here is the method parameter, not the field, so each reply chooses replace
                // or append by the page it asked for.
                if (1 == page) {
                    newsItemAdapter.setList(newsBean.getBody());
                    mRefreshLayout.setNoMoreData(false);
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    newsItemAdapter.addList(newsBean.getBody());
                }
                // Load-more stops once the adapter holds as many rows as the server's total. For
                // example, with count 25 and pages of 10, 10 and 5, the adapter holds 25, and 25
                // <= 25 ends paging.
                if (newsBean.getCount() <= newsItemAdapter.getItemCount()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onComplete() {
                // Both indicators are finished because the request may have come from either a
                // refresh or a load-more.
                super.onComplete();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    public class HomeTabLayoutAdapter extends FragmentStatePagerAdapter {
        List<NewsBean.HeadBean> mHead;
        public HomeTabLayoutAdapter(FragmentManager fm, List<NewsBean.HeadBean> head) {
            super(fm);
            this.mHead = head;
        }

        @Override
        public Fragment getItem(int position) {
            return NewsListFragment.newInstance(mHead.get(position).getCode_id());
        }

        @Override
        public int getCount() {
            return mHead.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {

            int index = position % mHead.size();
            return  mHead.get(index).getCode_name();
        }

    }
}
