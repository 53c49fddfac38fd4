/*
 * Lists hospitals offering an adult vaccine and lets the user narrow the list by hospital name,
 * loading ten rows per page from the adult hospital list endpoint. One screen holds two modes. The
 * full list uses row, mAdapter, page and mRefresgSmart, and search results use mCopyRow,
 * mAdapter2, searchPage and mRefresgSearchSmart inside mFralayout. Whether strSearchContent is
 * empty decides which mode onLoadMore pages. Each successful page is appended to its mode's list,
 * and the total in the response decides when the footer shows no more data. Tapping a hospital
 * opens VacAdultHospitalActivity with the vaccine id, hospital id and hospital name.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.adapter.VaccineHospitalAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.VaccineHospitalListBean;
import com.briverex.patient.bean.VaccineReserResourBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 成人疫苗选择医院
 */
public class VacAdultSelectHospitalActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener {

    private RecyclerView mRvHosplistList;
    private SmartRefreshLayout mRefresgSmart;
    private VaccineHospitalAdapter mAdapter;
    /**
     * Last full-list page requested. It starts at 1, onLoadMore increments it before each request,
     * and it is stepped back when that request fails.
     */
    private int page = 1;
    /**
     * Page counter for search results. It goes back to 1 when the results are exhausted, when a
     * search request fails and when the search is cleared.
     */
    private int searchPage = 1;
    /**
     * Total row count from the last full-list response, compared with row.size() to detect the
     * last page.
     */
    private int count;
    private ImageView mIvCleanSearchContent;
    private TextView mHint;
    private ImageView mEnteyIv;
    private String mark;
    private String personId;
    private String s;
    private String tag;
    /**
     * Holds only the rows of the most recent full-list page and is replaced on each success.
     */
    private List<VaccineHospitalListBean.DataBean.RowsBean> mDatas = new ArrayList<>();
    /**
     * All full-list rows loaded so far, in page order. Both the adapter and the item click handler
     * index into this list.
     */
    private List<VaccineHospitalListBean.DataBean.RowsBean> row = new ArrayList<>();
    private EditText mEtSearchHospitalName;
    private RecyclerView mHosplistListSearchRv;
    private SmartRefreshLayout mRefresgSearchSmart;
    private FrameLayout mFralayout;
    private RelativeLayout mRlClear;
    /**
     * Holds only the rows of the most recent search page.
     */
    private List<VaccineHospitalListBean.DataBean.RowsBean> mCopyDatas = new ArrayList<>();
    /**
     * Search results accumulated across pages; emptied when the search is cleared.
     */
    private List<VaccineHospitalListBean.DataBean.RowsBean> mCopyRow = new ArrayList<>();
    private HashMap<String, String> map = new HashMap<>();
    private VaccineHospitalAdapter mAdapter2;
    private HashMap<String, List<VaccineReserResourBean.DataBean.SubsresourceBean>> spreadDateMap = new HashMap<>();
    private List<VaccineReserResourBean.DataBean.SubsresourceBean> spreadContentList = new ArrayList<>();
    private TextView mBtnSearch;

