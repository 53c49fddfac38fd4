/*
 * Lists the hospitals that offer a chosen vaccine for a person and opens a date-picking screen for
 * the hospital the user taps. bindEvent loads page 1 into the main list. Each later load-more goes
 * through onLoadMore, which pages the search list when strSearchContent holds text and pages the
 * main list otherwise. Every page is appended to row (main) or mCopyRow (search), and the matching
 * adapter is given the whole accumulated list. A tap fetches that hospital's bookable resources
 * from today's date, turns them into two date-keyed maps and starts VaccineReserveDateActivity
 * with them.
 */
package com.briverex.patient.ui.vaccine;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.VaccineHospitalListBean;
import com.briverex.patient.bean.VaccineReserResourBean;
import com.briverex.patient.module.VaccineModelIml;
import com.briverex.patient.ui.vaccine.adapter.VaccineHospitalAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the load-more listener of both refresh layouts and as the click listener for the search
 * button and the clear area, so one onLoadMore and one onClick serve both lists.
 */
public class VaccineHospitalListActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener {

    /**
     * Next page numbers for the main and search lists. onLoadMore increments them before each
     * request. page steps back by one when a main request fails; searchPage returns to 1 after the
     * last search page, a failed search or a clear.
     */
    private int page = 1;
    private int searchPage = 1;
    private SmartRefreshLayout mRefresgSmart;
    private RecyclerView mRvHosplistList;
    /**
     * Total reported by the latest main-list response, compared with row's size to detect the last
     * page.
     */
    private int count;
    private String strVaccineId;
    private RecyclerView mHosplistListSearchRv;
    private VaccineHospitalAdapter mAdapter2;
    /**
     * Holds only the most recent search page; mCopyRow holds all of them.
     */
    private List<VaccineHospitalListBean.ListBean> mCopyDatas;
    private SmartRefreshLayout mRefresgSearchSmart;
    private VaccineHospitalAdapter mAdapter;
    private String personId;
    private EditText mEtSearchHospitalName;
    private TextView mHint;
    private RelativeLayout mRlClear;
    private FrameLayout mFralayout;
    private String placeholderText;
    private ImageView mEnteyIv;
    private TextView mBtnSearch;
    private ImageView mSearchIv;
    private TextView mHintSearchTv;
    private ImageView mIvCleanSearchContent;
    private String tag;
    /**
     * Search results accumulated since the last clear. It is emptied only in the rl_clear case,
     * and the search button stays hidden while results are shown, so the next search starts from
     * an empty list.
     */
    private List<VaccineHospitalListBean.ListBean> mCopyRow = new ArrayList<>();
    private String mark;
    /**
     * Maps a date key to the fixed text 可预约, while spreadDateMap maps the same key to that day's
     * sub-resources. Both are rebuilt for each resource response and passed on as the "map" and
     * "spreadMap" extras.
     */
    private HashMap<String, String> map ;
    private HashMap<String, List<VaccineReserResourBean.SubsresourceBean>> spreadDateMap;
    private List<VaccineReserResourBean.SubsresourceBean> spreadContentList;
    /**
     * Codes that tell getEnableResource whether a tapped position indexes row or mCopyRow.
     */
    private static final String NOT_SEARCH = "100011";
    private static final String SEARCH = "100012";

