/*
 * Pages through the comments for the item named by the "tid" intent extra and appends each page to
 * one list shown by a single CommentAdapter. Pull-to-refresh is off, so more data comes only from
 * load-more. Load-more raises the page number before requesting, and a failed request lowers it
 * again. When the collected count equals the server's sum, the footer switches to its no-more-data
 * state and the hint becomes visible.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.adapter.CommentAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.CommentBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

public class MoreEvaluationInfoActivity extends BaseActivity implements OnLoadMoreListener {
    private RecyclerView mHosplistRv;
    private  TextView mHint;
    private SmartRefreshLayout mRefresgSmart;
    /**
     * The page to request, starting at 1. onLoadMore raises it before each request and onError
     * lowers it again, so a failed page is requested again on the next load-more.
     */
    private int page = 1;
    /**
     * 请求到的数据
     */
    private List<CommentBean.DataBean.ContentBean> row = new ArrayList<>();
    /**
     * Must be read from the intent before the first reQuest, because it is sent as the tid
     * parameter.
     */
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_evaluation_info);
        initView();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("更多评价");
        mHosplistRv = findViewById(R.id.rv_hosplist);
        mHint = findViewById(R.id.hint);
        mRefresgSmart = findViewById(R.id.smart_refresg);
        mRefresgSmart.setOnLoadMoreListener(this);
        mRefresgSmart.setEnableRefresh(false);
        // Content does not respond to touches while a load is running, which keeps taps from
        // landing on rows that are about to shift.
        mRefresgSmart.setDisableContentWhenRefresh(true);
        mRefresgSmart.setDisableContentWhenLoading(true);
        mHint = findViewById(R.id.hint);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mHosplistRv.setLayoutManager(linearLayoutManager1);
    }

    @Override
    public void initData() {
        tid = getIntent().getStringExtra("tid");
        reQuest();
    }



    private void reQuest() {
        // Every parameter is Base64-encoded, including page and length; page 3 is sent as the
        // encoding of the string "3". Each request asks for 10 comments.
        OkGo.<CommentBean>post(IpManager.getInstance().getIp(HttpConstant.GET_FWB_COMMENT)).
                isSpliceUrl(true).params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("tid", Base64.encode(tid))
                .params("page", Base64.encode(page + ""))
                .params("length", Base64.encode("10"))
                .tag(this)
                .execute(new JsonCallback<CommentBean>(CommentBean.class, this) {
                    @Override
                    public void onSuccess(Response<CommentBean> response) {
                        List<CommentBean.DataBean.ContentBean> content = response.body().getData().getContent();
                        // A null page adds nothing, but the sum comparison below still runs.
                        if (content != null) {
                            row.addAll(content);
                        }
                        int sum = response.body().getData().getSum();

                        // The adapter is created only on the first successful response; later
                        // pages reuse it and are only notified.
                        CommentAdapter commentAdapter = (CommentAdapter) mHosplistRv.getAdapter();
                        if (commentAdapter == null) {
                            commentAdapter =
                                    new CommentAdapter(MoreEvaluationInfoActivity.this, row,"more");
                            mHosplistRv.setAdapter(commentAdapter);
                        }


                        // Example: sum 25 with 10 per page gives 10 rows after page 1, 20 after
                        // page 2 and 25 after page 3. Only then do the two counts match and
                        // loading stops.
                        if (Integer.valueOf(sum)==row.size()){
                            // Ends the load-more animation after a 2000 ms delay before the footer
                            // is switched to no-more-data.
                            mRefresgSmart.finishLoadMore(2000);
                            mRefresgSmart.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            mRefresgSmart.setEnableFooterTranslationContent(true);//这行告诉Footer需要向上偏移，否则无法显示

                            mHint.setVisibility(View.VISIBLE);

                        }else {

                            mRefresgSmart.finishLoadMore();
                            // REFRESH_FOOTER_NOTHING is a static field, so this text applies to
                            // any ClassicsFooter that reads it afterwards, not only this screen's.
                            ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);

                        }
                        commentAdapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onError(Response<CommentBean> response) {
                        // The page only goes back while above 1, so it never drops below the first
                        // page. finishLoadMore(false) reports the failure to the footer.
                        if (page > 1) {
                            page = page - 1;
                        }
                        mRefresgSmart.finishLoadMore(false);
                    }
                });
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request so the callback appends the next page; onError
        // undoes this if the request fails.
        page = page + 1;
        reQuest();
    }
}
