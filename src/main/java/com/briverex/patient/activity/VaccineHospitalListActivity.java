/*
 * Lets the user pick a hospital for a vaccine appointment from a paged list fetched from the
 * server, with a separate paged list for name searches. initView reads personId and vaccineId from
 * the launching intent and sets up both refresh layouts, and initData then starts the first
 * unfiltered request; each successful page is appended to row or mCopyRow and pushed to the
 * matching adapter. onLoadMore, shared by both layouts, picks the list by whether strSearchContent
 * is empty. Tapping an item fetches that hospital's bookable dates and opens
 * VaccineReserveDateActivity with them.
 */
package com.briverex.patient.activity;

import android.content.Intent;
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
import com.lzy.okgo.request.PostRequest;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VaccineHospitalListActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener {
    private SmartRefreshLayout mRefresgSmart;
    private RecyclerView mRvHosplistList;
    private VaccineHospitalAdapter mAdapter;
    private VaccineHospitalAdapter mAdapter2;
    private int page = 1;
    private int searchPage = 1;
    private String mark;
    private String tag;
    private String s;
    private int count;
    private TextView mHint, mHintTv, mHintSearchTv;
    /**
     * Rows of the most recent unfiltered page only; row holds every unfiltered page loaded so far
     * and is what the main adapter and item positions use.
     */
    private List<VaccineHospitalListBean.DataBean.RowsBean> mDatas = new ArrayList<>();
    private List<VaccineHospitalListBean.DataBean.RowsBean> row = new ArrayList<>();
    /**
     * Same pair for the search list: mCopyDatas is the latest page, mCopyRow the accumulated
     * results, emptied only by the clear button.
     */
    private List<VaccineHospitalListBean.DataBean.RowsBean> mCopyDatas = new ArrayList<>();
    private List<VaccineHospitalListBean.DataBean.RowsBean> mCopyRow = new ArrayList<>();
    private EditText mEtSearchHospitalName;
    private ImageView mIvCleanSearchContent, mEnteyIv, mSearchIv;
    private SmartRefreshLayout mRefresgSearchSmart;
    private RecyclerView mHosplistListSearchRv;
    private RelativeLayout mRlClear;
    private TextView mBtnSearch;
    private FrameLayout mFralayout;


    /**
     * Both maps are rebuilt on each hospital tap and keyed by dotted dates such as 2020.3.5, so
     * the two always share the same key set.
     */
    private HashMap<String, String> map = new HashMap<>();
    private HashMap<String, List<VaccineReserResourBean.DataBean.SubsresourceBean>> spreadDateMap = new HashMap<>();
    private List<VaccineReserResourBean.DataBean.SubsresourceBean> spreadContentList = new ArrayList<>();
    private String personId;
    private String strVaccineId;
    /**
     * Tags passed to getEnableResource so an item position is looked up in mCopyRow (search) or
     * row (unfiltered).
     */
    private static final String SEARCH = "100012";
    private static final String NOT_SEARCH = "100011";
    private String strSearchContent = "";
    /**
     * The hospital fields below hold the last tapped item so the response callback can pass its
     * name on.
     */
    boolean isResh = false;
    String reshospitalName = "";
    String reshospitalId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_hospital_list);
        initView();
    }

    @Override
    public void initView() {
        setTitleBarText("选择医院");
        // Assumes the intent carries extras; personId and vaccineId keep their current null value
        // when a key is absent.
        Bundle bundleExtra = getIntent().getExtras();
        mark = bundleExtra.getString("mark");
        personId = bundleExtra.getString("personId", personId);
        strVaccineId = bundleExtra.getString("vaccineId", strVaccineId);
        mEtSearchHospitalName = (EditText) findViewById(R.id.et_search_hospital_name);
        mIvCleanSearchContent = (ImageView) findViewById(R.id.iv_clean_search_content);
        mRefresgSmart = (SmartRefreshLayout) findViewById(R.id.smart_refresg);
        mRefresgSmart.setEnableRefresh(false);
        mRefresgSmart.setOnLoadMoreListener(this);
        // Blocking content during loading stops taps on items while a page request is in flight.
        mRefresgSmart.setDisableContentWhenRefresh(true);
        mRefresgSmart.setDisableContentWhenLoading(true);
        mRvHosplistList = (RecyclerView) findViewById(R.id.rv_hosplist_list);
        mHint = (TextView) findViewById(R.id.hint);
        mRlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        mRlClear.setOnClickListener(this);
        mFralayout = (FrameLayout) findViewById(R.id.fralayout);

        mHosplistListSearchRv = (RecyclerView) findViewById(R.id.rv_hosplist_list_search);
        mRefresgSearchSmart = (SmartRefreshLayout) findViewById(R.id.smart_refresg_search);
        mRefresgSearchSmart.setEnableRefresh(false);
        mRefresgSearchSmart.setOnLoadMoreListener(this);
        mRefresgSearchSmart.setDisableContentWhenRefresh(true);
        mRefresgSearchSmart.setDisableContentWhenLoading(true);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mHosplistListSearchRv.setLayoutManager(manager2);
        mAdapter2 = new VaccineHospitalAdapter(this);
        mHosplistListSearchRv.setAdapter(mAdapter2);
        mEnteyIv = (ImageView) findViewById(R.id.iv_entey);
        mBtnSearch = (TextView) findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(this);
        mHintTv = (TextView) findViewById(R.id.tv_hint);
        mSearchIv = (ImageView) findViewById(R.id.iv_search);
        mHintSearchTv = (TextView) findViewById(R.id.tv_hint_search);

    }



    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvHosplistList.setLayoutManager(manager);
        mAdapter = new VaccineHospitalAdapter(this);
        mRvHosplistList.setAdapter(mAdapter);
        // The first call uses page 1 and an empty hospitalName, which the callbacks treat as the
        // unfiltered list.
        requestData(page, strSearchContent);
    }

    private void requestData(int page, String strSearchContent) {
        // Every parameter value passes through Base64.encode before sending; size is fixed at 10
        // rows per page.
        OkGo.<VaccineHospitalListBean>post(IpManager.getInstance()
                .getIp(HttpConstant.GET_HOSPITAL_LIST))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("personId", Base64.encode(personId))
                .params("vaccineId", Base64.encode(strVaccineId))
                .params("page", Base64.encode("" + page))
                .params("size", Base64.encode("10"))
                .params("hospitalName", Base64.encode(strSearchContent))
                .execute(new JsonCallback<VaccineHospitalListBean>(VaccineHospitalListBean.class, this) {
                    @Override
                    public void onSuccess(Response<VaccineHospitalListBean> response) {
                        // Example with a total of 23: pages leave row at 10, 20, then 23 rows, and
                        // only the third page matches count and ends loading.
                        mDatas = response.body().getData().getRows();
                        count = response.body().getData().getTotal();
                        row.addAll(mDatas);
                        // The end is found by comparing the server total with the accumulated
                        // size, so a total that never equals that size leaves load-more enabled.
                        if (count == row.size()) {
                            mRefresgSmart.finishLoadMore(2000);
                            mRefresgSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSmart.setNoMoreData(true);
                            mRefresgSmart.setEnableFooterTranslationContent(true);
                            mHint.setVisibility(View.VISIBLE);
                        } else {
                            mRefresgSmart.setNoMoreData(false);
                            mRefresgSmart.finishLoadMore();
                        }
                        // The listener is re-registered on every page; it reads today's date at
                        // tap time.
                        mAdapter.setData(row);
                        mAdapter.setOnItemClickListener(new VaccineHospitalAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {
                                Date calendarTime = new Date();
                                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                                String date = formatter1.format(calendarTime);
                                getEnableResource(date, position, NOT_SEARCH);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<VaccineHospitalListBean> response) {
                        super.onError(response);
                        mRefresgSmart.finishLoadMore(false);
                        // Undoes the increment made in onLoadMore so the next pull retries the
                        // same page; the page on the right is the parameter, not the field.
                        VaccineHospitalListActivity.this.page = page - 1;
                    }
                });
    }

    private void requestSearchData(int searchPage, String strSearchContent) {
        OkGo.<VaccineHospitalListBean>post(IpManager.getInstance()
                .getIp(HttpConstant.GET_HOSPITAL_LIST))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("personId", Base64.encode(personId))
                .params("vaccineId", Base64.encode(strVaccineId))
                .params("page", Base64.encode("" + searchPage))
                .params("size", Base64.encode("10"))
                .params("hospitalName", Base64.encode(strSearchContent))
                .execute(new JsonCallback<VaccineHospitalListBean>(VaccineHospitalListBean.class, this) {
                    @Override
                    public void onSuccess(Response<VaccineHospitalListBean> response) {
                        mCopyDatas = response.body().getData().getRows();
                        int searchCount = response.body().getData().getTotal();
                        mCopyRow.addAll(mCopyDatas);
                        // On the last page searchPage also returns to 1, so a later search starts
                        // again from the first page.
                        if (searchCount == mCopyRow.size()) {
                            mRefresgSearchSmart.finishLoadMore(2000);
                            mRefresgSearchSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSearchSmart.setNoMoreData(true);
                            mRefresgSearchSmart.setEnableFooterTranslationContent(true);
                            mHintSearchTv.setVisibility(View.VISIBLE);
                            resetSearchPage();
                        } else {
                            mRefresgSearchSmart.setNoMoreData(false);
                            mRefresgSearchSmart.finishLoadMore();
                        }
                        mAdapter2.setData(mCopyRow);
                        // A page of results replaces the placeholder image with the search list.
                        mEnteyIv.setVisibility(View.GONE);
                        mRefresgSearchSmart.setVisibility(View.VISIBLE);
                        mAdapter2.setOnItemClickListener(new VaccineHospitalAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {
                                Date calendarTime = new Date();
                                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                                String date = formatter1.format(calendarTime);
                                getEnableResource(date, position, SEARCH);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<VaccineHospitalListBean> response) {
                        super.onError(response);
                        mRefresgSearchSmart.finishLoadMore(false);
                        // On failure the search list is hidden and the placeholder image shown
                        // again.
                        mEnteyIv.setVisibility(View.VISIBLE);
                        mRefresgSearchSmart.setVisibility(View.GONE);
                        resetSearchPage();
                    }
                });
    }

    private void resetSearchPage() {
        searchPage = 1;
    }

    private void getEnableResource(String date, int position, String tag) {
        // A tag matching neither constant keeps the previous hospital name and id.
        if (tag.equals(NOT_SEARCH)) {
            reshospitalName = row.get(position).getHospitalname();
            reshospitalId = row.get(position).getHospitalid();
        } else if (tag.equals(SEARCH)) {
            reshospitalName = mCopyRow.get(position).getHospitalname();
            reshospitalId = mCopyRow.get(position).getHospitalid();
        }
        // The date is today's in yyyy-MM-dd form, sent as the month parameter.
        OkGo.<VaccineReserResourBean>post(IpManager.getInstance().getIp(HttpConstant.GET_INOCULATE_RESFORMONTH))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("vaccineId", Base64.encode(strVaccineId))
                .params("hospitalId", Base64.encode(reshospitalId))
                .params("month", Base64.encode(date))
                .execute(new JsonCallback<VaccineReserResourBean>(VaccineReserResourBean.class, this) {
                    @Override
                    public void onSuccess(Response<VaccineReserResourBean> response) {
                        VaccineReserResourBean bean = response.body();
                        List<VaccineReserResourBean.DataBean> enableReserveList = bean.getData();
                        map.clear();
                        spreadDateMap.clear();
                        // Each returned date becomes a key in both maps; a duplicate date keeps
                        // only its last sub-resource list.
                        for (int i = 0; i < enableReserveList.size(); i++) {
                            String strReserveDate = enableReserveList.get(i).getInoculatedate();
                            // Drop leading zeros of month and day, e.g. 2020-03-05 -> 2020-3-5
                            String strNewDate = null;
                            // Assumes each date is at least ten characters laid out as yyyy-MM-dd.
                            // Another case: 2020-11-05 takes the else branch, keeps 2020-11- and
                            // appends 5, giving 2020-11-5 and then the key 2020.11.5.
                            if (TextUtils.equals(strReserveDate.substring(5, 6), "0")) {
                                String str1 = strReserveDate.substring(0, 5);
                                if (TextUtils.equals(strReserveDate.substring(8, 9), "0")) {
                                    String str2 = strReserveDate.substring(6, 8);
                                    String str3 = strReserveDate.substring(9, 10);
                                    strNewDate = str1 + str2 + str3;

                                } else if (!TextUtils.equals(strReserveDate.substring(8, 9), "0")) {
                                    String str2 = strReserveDate.substring(6, 10);
                                    strNewDate = str1 + str2;

                                }
                            } else if (!TextUtils.equals(strReserveDate.substring(5, 6), "0")) {
                                String str1 = strReserveDate.substring(0, 8);
                                if (TextUtils.equals(strReserveDate.substring(8, 9), "0")) {
                                    String str2 = strReserveDate.substring(9, 10);
                                    strNewDate = str1 + str2;

                                } else if (!TextUtils.equals(strReserveDate.substring(8, 9), "0")) {
                                    strNewDate = strReserveDate;

                                }

                            }
                            String strDate = strNewDate.replace("-", ".");


                            // Every bookable date gets the same fixed label; dates missing from
                            // the response are simply absent.
                            map.put(strDate, "可预约");
                            spreadContentList = enableReserveList.get(i).getSubsresource();
                            spreadDateMap.put(strDate, spreadContentList);
                        }
                        Intent intent = new Intent(VaccineHospitalListActivity.this, VaccineReserveDateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("map", map);
                        bundle.putSerializable("spreadMap", spreadDateMap);
                        bundle.putSerializable("hospitalname", reshospitalName);
                        bundle.putSerializable("personId", personId);
                        intent.putExtras(bundle);
                        startActivity(intent);


                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search:
                String trim = mEtSearchHospitalName.getText().toString().trim();

                // A blank entry does not search; it hides the search frame and shows the
                // unfiltered list again.
                if (StringUtils.isNotBlank(trim) && trim.length() > 0) {
                    // Setting strSearchContent here is what makes onLoadMore page through search
                    // results from now on.
                    strSearchContent = String.valueOf(trim).trim();
                    mRefresgSmart.setVisibility(View.GONE);
                    mFralayout.setVisibility(View.VISIBLE);
                    mRlClear.setVisibility(View.VISIBLE);
                    mBtnSearch.setVisibility(View.GONE);
                    // The request uses the current searchPage. That value is reset to 1 after a
                    // search's last page, a failure, or a clear.
                    requestSearchData(searchPage, strSearchContent);
                } else {
                    mRlClear.setVisibility(View.INVISIBLE);
                    mFralayout.setVisibility(View.GONE);
                    mRefresgSmart.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_clear:
                // Clearing empties the search results and strSearchContent, so later load-more
                // pulls go back to the unfiltered list that row still holds.
                mEtSearchHospitalName.setText("");
                mBtnSearch.setVisibility(View.VISIBLE);
                mRlClear.setVisibility(View.GONE);
                if (mCopyRow != null) {
                    mCopyRow.clear();
                }
                mRefresgSmart.setVisibility(View.VISIBLE);
                mFralayout.setVisibility(View.GONE);
                mAdapter.setData(row);
                mRvHosplistList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                strSearchContent = "";
                resetSearchPage();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both refresh layouts call here, so the target list is chosen only by whether a search is
        // active, not by which layout fired.
        if (!TextUtils.isEmpty(strSearchContent) ) {
            Log.e("strSearchContent", strSearchContent+"...");
            // The counter is increased before the request; requestSearchData's callbacks reset it
            // to 1 on the last page or on failure.
            searchPage++;
            requestSearchData(searchPage, strSearchContent);
        } else if (TextUtils.isEmpty(strSearchContent)){
            page++;
            requestData(page, strSearchContent);
        }
    }

}
