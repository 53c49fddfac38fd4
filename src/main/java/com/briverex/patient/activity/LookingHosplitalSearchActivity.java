/*
 * Lets the user search hospitals by name and shows the matches in a list that loads 20 rows per
 * page, with pull-up loading only. Submitting a query clears the rows, resets the page to 1 and
 * bumps searchSeq. onLoadMore advances the page and reuses the stored query. Each request captures
 * searchSeq, so a successful reply from a superseded query is dropped rather than appended to the
 * new results. Success appends rows, ends loading once the server total is reached, and makes each
 * row open the hospital detail screen with its hosp_id.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.adapter.LookingHosplitlListAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.LookingHosplitlBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索医院界面
 */
public class LookingHosplitalSearchActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {
    private SearchView mViewSearch;
    private RecyclerView mRvHosplistList;
    private SmartRefreshLayout mRefresgSmart;
    private TextView relativeLayout;
    private LookingHosplitlListAdapter hosplitalListAdapter;
    /**
     * Rows from every page of the current query, in order. The adapter is given this list, and the
     * click handler uses it to turn a position into a hosp_id.
     */
    private List<LookingHosplitlBean.DataBean> mList = new ArrayList<>();
    private RecyclerView mHosplistListSearchRv;
    private SmartRefreshLayout mRefresgSearchSmart;
    private RelativeLayout mSearchRl;
    private RelativeLayout mNavbar;
    private SearchView mSearchHospitalNameEt;
    private ImageView mCleanSearchContentIv;
    private TextView mSearchBtn;
    private RelativeLayout mClearRl;
    /**
     * Page sent as "start". Submit resets it to 1, load-more increments it, and a failed later
     * page steps it back.
     */
    private int page = 1;
    private TextView mHintSearchTv;
    /**
     * Last submitted query, reused by load-more and btn_search. It is null until the first submit.
     */
    private String queryString;
    private ImageView imageView;
    private ImageView mEmptyIv;
    private RelativeLayout mLeftBtnRl;
    private FrameLayout mFralayout;
    private TextView mHint;
    private ImageView mSearchIv;
    /**
     * Query generation counter. Example: submit "A" (seq 1), then "B" (seq 2) before A replies.
     * A's reply carries 1, which is not 2, so it is ignored.
     */
    private int searchSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    @Override
    public void initView() {
      mLeftBtnRl = findViewById(R.id.rl_leftBtn);
        mViewSearch = (SearchView) findViewById(R.id.search_view);
        mEmptyIv = (ImageView) findViewById(R.id.iv_empty);
        mHosplistListSearchRv = (RecyclerView) findViewById(R.id.rv_hosplist_list_search);
        mHintSearchTv = (TextView) findViewById(R.id.tv_hint_search);
        mRefresgSearchSmart = (SmartRefreshLayout) findViewById(R.id.smart_refresg_search);

        mNavbar = (RelativeLayout) findViewById(R.id.navbar);
        hosplitalListAdapter = new LookingHosplitlListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHosplistListSearchRv.setLayoutManager(layoutManager);
        mHosplistListSearchRv.setAdapter(hosplitalListAdapter);
        hosplitalListAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
        // Pull-down refresh is off, so results appear only after a query is submitted.
        mRefresgSearchSmart.setEnableRefresh(false);
        mRefresgSearchSmart.setOnLoadMoreListener(this);
        mRefresgSearchSmart.setDisableContentWhenRefresh(true);//刷新时禁止操作内容
        mRefresgSearchSmart.setDisableContentWhenLoading(true);//加载更多时禁止操作内容
        mViewSearch = (SearchView) findViewById(R.id.search_view);
        imageView = (ImageView) findViewById(R.id.iv_empty);
        mViewSearch.findViewById(R.id.search_plate).setBackground(null);//去掉输入框下面的下划线
        mViewSearch.findViewById(R.id.submit_area).setBackground(null);
        // Keeps the search field expanded instead of collapsing it to an icon.
        mViewSearch.setIconifiedByDefault(false);
        // Hides the base activity's navbar, since this screen leaves through rl_leftBtn.
        getRelativeNavbar().setVisibility(View.GONE);
        mLeftBtnRl.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mViewSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Cleared before the request so the new query's rows don't append to the old
                // query's.
                LookingHosplitalSearchActivity.this.mList.clear();
                searchSeq++;
                // Re-enables load-more if the previous query had reached its end.
                mRefresgSearchSmart.setNoMoreData(false);
                mHintSearchTv.setVisibility(View.GONE);
                page = 1;
                queryString = query;
                reQuestHospital(page, query);
                //query 就是搜索框中的值
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only logs the text. No request is sent until submit.
                Log.e("sss", newText);
                return false;
            }
        });

    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载更多
        // The page is advanced before requesting. onError steps it back on failure.
        page ++;
        reQuestHospital(page, queryString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_leftBtn://退出搜索界面
                finish();
                break;
            // Re-sends the current page with the stored query, without clearing mList.
            case R.id.btn_search:
                reQuestHospital(page, queryString);
                break;
        }
    }

    /**
     * Posts Base64-encoded parameters, with a page size of 20, the page as "start", the query as
     * hosp_name and the user token. isSpliceUrl(true) puts them into the URL of the POST.
     */
    private void reQuestHospital(int page, String content) {
        // Snapshot of the generation this request belongs to.
        final int seq = searchSeq;
        OkGo.<LookingHosplitlBean>post(IpManager.getInstance().getIp(HttpConstant.LOOKING_HOSPITAL_LIST))
                .isSpliceUrl(true)
                .params("limit", Base64.encode("20"))
                .params("hosp_name", Base64.encode(""))
                .params("start", Base64.encode(page + ""))
                .params("hosp_name", Base64.encode(content))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<LookingHosplitlBean>(LookingHosplitlBean.class, this) {
                    @Override
                    public void onSuccess(Response<LookingHosplitlBean> response) {
                        if (seq != searchSeq) {
                            return;
                        }
                        mEmptyIv.setVisibility(View.GONE);
                        LookingHosplitlBean lookingHosplitlBean = response.body();
                        List<LookingHosplitlBean.DataBean> data = lookingHosplitlBean.getData();
                        mList.addAll(data);
                        // The server total arrives as a string and is compared with the row count.
                        // Example: with total "45", the pages bring 20, 40, then 45 rows, and only
                        // at 45 is the end reached and the hint shown.
                        if (lookingHosplitlBean.getTotal().equals(String.valueOf(mList.size()))) {
                            // Ends the footer animation after a delay, then marks that there is no
                            // more data so further pull-ups are refused.
                            mRefresgSearchSmart.finishLoadMore(2000);
                            mRefresgSearchSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSearchSmart.setEnableFooterTranslationContent(true);
                            mHintSearchTv.setVisibility(View.VISIBLE);
                        } else {
                            mRefresgSearchSmart.finishRefresh();
                            mRefresgSearchSmart.finishLoadMore();
                        }
                        // The whole accumulated list is handed over on every page.
                        hosplitalListAdapter.setData(mList);
                        hosplitalListAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
                        // Re-registered on each success. It reads mList at click time, so the
                        // position indexes the accumulated rows.
                        hosplitalListAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                            @Override
                            public void onClicked(int itemPosition) {
                                String hosp_id = mList.get(itemPosition).getHosp_id();
                                Bundle bundle = new Bundle();
                                bundle.putString("hosp_id", hosp_id);
                                startActivity(FindHosplitalDetailsActivity.class, bundle);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<LookingHosplitlBean> response) {
                        super.onError(response);
                        // The page is stepped back only for the current query and a page above 1.
                        // Example: page 3 fails, the field becomes 2, and the next pull-up asks
                        // for 3 again.
                        if (seq == searchSeq && page > 1) {
                            LookingHosplitalSearchActivity.this.page = page - 1;
                        }
                        // Shown on every failure, including a stale one.
                        mEmptyIv.setVisibility(View.VISIBLE);
                        mRefresgSearchSmart.finishRefresh(false);
                        mRefresgSearchSmart.finishLoadMore(false);
                        mHintSearchTv.setVisibility(View.GONE);
                    }
                });
    }
}