    /**
     * Current search term, where empty means full-list mode. The search button sets it and the
     * clear control resets it.
     */
    private String strSearchContent = "";
    private String strVaccineId;
    private TextView mHintTv;
    private ImageView mSearchIv;
    boolean isResh = false;
    private TextView mHintSearchTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_hospital_list);
        initView();
    }

    @Override
    public void initView() {
        setTitleBarText("选择医院");
        Bundle bundle = getIntent().getExtras();
        mark = bundle.getString("mark");
        // personId and vaccineId fall back to their fields' current values when the extras lack
        // them. strVaccineId is sent with every list request.
        personId = bundle.getString("personId", personId);
        strVaccineId = bundle.getString("vaccineId", strVaccineId);
        mEtSearchHospitalName = (EditText) findViewById(R.id.et_search_hospital_name);
        mIvCleanSearchContent = (ImageView) findViewById(R.id.iv_clean_search_content);
        mRefresgSmart = (SmartRefreshLayout) findViewById(R.id.smart_refresg);
        //禁止下拉刷新
        mRefresgSmart.setEnableRefresh(false);
        mRefresgSmart.setOnLoadMoreListener(this);
        // Content can't be touched while a refresh or load is running, so taps can't land on rows
        // while the list is changing.
        mRefresgSmart.setDisableContentWhenRefresh(true);
        mRefresgSmart.setDisableContentWhenLoading(true);
        mRvHosplistList = (RecyclerView) findViewById(R.id.rv_hosplist_list);
        mHint = (TextView) findViewById(R.id.hint);
        mRlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        mRlClear.setOnClickListener(this);
        mFralayout = (FrameLayout) findViewById(R.id.fralayout);
        mHosplistListSearchRv = (RecyclerView) findViewById(R.id.rv_hosplist_list_search);

        // The search list gets its own refresh layout with the same settings and this activity as
        // load-more listener, so one onLoadMore serves both layouts.
        mRefresgSearchSmart = (SmartRefreshLayout) findViewById(R.id.smart_refresg_search);
        mRefresgSearchSmart.setEnableRefresh(false);
        mRefresgSearchSmart.setOnLoadMoreListener(this);
        mRefresgSearchSmart.setDisableContentWhenRefresh(true);
        mRefresgSearchSmart.setDisableContentWhenLoading(true);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mHosplistListSearchRv.setLayoutManager(manager2);
        // mAdapter2 is used only for search results, which keeps the full-list adapter and its
        // rows untouched while searching.
        mAdapter2 = new VaccineHospitalAdapter(this);
        mHosplistListSearchRv.setAdapter(mAdapter2);
        mEnteyIv = (ImageView) findViewById(R.id.iv_entey);
        mBtnSearch = (TextView) findViewById(R.id.btn_search);
        //给搜索按钮添加点击事件
        mBtnSearch.setOnClickListener(this);
        mHintTv = (TextView) findViewById(R.id.tv_hint);
        mSearchIv = (ImageView) findViewById(R.id.iv_search);
        mHintSearchTv = (TextView) findViewById(R.id.tv_hint_search);
    }

    @Override
    public void initData() {
        // Binds the full-list adapter and loads page 1 with an empty hospitalName.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvHosplistList.setLayoutManager(manager);
        mAdapter = new VaccineHospitalAdapter(this);
        mRvHosplistList.setAdapter(mAdapter);
        mHosplistListSearchRv.setAdapter(mAdapter2);
        //搜索框默认为空  strSearchContent=""
        requestData(page, strSearchContent);
    }

    //分页请求数据
    private void requestData(int page, String strSearchContent) {
        // Every parameter, including the page number and the fixed size of 10, is Base64-encoded
        // before sending. isSpliceUrl(true) makes OkGo put them in the URL of this POST, and the
        // activity is the request tag.
        OkGo.<VaccineHospitalListBean>post(IpManager.getInstance().getIp(HttpConstant.GET_ADULT_HOS_LIST))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("vaccineId", Base64.encode(strVaccineId))
                .params("page", Base64.encode("" + page))
                .params("size", Base64.encode("10"))
                .params("hospitalName", Base64.encode(strSearchContent))
                .execute(new JsonCallback<VaccineHospitalListBean>(VaccineHospitalListBean.class, this) {
                    @Override
                    public void onSuccess(Response<VaccineHospitalListBean> response) {
                        // Example with total 23 and size 10: after pages 1 and 2 row holds 20, and
                        // since 20 != 23 load-more stays enabled. Page 3 adds 3 rows, 23 == 23, so
                        // the footer switches to no more data and the hint appears.
                        mDatas = response.body().getData().getRows();
                        count = response.body().getData().getTotal();
                        // Rows are appended rather than replaced, so row grows with each page, and
                        // the equality test below depends on that.
                        row.addAll(mDatas);

                        if (count == row.size()) {
                            mRefresgSmart.finishLoadMore(2000);
                            mRefresgSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSmart.setNoMoreData(true);
                            mRefresgSmart.setEnableFooterTranslationContent(true);//设置是否启用footer跟随内容
                            mHint.setVisibility(View.VISIBLE);
                        } else {
                            mRefresgSmart.setNoMoreData(false);
                            mRefresgSmart.finishLoadMore();
                        }

                        // The click handler is installed again on every page. It reads row at
                        // click time, so a position maps into the accumulated list.
                        mAdapter.setData(row);
                        mAdapter.setOnItemClickListener(new VaccineHospitalAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {
                                String strHospitalId = row.get(position).getHospitalid();
                                String strHospitalName = row.get(position).getHospitalname();
                                Bundle bundle = new Bundle();
                                bundle.putString("vaccineId", strVaccineId);
                                bundle.putString("hospitalId", strHospitalId);
                                bundle.putString("hospitalName", strHospitalName);
                                startActivity(VacAdultHospitalActivity.class, bundle);
                                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<VaccineHospitalListBean> response) {
                        super.onError(response);
                        mRefresgSmart.finishLoadMore(false);
                        // Rolls page back so the next onLoadMore asks for the failed page again.
                        // For example, if page 3 fails, page becomes 2 and the next load requests
                        // 3. Page 1 is never decremented.
                        if (VacAdultSelectHospitalActivity.this.page > 1) {
                            VacAdultSelectHospitalActivity.this.page--;
                        }
                    }
                });
    }

    //分页请求搜索结果
    private void requestSearchData(int searchPage, String strSearchContent) {

        // Sends the same request as requestData, but pages by searchPage and fills the search
        // list.
        OkGo.<VaccineHospitalListBean>post(IpManager.getInstance().getIp(HttpConstant.GET_ADULT_HOS_LIST))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("vaccineId", Base64.encode(strVaccineId))
                .params("page", Base64.encode("" + searchPage))
                .params("size", Base64.encode("10"))
                .params("hospitalName", Base64.encode(strSearchContent))
                .execute(new JsonCallback<VaccineHospitalListBean>(VaccineHospitalListBean.class, this) {
                    @Override
                    public void onSuccess(Response<VaccineHospitalListBean> response) {
                        mCopyDatas = response.body().getData().getRows();
                        int searchCount = response.body().getData().getTotal();
                        // Search rows accumulate in mCopyRow across pages, and the response total
                        // is compared against that accumulated size.
                        mCopyRow.addAll(mCopyDatas);

                        if (searchCount == mCopyRow.size()) {
                            mRefresgSearchSmart.finishLoadMore(2000);
                            mRefresgSearchSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSearchSmart.setNoMoreData(true);
                            mRefresgSearchSmart.setEnableFooterTranslationContent(true);//设置是否启用footer跟随内容
                            mHintSearchTv.setVisibility(View.VISIBLE);
                            //没有更多数据时重置searchPage
                            resetSearchPage();
                        } else {
                            mRefresgSearchSmart.setNoMoreData(false);
                            mRefresgSearchSmart.finishLoadMore();
                        }

                        // On success the search list replaces mEnteyIv, and the click handler
                        // indexes into mCopyRow.
                        mAdapter2.setData(mCopyRow);
                        mEnteyIv.setVisibility(View.GONE);
                        mRefresgSearchSmart.setVisibility(View.VISIBLE);
                        //设置item的监听
                        mAdapter2.setOnItemClickListener(new VaccineHospitalAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {
                                String strHospitalId = mCopyRow.get(position).getHospitalid();
                                String strHospitalName = mCopyRow.get(position).getHospitalname();
                                Bundle bundle = new Bundle();
                                bundle.putString("vaccineId", strVaccineId);
                                bundle.putString("hospitalId", strHospitalId);
                                bundle.putString("hospitalName", strHospitalName);
                                startActivity(VacAdultHospitalActivity.class, bundle);
                                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<VaccineHospitalListBean> response) {
                        super.onError(response);
                        mRefresgSearchSmart.finishLoadMore(false);
                        // On failure mEnteyIv is shown in place of the search list and searchPage
                        // goes back to 1.
                        mEnteyIv.setVisibility(View.VISIBLE);
                        mRefresgSearchSmart.setVisibility(View.GONE);
                        resetSearchPage();
                    }
                });
    }

    //将搜索页码重置为1
    private void resetSearchPage() {
        searchPage = 1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Clearing the search returns to full-list mode. It discards the search results and
            // page, shows the already loaded row list again without a new request, and the emptied
            // strSearchContent sends later load-more calls to the full list.
            case R.id.rl_clear:
                mEtSearchHospitalName.setText("");
                mBtnSearch.setVisibility(View.VISIBLE);
                mRlClear.setVisibility(View.GONE);
                if (null != mCopyRow) {
                    mCopyRow.clear();
                }
                resetSearchPage();
                mRefresgSmart.setVisibility(View.VISIBLE);
                mFralayout.setVisibility(View.GONE);
                mAdapter.setData(row);
                mRvHosplistList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                strSearchContent = "";
                break;
            case R.id.btn_search:
                // Only a term that is not blank after trimming enters search mode, and the request
                // uses searchPage as it currently stands.
                String trim = mEtSearchHospitalName.getText().toString().trim();
                if (StringUtils.isNotBlank(trim) && trim.length() > 0 ){
                    strSearchContent = String.valueOf(trim).trim();
                    mRefresgSmart.setVisibility(View.GONE);
                    mFralayout.setVisibility(View.VISIBLE);
                    mRlClear.setVisibility(View.VISIBLE);
                    mBtnSearch.setVisibility(View.GONE);
                    requestSearchData(searchPage, strSearchContent);
                } else {
                    // A blank term keeps the full list visible and hides the clear control, while
                    // strSearchContent keeps its previous value.
                    mRlClear.setVisibility(View.INVISIBLE);
                    mFralayout.setVisibility(View.GONE);
                    mRefresgSmart.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Each call advances the active page counter before requesting it. A failed full-list
        // request rolls page back; a failed search resets searchPage to 1.
        if (!TextUtils.isEmpty(strSearchContent)) {
            Log.e("strSearchContent", strSearchContent + "...");
            searchPage++;
            requestSearchData(searchPage, strSearchContent);
        } else if ((TextUtils.isEmpty(strSearchContent))) {
            page++;
            requestData(page, strSearchContent);
        }
    }
}
