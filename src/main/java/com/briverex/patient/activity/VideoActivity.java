/*
 * Shows a paged vertical list of videos from the server and opens a player for the tapped one.
 * initData requests page 1, and each pull-up load increments page and requests the next. Every
 * successful response appends its items to the shared row list, which the adapter displays. Once
 * the loaded total reaches the server's count, or a page comes back empty, the footer switches to
 * its no-more-data state and the hint appears. A tap passes the item's URL and title to
 * SimplePlayer.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.adapter.MoreVideoAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.MovieHotNews;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity implements OnLoadMoreListener, MoreVideoAdapter.OnItemClickListener {
    private RecyclerView mKnowledgeRecycler;
    /**
     * Holds only the most recently received page; row is what accumulates across pages.
     */
    private List<MovieHotNews.DataBean.VideoBean.BodyBeanX> mListMovies;
    private MoreVideoAdapter moreVideoAdapter;
    private SmartRefreshLayout mRefresgSmart;
    /**
     * 1-based page number sent with each request; only ever incremented here, never reset.
     */
    private int page = 1;
    /**
     * 到底了
     */
    private TextView mHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
    }

    @Override
    public void initView() {
        mKnowledgeRecycler = findViewById(R.id.recycler_knowledge);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mKnowledgeRecycler.setLayoutManager(linearLayoutManager);
        mRefresgSmart = findViewById(R.id.knowledge_refresg);
        // Pull-down refresh is off, so load-more is the only gesture that triggers requests. The
        // content is blocked while a refresh or load is running.
        mRefresgSmart.setEnableRefresh(false);
        mRefresgSmart.setOnLoadMoreListener(this);
        mRefresgSmart.setDisableContentWhenRefresh(true);
        mRefresgSmart.setDisableContentWhenLoading(true);
        mHint = findViewById(R.id.knowledge_hint);
    }

    @Override
    public void initData() {
        setTitleBarText("健康讲堂");
        getNavbarLeftBtn().setOnClickListener(this);
        moreVideoAdapter = new MoreVideoAdapter(VideoActivity.this);
        moreVideoAdapter.setOnItemClickListener(this);
        // The adapter is attached only in the first successful callback, so the list stays blank
        // until page 1 arrives.
        request(page);
    }

    /**
     * Each call asks for up to 10 items of the given page and sends the user's token
     * Base64-encoded. The tag ties the request to this activity. Only onSuccess is overridden
     * here.
     */
    private void request(final int page) {
        OkGo.<MovieHotNews>post(IpManager.getInstance().getIp(HttpConstant.VIDEO_HOT_NEWS)).tag(this)
                .isSpliceUrl(true)
                .params("page", page)
                .params("type", Base64.encode(""))
                .params("length", "10")
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<MovieHotNews>(MovieHotNews.class, this) {
                    @Override
                    public void onSuccess(Response<MovieHotNews> response) {
                        // Reads body, data and video without null checks, so the response must
                        // contain all three.
                        MovieHotNews.DataBean.VideoBean video = response.body().getData().getVideo();
                        mListMovies = video.getBody();
                        if (mListMovies != null && mListMovies.size() != 0) {
                            row.addAll(mListMovies);
                        }
                        // Paging ends when a page is empty or the total loaded reaches the server count.
                        // For example, count 23 is reached after pages of 10, 10 and 3.
                        if (mListMovies == null || mListMovies.size() == 0 || video.getCount() <= row.size()) {
                            // Ends the current load after 2000 ms. It then marks the footer as
                            // having no more data, so SmartRefreshLayout stops calling onLoadMore.
                            mRefresgSmart.finishLoadMore(2000);
                            mRefresgSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSmart.setEnableFooterTranslationContent(true);
                            mHint.setVisibility(View.VISIBLE);
                        } else {
                            mRefresgSmart.finishLoadMore();
                            // REFRESH_FOOTER_NOTHING is a static field, so this text applies to
                            // every ClassicsFooter that reads it, not only this screen's.
                            ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);
                        }
                        // The adapter gets the same row instance on every page and is attached
                        // only once.
                        moreVideoAdapter.setList(row);
                        if (mKnowledgeRecycler.getAdapter() != moreVideoAdapter) {
                            mKnowledgeRecycler.setAdapter(moreVideoAdapter);
                        }
                        moreVideoAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Created with the activity, so it exists before any callback runs. Because the adapter is
     * given this same list, adapter positions are indexes into row.
     */
    List<MovieHotNews.DataBean.VideoBean.BodyBeanX> row = new ArrayList<>();

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Increments before requesting, so the first load-more asks for page 2.
        page += 1;
        request(page);
    }

    @Override
    public void OnItemClick(int postion) {
        // Looks up the tapped item in row, which matches adapter positions because the adapter
        // shows this list.
        MovieHotNews.DataBean.VideoBean.BodyBeanX bodyBeanX = row.get(postion);
        Intent intent = new Intent();
        intent.putExtra("playUrl", bodyBeanX.getNurl());
        intent.putExtra("title", bodyBeanX.getNames());
        // The intent carries only the two extras; the target class is passed separately to the
        // startActivity overload.
        startActivity(intent, SimplePlayer.class);
    }


}
