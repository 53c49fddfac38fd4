package com.briverex.patient.ui.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.MessageListBean;
import com.briverex.patient.common.recyclerview.DividerItemDecoration;
import com.briverex.patient.common.recyclerview.OnItemClickListener;
import com.briverex.patient.common.recyclerview.RecyclerItemClickListener;
import com.briverex.patient.module.MessageModellml;
import com.briverex.patient.ui.main.MainHomeActivity;

import java.util.List;

/**
 * Message session list. It refreshes on creation, on resume and when unhidden, and reports the
 * unread total to the bottom bar.
 */
public class MessageFragment extends BaseFragment {


    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mViewRecycler;

    /**
     * This is 0 until the first refresh sets it to 1. Load-more increments it before fetching, so
     * pages go 1, 2, 3.
     */
    private int nextPage;

    private MessageAdapter messageAdapter;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView(View view) {

        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        mViewRecycler = view.findViewById(R.id.rvMessage);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        messageAdapter = new MessageAdapter();

        mViewRecycler.setLayoutManager(layoutManager);
        mViewRecycler.setAdapter(messageAdapter);

        mViewRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL_LINE));

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                nextPage++;
                getData(nextPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                nextPage = 1;
                getData(nextPage);
            }
        });
        //进入页面直接触发一次刷新
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    @Override
    protected void initData() {

        mViewRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Opens the session's detail screen, passing its id as "tid" and the avatar as
                // "icon".
                String message_session_id = messageAdapter.getItem(position).message_session_id;
                String sender_avatar_url = messageAdapter.getItem(position).sender_avatar_url;

                Bundle bundle = new Bundle();
                bundle.putString("tid", message_session_id);
                bundle.putString("icon", sender_avatar_url);
                startActivityForResult(MessageDetailActivity.class, bundle,0);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including the return from the detail screen, so unread
        // counts are read again.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden)
            mRefreshLayout.autoRefresh();
    }

    private void getData(int nextPage) {

        MessageModellml.getInstance().getMessageList(nextPage)
                .subscribe(new MyObserve<MessageListBean>(this) {
                    @Override
                    protected void onSuccess(MessageListBean bean) {

                        // This reads the field, not the shadowing parameter. Replace versus append
                        // therefore follows the latest page requested, not the page this response
                        // answers.
                        if (1 == MessageFragment.this.nextPage) {
                            messageAdapter.setList(bean.list);
                        } else {
                            messageAdapter.addList(bean.list);
                        }

                        showBottomNotice(bean.list);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error, the refresh indicator ends in its no-more-data state.
                        mRefreshLayout.finishRefreshWithNoMoreData();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Sums the unread counts of this response only; for example "2", "0" and "5" give 7. After a
     * load-more, the badge reflects that page alone. Every unread_count must be a numeric string,
     * or Integer.valueOf throws. The host must be MainHomeActivity, and the total goes to
     * bottom-bar item 1.
     */
    private void showBottomNotice(List<MessageListBean.ListBean> list) {

        int count = 0;

        for (int i = 0; i < list.size(); i++) {
            String unread_count = list.get(i).unread_count;
            count += Integer.valueOf(unread_count);
        }

        ((MainHomeActivity) getActivity()).mBottomBar.getItem(1).setUnreadCount(count);
    }
}