    @Override
    public void initView() {
        tvTitle.setText("选择医院");
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so the starting intent must carry extras.
        // personId and vaccineId fall back to the fields' current values, which are null on a
        // fresh activity.
        mark = bundle.getString("mark");
        personId = bundle.getString("personId",personId);
        strVaccineId = bundle.getString("vaccineId",strVaccineId);

        mEtSearchHospitalName = findViewById(R.id.et_search_hospital_name);
        mIvCleanSearchContent = findViewById(R.id.iv_clean_search_content);

        mRefresgSmart = findViewById(R.id.smart_refresg);
        // Pull-to-refresh is off on both lists, so pulling up to load more (onLoadMore) is the
        // only way to page.
        mRefresgSmart.setEnableRefresh(false);
        mRefresgSmart.setOnLoadMoreListener(this);
        mRefresgSmart.setDisableContentWhenRefresh(true);//下拉的时候禁止列表的点击
        mRefresgSmart.setDisableContentWhenLoading(true);//上拉的时候禁止列表的点击
        mRvHosplistList = findViewById(R.id.rv_hosplist_list);

        mHint = findViewById(R.id.hint);
        mRlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        mRlClear.setOnClickListener(this);
        mFralayout = (FrameLayout) findViewById(R.id.fralayout);

        mHosplistListSearchRv = findViewById(R.id.rv_hosplist_list_search);
        mRefresgSearchSmart = findViewById(R.id.smart_refresg_search);
        mRefresgSearchSmart.setEnableRefresh(false);
        mRefresgSearchSmart.setOnLoadMoreListener(this);
        mRefresgSearchSmart.setDisableContentWhenRefresh(true);//下拉的时候禁止列表的点击
        mRefresgSearchSmart.setDisableContentWhenLoading(true);//上拉的时候禁止列表的点击
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mHosplistListSearchRv.setLayoutManager(layoutManager);
        // The search list gets its adapter here; the main list gets its adapter in bindEvent.
        mAdapter2 = new VaccineHospitalAdapter(this);
        mHosplistListSearchRv.setAdapter(mAdapter2);

        mEnteyIv = (ImageView) findViewById(R.id.iv_entey);
        mBtnSearch = (TextView) findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(this);
        mSearchIv = (ImageView) findViewById(R.id.iv_search);
        mHintSearchTv = (TextView) findViewById(R.id.tv_hint_search);
        map = new HashMap<>();
        spreadDateMap = new HashMap<>();
        spreadContentList = new ArrayList<>();

    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vaccine_hospital_list;
    }

