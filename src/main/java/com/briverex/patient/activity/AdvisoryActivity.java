/*
 * Lists the user's past questions page by page and opens a question's detail when its row is
 * tapped. getProblemList posts the token, status, page and page size, appends the returned rows to
 * the shared row list and hands that list to the adapter. Once the list holds the server's total,
 * it switches the load-more footer to no-more-data. Returning from a detail screen or receiving a
 * new intent clears the list and fetches again; the load-more callback advances the page counter.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.adapter.AdvisoryAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.QuestionListBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryProblemDetailActivity;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.ymht.library.picker.address.AddressPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : AdvisoryActivity 历史咨询记录
 */
public class AdvisoryActivity extends BaseActivity implements View.OnClickListener , OnLoadMoreListener {
    private RecyclerView mAdvioryRecycler;
    private TextView mQuestionTv;
    private AdvisoryAdapter adapter;
    private AddressPicker addressPicker;
    private ImageView mEmptyIv;
    private TextView mHint;//没有更多数据了
    /**
     * One-based page number sent with each request; only onLoadMore changes it.
     */
    private int page =1 ;
    /**
     * Accumulates every page fetched so far, and adapter positions index into it. It must be
     * cleared before a full refetch so rows are not duplicated.
     */
    List<QuestionListBean.DataBean.RowsBean> row = new ArrayList<>();
    private SmartRefreshLayout mRefresgSmart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory);
    }

    /**
     * 获取控件
     */
    @Override
    public void initView() {
        mAdvioryRecycler = findViewById(R.id.recycler_adviory);
        mQuestionTv = findViewById(R.id.tv_question);
        mQuestionTv.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdvioryRecycler.setLayoutManager(layoutManager);
        mEmptyIv = (ImageView) findViewById(R.id.iv_empty);
        mHint = (TextView) findViewById(R.id.hint);

        //刷新加载
        mRefresgSmart = (SmartRefreshLayout) findViewById(R.id.smart_refresg);

        //上拉加载
        mRefresgSmart.setEnableLoadMore(true);
        //设置是否启用下拉刷新功能
        mRefresgSmart.setEnableRefresh(false);
        //设置刷新时是否禁止操作内容
        mRefresgSmart.setDisableContentWhenRefresh(false);
        //设置加载时是否禁止操作内容
        mRefresgSmart.setDisableContentWhenLoading(false);
    }

    @Override
    public void initData() {
        getTitleBarText().setText("历史咨询记录");

        adapter = new AdvisoryAdapter(this);
        mAdvioryRecycler.setAdapter(adapter);
        adapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);

        addressPicker = new AddressPicker(this);


        /**
         * 获取问题提问列表
         */
       getProblemList();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent delivered to the existing instance reloads the list using the current page
        // value.
        row.clear();
        getProblemList();


    }

    /**
     * 获取问题提问列表
     */
    private void getProblemList(){
        // Every parameter is sent Base64-encoded in the URL query; size 20 fixes the page length
        // behind the paging check below.
        OkGo.<QuestionListBean>post(IpManager.getInstance().getIp(HttpConstant.ADVISORY_PROBLEM_LIST))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("quesStatus",Base64.encode("1"))
                .params("page",Base64.encode(""+page))
                .params("size",Base64.encode("20"))
                .execute(new JsonCallback<QuestionListBean>(QuestionListBean.class, this) {
                    @Override
                    public void onSuccess(Response<QuestionListBean> response) {
                        QuestionListBean.DataBean date = response.body().getData();
                         List<QuestionListBean.DataBean.RowsBean> rows = date.getRows();
                         int total = date.getTotal();

                        row.addAll(rows);
                        // Paging ends when the accumulated count equals the reported total. With
                        // total 45 and 20 rows per page, counts 20 and 40 keep load more active,
                        // and 45 switches the footer to no-more-data and shows the hint.
                        if (total == row.size()) {
                            // Closes the current load-more animation after a 2000 ms delay.
                            mRefresgSmart.finishLoadMore(2000);
                            mRefresgSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSmart.setNoMoreData(true);
                            mRefresgSmart.setEnableFooterTranslationContent(true);
                            mHint.setVisibility(View.VISIBLE);
                        } else {
                            mRefresgSmart.setNoMoreData(false);
                            mRefresgSmart.finishLoadMore();
                        }

                        adapter.setmList(row);
                        // The listener is reinstalled on every response. It reads the qid from row
                        // at the clicked position and opens the detail screen with request code 1.
                        adapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                            @Override
                            public void onClicked(int itemPosition) {
                                  String qid = row.get(itemPosition).getQid();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("qid",qid);
                                    startActivityForResult(AdvisoryProblemDetailActivityMain.class, bundle,1);

                            }
                        });
                        // Any successful response hides the empty image, even one that returns no
                        // rows.
                        mEmptyIv.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Response<QuestionListBean> response) {
                        // A failed request shows the empty image but leaves the rows already
                        // listed and the footer state as they were.
                        mEmptyIv.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return, whatever its request or result code, triggers a full reload so changes made
        // in the detail screen show up.
        row.clear();

        getProblemList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_question:
                // Opens the question screen without a qid, whereas list rows open the Main detail
                // screen with one.
                startActivity(AdvisoryProblemDetailActivity.class);
                break;
        }
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Only increments the page number; the rows for that page arrive with the next
        // getProblemList call.
        page += 1;
    }
}
