/*
 * Lists the hospitals that offer an adult vaccine, loaded page by page from VaccineModelIml, and
 * adds a keyword search whose results page separately in their own container. initView reads the
 * vaccine and person ids from the intent extras and wires both refresh layouts to one load-more
 * handler. bindEvent attaches the main adapter and requests the first page. onLoadMore picks which
 * list to extend by whether strSearchContent is empty, so that field is the shared switch between
 * the two modes. Tapping a hospital in either list opens VacAdultHospitalActivity with the vaccine
 * id and the hospital's id and name.
 */
package com.briverex.patient.ui.vaccine;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VacAdultSelectHospitalActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener {

    private RecyclerView mRvHosplistList;
    private String strVaccineId;
    /**
     * Holds only the latest page of the full list; row collects every page loaded so far and backs
     * both mAdapter and the item clicks.
     */
    private List<VaccineHospitalListBean.ListBean> mDatas = new ArrayList<>();
    private List<VaccineHospitalListBean.ListBean> row = new ArrayList<>();
    /**
     * Total reported by the server for the full list, compared with row.size() to detect that the
     * last page has arrived.
     */
    private int count;
    private VaccineHospitalAdapter mAdapter, mAdapter2;
    private String mark;
    /**
     * The full list's page number. It starts at 1 and steps back when a page fails.
     */
    private int page = 1;
    /**
     * Page number for the search list; it goes back to 1 when a search has loaded everything,
     * fails, or is cleared.
     */
    private int searchPage = 1;
    private EditText mEtSearchHospitalName;

    private SmartRefreshLayout mRefresgSmart;
    private String s;
    private String tag;
    private TextView mHint;
    private RelativeLayout mRlClear;
    private ImageView mIvCleanSearchContent;


    private ImageView mIvClear;
    private FrameLayout mFralayout;

    private RecyclerView mHosplistListSearchRv;

    private SmartRefreshLayout mRefresgSearchSmart;


    private ImageView mEnteyIv;

    private TextView mBtnSearch;

    private ImageView mSearchIv;
    private TextView mHintSearchTv;

    private HashMap<String, String> map = new HashMap<>();
    private HashMap<String, List<VaccineReserResourBean.SubsresourceBean>> spreadDateMap = new HashMap<>();
    private List<VaccineReserResourBean.SubsresourceBean> spreadContentList = new ArrayList<>();
    /**
     * Empty while the full list is shown; a non-empty value puts onLoadMore into search mode.
     */
    private String strSearchContent = "";
    private String personId;
    /**
     * Search counterparts of mDatas and row: the latest search page and every search row
     * accumulated until the clear action empties them.
     */
    private List<VaccineHospitalListBean.ListBean> mCopyDatas = new ArrayList<>();
    private List<VaccineHospitalListBean.ListBean> mCopyRow = new ArrayList<>();
    boolean isResh = false;

    @Override
    public void initView() {
        tvTitle.setText("选择医院");
        Bundle extras = getIntent().getExtras();
        mark = extras.getString("mark");
        // The default is the field's current value, null at first, so a missing extra leaves the
        // field null.
        personId = extras.getString("personId", personId);
        strVaccineId = extras.getString("vaccineId", strVaccineId);

        mEtSearchHospitalName = findViewById(R.id.et_search_hospital_name);
        mIvCleanSearchContent = findViewById(R.id.iv_clean_search_content);
        mRefresgSmart = findViewById(R.id.smart_refresg);
        // Only the footer load-more is used on this list; pull-down refresh stays off.
        mRefresgSmart.setEnableRefresh(false);//禁用下拉刷新
        mRefresgSmart.setOnLoadMoreListener(this);
        mRefresgSmart.setDisableContentWhenRefresh(true);//在刷新的时候禁止列表的操作
        mRefresgSmart.setDisableContentWhenLoading(true);//在加载的时候禁止列表的操作
        mRvHosplistList = findViewById(R.id.rv_hosplist_list);

        mHint = findViewById(R.id.hint);
        mRlClear = findViewById(R.id.rl_clear);
        mIvClear = findViewById(R.id.iv_clean_search_content);
        mRlClear.setOnClickListener(this);
        mFralayout = findViewById(R.id.fralayout);
        mHosplistListSearchRv = findViewById(R.id.rv_hosplist_list_search);
        mRefresgSearchSmart = findViewById(R.id.smart_refresg_search);
        mRefresgSearchSmart.setEnableRefresh(false);//禁用下拉刷新
        // Both layouts share this listener, and onLoadMore chooses the list from strSearchContent
        // rather than from which layout fired.
        mRefresgSearchSmart.setOnLoadMoreListener(this);
        mRefresgSearchSmart.setDisableContentWhenRefresh(true);//在刷新的时候禁止列表的操作
        mRefresgSearchSmart.setDisableContentWhenLoading(true);//在加载的时候禁止列表的操作


        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mHosplistListSearchRv.setLayoutManager(manager2);
        mAdapter2 = new VaccineHospitalAdapter(this);

        // 初始化adapter
        mHosplistListSearchRv.setAdapter(mAdapter2);

        mEnteyIv = findViewById(R.id.iv_entey);
        mBtnSearch = findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(this);
        mSearchIv = findViewById(R.id.iv_search);
        mHintSearchTv = findViewById(R.id.tv_hint_search);
    }

    @Override
    public void bindEvent() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvHosplistList.setLayoutManager(manager);
        mAdapter = new VaccineHospitalAdapter(this);

        // 初始化adapter
        mRvHosplistList.setAdapter(mAdapter);

        // mAdapter is created just before the first request because the success callback calls
        // setData on it.
        requestData(page, strSearchContent);
    }


    /**
     * Fetches one page of the full list and appends it to row. The parameter shadows the page
     * field, so onError changes the field through the qualified name.
     */
    private void requestData(int page, String strSearchContent) {
        VaccineModelIml.getInstance().getAdultHosList(strVaccineId, page, strSearchContent).subscribe(new MyObserve<VaccineHospitalListBean>(this) {
            @Override
            protected void onSuccess(VaccineHospitalListBean vaccineHospitalListBean) {
                mDatas = vaccineHospitalListBean.getList();
                count = vaccineHospitalListBean.getTotal();
                row.addAll(mDatas);

                // Example: the server reports 25. Pages of 10 and 10 leave row at 10 and then 20,
                // so load-more stays on. A final 5 makes 25, which equals the total, so the footer
                // is marked as having no more data and mHint appears.
                if (count == row.size()) {
                    mRefresgSmart.finishLoadMore(2000);
                    mRefresgSmart.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    mRefresgSmart.setNoMoreData(true);
                    mRefresgSmart.setEnableFooterTranslationContent(true);
                    mHint.setVisibility(View.VISIBLE);
                } else {
                    mRefresgSmart.setNoMoreData(false);
                    mRefresgSmart.finishLoadMore();
                }
                mAdapter.setData(row);
                // The listener is set again after every page. It reads row when clicked, so
                // positions from later pages resolve too.
                mAdapter.setOnItemClickListener(new VaccineHospitalAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        String hosId = row.get(position).getHospitalid();
                        String hosName = row.get(position).getHospitalname();
                        Bundle bundle = new Bundle();
                        bundle.putString("vaccineId", strVaccineId);
                        bundle.putString("hospitalId", hosId);
                        // The sortval extra is forwarded from this screen's own intent.
                        bundle.putString("sortval", getIntent().getStringExtra("sortval"));
                        bundle.putString("hospitalName", hosName);
                        startActivity(VacAdultHospitalActivity.class, bundle);
                        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRefresgSmart.finishLoadMore(false);
                // Only pages after the first step back, so a failed first load retries page 1 on
                // the next load-more.
                if (VacAdultSelectHospitalActivity.this.page > 1) {
                    VacAdultSelectHospitalActivity.this.page--;
                }
            }
        });

    }

    /**
     * Same request as requestData but with the keyword. Rows are appended to mCopyRow, and the
     * search list replaces the empty-state image mEnteyIv.
     */
    private void requestSearchData(int searchPage, String strSearchContent) {
        VaccineModelIml.getInstance().getAdultHosList(strVaccineId, searchPage, strSearchContent).subscribe(new MyObserve<VaccineHospitalListBean>(this) {
            @Override
            public void onSuccess(VaccineHospitalListBean vaccineHospitalListBean) {
                mCopyDatas = vaccineHospitalListBean.getList();
                int count = vaccineHospitalListBean.getTotal();
                mCopyRow.addAll(mCopyDatas);
                if (count == mCopyRow.size()) {
                    mRefresgSearchSmart.finishLoadMore(2000);
                    mRefresgSearchSmart.finishLoadMoreWithNoMoreData();
                    mRefresgSearchSmart.setNoMoreData(true);
                    mRefresgSearchSmart.setEnableFooterTranslationContent(true);
                    mHintSearchTv.setVisibility(View.VISIBLE);
                    // After the last search page, searchPage returns to 1, so the next search
                    // button press starts from the first page.
                    resetSearchPage();
                } else {
                    mRefresgSearchSmart.setNoMoreData(false);
                    mRefresgSearchSmart.finishLoadMore();
                    mHintSearchTv.setVisibility(View.GONE);
                }
                mAdapter2.setData(mCopyRow);
                mEnteyIv.setVisibility(View.GONE);
                mRefresgSearchSmart.setVisibility(View.VISIBLE);
                mAdapter2.setOnItemClickListener(new VaccineHospitalAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        String hosId = mCopyRow.get(position).getHospitalid();
                        String hosName = mCopyRow.get(position).getHospitalname();
                        Bundle bundle = new Bundle();
                        bundle.putString("vaccineId", strVaccineId);
                        bundle.putString("hospitalId", hosId);
                        bundle.putString("hospitalName", hosName);
                        startActivity(VacAdultHospitalActivity.class, bundle);
                        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRefresgSearchSmart.finishLoadMore(false);
                // On failure the empty-state image takes the place of the search list, and the
                // page is reset so a retry starts from page 1.
                mEnteyIv.setVisibility(View.VISIBLE);
                mRefresgSearchSmart.setVisibility(View.GONE);
                resetSearchPage();
            }
        });

    }

    private void resetSearchPage() {
        searchPage = 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:

                // Trimmed, so input made only of spaces counts as blank and returns the screen to
                // the full list instead of searching.
                String strContent = mEtSearchHospitalName.getText().toString().trim();

                if (StringUtils.isNotBlank(strContent) && strContent.length() > 0) {
                    strSearchContent = strContent;//现在正在搜索中
                    mRefresgSmart.setVisibility(View.GONE);
                    mFralayout.setVisibility(View.VISIBLE);

                    mIvClear.setVisibility(View.VISIBLE);
                    mRlClear.setVisibility(View.VISIBLE);
                    mBtnSearch.setVisibility(View.GONE);
                    // Uses the current searchPage, which is 1 after any reset by completion,
                    // failure or clear.
                    requestSearchData(searchPage, strSearchContent);

                } else {
                    mIvClear.setVisibility(View.INVISIBLE);
                    mRlClear.setVisibility(View.INVISIBLE);
                    mFralayout.setVisibility(View.GONE);
                    mRefresgSmart.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.rl_clear:
                // The clear action empties the field, the search rows and the search page, then
                // shows the full list again.
                mEtSearchHospitalName.setText("");
                mBtnSearch.setVisibility(View.VISIBLE);
                mIvClear.setVisibility(View.GONE);
                mRlClear.setVisibility(View.GONE);
                if (mCopyRow != null) {
                    mCopyRow.clear();
                }
                resetSearchPage();

                mRefresgSmart.setVisibility(View.VISIBLE);
                mFralayout.setVisibility(View.GONE);

                // Re-attaches and refreshes the full-list adapter with the rows already loaded,
                // without a new request.
                mAdapter.setData(row);
                mRvHosplistList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();


                // With the keyword empty, load-more goes back to paging the full list.
                strSearchContent = "";
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // With a keyword, the search page advances, for example from 1 to 2, before the request.
        // Otherwise page advances the same way, and requestData gets the empty keyword.
        if (!TextUtils.isEmpty(strSearchContent)) {
            Log.e("strSearchContent", strSearchContent + "...");
            searchPage = searchPage + 1;
            requestSearchData(searchPage, strSearchContent);


        } else if (TextUtils.isEmpty(strSearchContent)) {
            page = page + 1;
            requestData(page, strSearchContent);

        }


    }


    @Override
    protected int onSetLayoutId() {
        // Layout resource that holds both lists, the search field and the clear controls looked up
        // in initView.
        return R.layout.activity_vaccine_hospital_list;
    }
}