    @Override
    public void bindEvent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvHosplistList.setLayoutManager(layoutManager);
        mAdapter = new VaccineHospitalAdapter(this);
        mRvHosplistList.setAdapter(mAdapter);
        mCopyDatas = new ArrayList<>();
        // strSearchContent is still empty here because its initializer runs at construction, so
        // the first request is the unfiltered page 1.
        requestData(page, strSearchContent);
    }

    /**
     * mDatas holds only the latest main page. row accumulates every main page and is what the
     * adapter shows and what item clicks index.
     */
    private List<VaccineHospitalListBean.ListBean> mDatas = new ArrayList<>();
    private List<VaccineHospitalListBean.ListBean> row = new ArrayList<>();

    private void requestData(int page, String queryName) {
        VaccineModelIml.getInstance().getHosList(strVaccineId, personId, page, queryName)
                .subscribe(new MyObserve<VaccineHospitalListBean>(this) {
                    @Override
                    protected void onSuccess(VaccineHospitalListBean vaccineHospitalListBean) {
                        mDatas = vaccineHospitalListBean.getList();
                        count = vaccineHospitalListBean.getTotal();
                        // Appending instead of replacing lets row.size() be compared with the
                        // total. With a total of 25 and pages of 10, 10 and 5, row reaches 25 on
                        // the third response and load-more is closed.
                        row.addAll(mDatas);
                        if (count == row.size()) {
                            // The server total has been reached, so load-more is switched off and
                            // the end hint is shown.
                            mRefresgSmart.finishLoadMore(2000);
                            mRefresgSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSmart.setNoMoreData(true);
                            mRefresgSmart.setEnableFooterTranslationContent(true);
                            mHint.setVisibility(View.VISIBLE);
                        } else {
                            mRefresgSmart.setNoMoreData(false);//使能够正常使用上拉加载
                            mRefresgSmart.finishLoadMore();
                        }
                        // The adapter gets the whole accumulated row and the click listener is set
                        // again on every page, so a tapped position always indexes row.
                        mAdapter.setData(row);
                        mAdapter.setOnItemClickListener(new VaccineHospitalAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {
                                // Resources are queried from today's date in the device's default
                                // time zone, formatted as yyyy-MM-dd.
                                Date date = new Date();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                String currentData = format.format(date);
                                getEnableResource(currentData, position, NOT_SEARCH);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRefresgSmart.finishLoadMore(false);
                        // page here is the parameter, so the field becomes the failed page minus
                        // one and the next onLoadMore retries that same page. If the first load
                        // fails, page becomes 0 and the next load-more asks for 1 again.
                        VaccineHospitalListActivity.this.page = page - 1;
                    }
                });
    }


    private void requestSearchData(int page, String querName) {
        VaccineModelIml.getInstance().getHosList(strVaccineId, personId, page, querName)
                .subscribe(new MyObserve<VaccineHospitalListBean>(this) {
                    @Override
                    protected void onSuccess(VaccineHospitalListBean vaccineHospitalListBean) {
                        mCopyDatas = vaccineHospitalListBean.getList();
                        int searchCount = vaccineHospitalListBean.getTotal();
                        // Same accumulation as the main list: the end is reached when mCopyRow's
                        // size equals the search total.
                        mCopyRow.addAll(mCopyDatas);
                        if (searchCount == mCopyRow.size()) {
                            mRefresgSearchSmart.finishLoadMore(2000);
                            mRefresgSearchSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSearchSmart.setNoMoreData(true);
                            mRefresgSearchSmart.setEnableFooterTranslationContent(true);
                            mHintSearchTv.setVisibility(View.VISIBLE);
                            resetSearchPage();
                        } else {
                            mRefresgSearchSmart.setNoMoreData(false);//使能够正常使用上拉加载
                            mRefresgSearchSmart.finishLoadMore();
                            mHintSearchTv.setVisibility(View.GONE);
                        }

                        mAdapter2.setData(mCopyRow);

                        // The search list replaces the empty-state image only after a successful
                        // response; onError does the reverse.
                        mEnteyIv.setVisibility(View.GONE);
                        mRefresgSearchSmart.setVisibility(View.VISIBLE);
                        mAdapter2.setOnItemClickListener(new VaccineHospitalAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {
                                Date date = new Date();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                String currentData = format.format(date);
                                getEnableResource(currentData, position, SEARCH);
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRefresgSearchSmart.finishLoadMore(false);
                        mEnteyIv.setVisibility(View.VISIBLE);
                        mRefresgSearchSmart.setVisibility(View.GONE);
                        resetSearchPage();
                    }
                });
    }

    /**
     * 恢复到未使用上拉加载之前时的加载页数
     */
    private void resetSearchPage() {
        searchPage = 1;
    }

    /**
     * Hospital chosen by the latest tap. reshospitalName is read only when the resource response
     * arrives, so it holds the name from the most recent tap.
     */
    String reshospitalName = "";
    String reshospitalId = "";

    /**
     * 获取某一所医院的可预约资源
     *
     * @param position
     */
    private void getEnableResource(String date, int position, String code) {
        // code decides which list the adapter position refers to: row for the main list, mCopyRow
        // for the search list. A position outside that list throws.
        if (code.equals(NOT_SEARCH)) {
            reshospitalName = row.get(position).getHospitalname();
            reshospitalId = row.get(position).getHospitalid();
        } else if (code.equals(SEARCH)) {
            reshospitalName = mCopyRow.get(position).getHospitalname();
            reshospitalId = mCopyRow.get(position).getHospitalid();
        }
        // The date screen is opened only from onSuccess, so a failed resource request leaves the
        // user on this list.
        VaccineModelIml.getInstance().getResformonth(strVaccineId, reshospitalId, date)
                .subscribe(new MyObserve<List<VaccineReserResourBean>>(this) {
                    @Override
                    protected void onSuccess(List<VaccineReserResourBean> vaccineReserResourBeans) {
                        // Fresh maps for each response, so dates from a previously tapped hospital
                        // never carry over.
                        map = new HashMap<>();
                        spreadDateMap = new HashMap<>();
                        for (int i = 0; i < vaccineReserResourBeans.size(); i++) {
                                // Drops the leading zero of month and day from a yyyy-MM-dd date
                                // by reading fixed indexes 5 (first month digit) and 8 (first day
                                // digit). For example, YYYY-03-05 gives sub1 YYYY-, sub2 3- and
                                // sub3 5, which join to YYYY-3-5. Strings shorter than 10
                                // characters throw.
                                String itemDate = vaccineReserResourBeans.get(i).getInoculatedate();
                                String yearMonthDay = null;
                                if (TextUtils.equals(itemDate.substring(5, 6), "0")) {  // 月 为 01 ~ 09
                                    String sub1 = itemDate.substring(0, 5);
                                    if (TextUtils.equals(itemDate.substring(8, 9), "0")) {      // 日期 为 01 ~ 09
                                        String sub2 = itemDate.substring(6, 8);
                                        String sub3 = itemDate.substring(9, 10);
                                        yearMonthDay = sub1 + sub2 + sub3;
                                    } else if (!TextUtils.equals(itemDate.substring(8, 9), "0")) {  // 日期 为 10 ~ 31
                                        String sub2 = itemDate.substring(6, 10);
                                        yearMonthDay = sub1 + sub2;
                                    } else {
                                        yearMonthDay = null;
                                    }
                                } else if (!TextUtils.equals(itemDate.substring(5, 6), "0")) {  // 月为 10 ~ 12
                                    // Two-digit month: YYYY-11-07 keeps YYYY-11- and appends 7,
                                    // giving YYYY-11-7. A two-digit day leaves the string
                                    // unchanged.
                                    String sub1 = itemDate.substring(0, 8);
                                    if (TextUtils.equals(itemDate.substring(8, 9), "0")) {  // 日期 为 01 ~ 09
                                        String sub4 = itemDate.substring(9, 10);
                                        yearMonthDay = sub1 + sub4;
                                    } else if (TextUtils.equals(itemDate.substring(8, 9), "0")) {
                                        yearMonthDay = null;
                                    } else {    // 日期 为 10 ~ 31
                                        yearMonthDay = itemDate;
                                    }
                                } else {
                                    yearMonthDay = null;
                                }

                                // Dashes become dots, so keys look like YYYY.3.5. Two entries for
                                // the same day share a key, and the later one overwrites the
                                // earlier in both maps.
                                String dateKey = yearMonthDay.replace("-", ".");
                                map.put(dateKey, "可预约");
                                spreadContentList = vaccineReserResourBeans.get(i).getSubsresource();
                                spreadDateMap.put(dateKey, spreadContentList);
                        }


                        Intent intent = new Intent(VaccineHospitalListActivity.this, VaccineReserveDateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("map",map);
                        bundle.putSerializable("spreadMap",spreadDateMap);
                        bundle.putSerializable("hospitalname",reshospitalName);
                        bundle.putSerializable("personId",personId);
                        // sortval is forwarded unchanged from this activity's own intent.
                        bundle.putSerializable("sortval",getIntent().getStringExtra("sortval"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
    }

    boolean isResh = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Input is trimmed, so text made only of spaces takes the else branch. That branch
                // shows the main list again and leaves strSearchContent as it was.
                String searchContent = mEtSearchHospitalName.getText().toString().trim();
                if (StringUtils.isNotBlank(searchContent) && searchContent.length() > 0) {
                    strSearchContent = searchContent;
                    mRefresgSmart.setVisibility(View.GONE);
                    mFralayout.setVisibility(View.VISIBLE);
                    mRlClear.setVisibility(View.VISIBLE);
                    mBtnSearch.setVisibility(View.GONE);
                    // searchPage is 1 here: it is reset after a search's last page, a failure, or
                    // a clear.
                    requestSearchData(searchPage, strSearchContent);
                } else {
                    mRlClear.setVisibility(View.INVISIBLE);
                    mFralayout.setVisibility(View.GONE);
                    mRefresgSmart.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_clear:
                mEtSearchHospitalName.setText("");
                mBtnSearch.setVisibility(View.VISIBLE);
                mRlClear.setVisibility(View.GONE);
                if (mCopyRow != null) {
                    mCopyRow.clear();
                }
                mRefresgSmart.setVisibility(View.VISIBLE);
                mFralayout.setVisibility(View.GONE);
                // Re-attaching the main adapter with row brings back every main page already
                // loaded, without a new request.
                mAdapter.setData(row);
                mRvHosplistList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // Emptying strSearchContent sends the next load-more back to the main list.
                strSearchContent = "";
                resetSearchPage();

                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The branch depends on strSearchContent, not on which layout fired, because both layouts
        // share this listener. Only one of the two lists is visible at a time.
        if (!TextUtils.isEmpty(strSearchContent)) {
            Log.e("strSearchContent",strSearchContent+"...");
            searchPage += 1;
            requestSearchData(searchPage, strSearchContent);
        } else if (TextUtils.isEmpty(strSearchContent)) {
            page += 1;
            requestData(page, strSearchContent);
        }
    }

    /**
     * Current search term: set when non-blank text is submitted and emptied by the clear area.
     */
    private String strSearchContent = "";
}
