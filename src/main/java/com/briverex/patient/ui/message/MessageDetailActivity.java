/*
 * Shows one message thread as a paged list. The thread is chosen by the "tid" intent extra, and
 * the "icon" extra supplies the avatar. A refresh asks for page 1 and replaces the adapter's list.
 * Load-more asks for nextPage and appends to it. Each successful response updates nextPage and the
 * load-more state, so the refresh listener and the response callback share that field. Tapping a
 * row of type "2" opens the image full screen, and tapping a row of type "3" opens a web page with
 * the row's URL, title and params.
 */
package com.briverex.patient.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.MessageDetailBean;
import com.briverex.patient.bean.MessageResultlBean;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.common.recyclerview.OnItemClickListener;
import com.briverex.patient.common.recyclerview.RecyclerItemClickListener;
import com.briverex.patient.module.MessageModellml;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.home.ui.ImageFullActivity;

import java.util.ArrayList;

public class MessageDetailActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mMessageRv;
    private MessageDetailAdapter messageDetailAdapter;
    /**
     * Page that the next load-more asks for. It changes only when a successful response reports
     * hasNextPage. While it is still 1, load-more takes the page-1 path in getData, so it replaces
     * the list instead of appending.
     */
    private int nextPage = 1;

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_message_detail;
    }

    @Override
    protected void initView() {
        hideTitle();
        mMessageRv = findViewById(R.id.rvMessage);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The icon extra becomes the adapter's fixed avatar URL, drawn in text and image rows.
        messageDetailAdapter = new MessageDetailAdapter(getIntent().getStringExtra("icon"));
        mMessageRv.setLayoutManager(layoutManager);
        mMessageRv.setAdapter(messageDetailAdapter);

        refreshLayout = findViewById(R.id.refreshLayout);

        TextView titleView = findViewById(R.id.titleView);
        titleView.setText("消息详情");

        findViewById(R.id.backLy).setVisibility(View.VISIBLE);
        findViewById(R.id.backLy).setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void bindEvent() {
        // Both gestures go through getData, and the page argument alone decides whether the result
        // replaces or extends the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(nextPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        //进入页面直接触发一次刷新
        refreshLayout.autoRefresh();
        // Lets load-more fire on its own when the list is scrolled to the bottom, as long as
        // load-more is enabled.
        refreshLayout.setEnableAutoLoadMore(true);

        mMessageRv.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes the same live list that the adapter binds rows from, so it
                // matches the row that was tapped.
                MessageDetailBean item = messageDetailAdapter.getmList().get(position);

                String param = item.getParam();
                String type = item.getType();
                item.getUrl().split("#");

                // Types are compared as strings. Only "2" and "3" react to a tap, and rows of any
                // other type, such as "1" or "4", do nothing.
                if ("2".equals(type)) {

                    ArrayList<String> imgList = new ArrayList<>();
                    // The full-screen viewer takes a list under "imgs", so the single image is
                    // wrapped in a one-element list.
                    imgList.add(item.getImg_path());

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgs", imgList);

                    startActivity(ImageFullActivity.class, bundle);

                } else if ("3".equals(type)) {

                    Bundle bundle = new Bundle();
                    // When params is empty, the key is left out entirely instead of being sent as
                    // an empty string.
                    if (!TextUtils.isEmpty(param)) {
                        bundle.putString("params", item.getParam());
                    }
                    bundle.putString("mUrl", item.getUrl());
                    bundle.putString("mTitle", item.getMessage_title());

                    startActivity(WebViewActivity.class, bundle);

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void getData(int page) {
        // The thread id is read from the intent again on each call, so every page comes from the
        // same thread.
        MessageModellml.getInstance().getMessageDetail(getIntent().getStringExtra("tid"), page)
                .subscribe(new MyObserve<MessageResultlBean>(this) {
                    @Override
                    protected void onSuccess(MessageResultlBean bean) {
                        // A page-1 response replaces everything. For example, refreshing after
                        // pages 1 to 3 were loaded leaves only page 1, and nextPage is then taken
                        // from this response.
                        if (1 == page) {
                            messageDetailAdapter.setmList(bean.list);
                            refreshLayout.finishRefresh();
                        } else {
                            messageDetailAdapter.addList(bean.list);
                            refreshLayout.finishLoadMore();
                        }

                        //分页
                        if (bean.hasNextPage) {
                            // The server decides the next page number. For example, a page-1
                            // response with nextPage 2 makes the next load-more ask for page 2.
                            nextPage = bean.nextPage;
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.setNoMoreData(false);
                        } else {
                            // Once the server reports no next page, load-more stays disabled until
                            // a later response reports more pages again.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request ends the indicator of the request that was made. Load-more
                        // stays enabled so the page can be requested again.
                        if (1 == page) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
