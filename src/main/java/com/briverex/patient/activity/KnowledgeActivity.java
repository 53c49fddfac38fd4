/*
 * Loads the user's saved ("我的收藏") knowledge articles ten at a time and appends each page to a
 * single list. initView sets up the SmartRefreshLayout for load-more only, and initData creates
 * the adapter and requests page 1. Each load-more raises the page number and requests again. A
 * successful response is appended to row and compared with the server's total count to decide when
 * paging stops. A failed response lowers the page number again so the next load-more retries the
 * same page. Tapping an item opens WebViewActivity with that article's URL, confirm flag, id and
 * name.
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.adapter.HomeKnowledgeAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.KnowledgeInfo;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeActivity extends BaseActivity implements OnLoadMoreListener, HomeKnowledgeAdapter.OnItemClickListener {

    private RecyclerView mKnowledgeRecycler;
    /**
     * Page number sent to the server, starting at 1. onLoadMore raises it and onError lowers it.
     */
    private int page = 1;
    private SmartRefreshLayout mRefresgSmart;
    /**
     * All pages loaded so far, in order. The adapter shows this list and OnItemClick indexes into
     * it.
     */
    private List<KnowledgeInfo.DataBean.BodyBean> row = new ArrayList<>();
    private List<KnowledgeInfo.DataBean.BodyBean> body;
    private HomeKnowledgeAdapter mAdapter;
    private TextView mHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);

    }

    @Override
    public void initView() {
        mKnowledgeRecycler = (RecyclerView) findViewById(R.id.recycler_knowledge);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mKnowledgeRecycler.setLayoutManager(linearLayoutManager);

        mRefresgSmart = (SmartRefreshLayout) this.findViewById(R.id.knowledge_refresg);
        // Pull-to-refresh is off, so new data only arrives through the load-more footer. The
        // content is disabled while a load is running.
        mRefresgSmart.setEnableRefresh(false);
        mRefresgSmart.setOnLoadMoreListener(this);
        mRefresgSmart.setDisableContentWhenRefresh(true);
        mRefresgSmart.setDisableContentWhenLoading(true);
        mHint = (TextView) this.findViewById(R.id.knowledge_hint);
    }

    @Override
    public void initData() {
        setTitleBarText("我的收藏");
        getNavbarLeftBtn().setOnClickListener(this);
        mAdapter = new HomeKnowledgeAdapter(this);
        mAdapter.setOnItemClickListener(this);
        request();
    }

    private void request() {
        OkGo.<KnowledgeInfo>post(IpManager.getInstance().getIp(HttpConstant.GET_COLLECTOR_KNOWLEDGE))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("page", String.valueOf(page))
                .params("length", "10")
                .tag(this)
                .execute(new JsonCallback<KnowledgeInfo>(KnowledgeInfo.class,this) {
                    @Override
                    public void onSuccess(Response<KnowledgeInfo> response) {
                        KnowledgeInfo.DataBean date=response.body().getData();
                        int snum = date.getCount();
                        // Holds only the page just received. row keeps the running total.
                        body = date.getBody();
                        //和list求并集
                        row.addAll(body);
                        // Example: count 23 gives row sizes 10, 20 and then 23 after page 3. 23
                        // equals 23, so loading stops and the hint is shown.
                        if(snum== row.size()){
                            //数据完全加载完毕
                            mRefresgSmart.finishLoadMore(2000);
                            // After this call the load-more listener is not triggered again.
                            mRefresgSmart.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            mRefresgSmart.setEnableFooterTranslationContent(true);
                            mHint.setVisibility(View.VISIBLE);
                        }else{
                            //成功加载了数据
                            mRefresgSmart.finishLoadMore();
                            // Sets the static footer text, which is shared by every
                            // ClassicsFooter.
                            ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);
                        }

                        // The same adapter is given the whole accumulated list each time and
                        // redraws all of it.
                        mAdapter.setList(row);
                        mKnowledgeRecycler.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<KnowledgeInfo> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadMore. If the first request fails, page
                        // becomes 0 and the next load-more asks for page 1 again.
                        page--;
                        mRefresgSmart.finishLoadMore(2000);
                        mRefresgSmart.setEnableFooterTranslationContent(true);
                    }
                });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        request();
    }


    @Override
    public void OnItemClick(int postion) {
        // The position indexes row, the list the adapter was given.
        KnowledgeInfo.DataBean.BodyBean bodyBean = row.get(postion);
        Intent intent = new Intent();
        intent.putExtra("mUrl", bodyBean.getNurl());
        // The detail title is fixed, and the article name goes in a separate "mTvTitle" extra.
        intent.putExtra("mTitle", "详情展示");
        intent.putExtra("tag", bodyBean.getConfirm());
        intent.putExtra("nid", bodyBean.getNid());
        intent.putExtra("mTvTitle",bodyBean.getNames());
        startActivity(intent, WebViewActivity.class);
    }
}
