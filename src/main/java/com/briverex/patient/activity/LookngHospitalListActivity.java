/*
 * Lists hospitals 20 per page, optionally narrowed by filter conditions chosen in a side drawer.
 * initData hides the base navbar and requests page 1 with no filter. onLoadMore requests the next
 * page with the saved mFilter. The drawer is locked shut against gestures and opened by the right
 * search-bar button. Opening it fetches the condition list into the condition adapter. Pressing
 * Complete reads the chosen conditions from that adapter, clears the rows, restarts at page 1 and
 * closes the drawer. Tapping a row opens the detail screen with its hosp_id, and the search bar
 * opens the name-search screen.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.adapter.LookingHosplitalConditionAdapter;
import com.briverex.patient.adapter.LookingHosplitlListAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.LookingHosplitlBean;
import com.briverex.patient.bean.LookingHosplitlCondiionBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hospital list with paging, a filter drawer and navigation to search and detail screens.
 */
public class LookngHospitalListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {

    private DrawerLayout mLayoutHospliterDrawer;
    private RecyclerView mListHosplisterRecycler;
    private RecyclerView mListHosplisterConditionRecycler;
    private RelativeLayout mSearchbarLeftBtnRelative;
    private RelativeLayout mSearchbarRightBtnRelative;
    private LookingHosplitalConditionAdapter adapter;
    private ImageView mSearchbarRightIv;
    private Button mResetBtn;
    private Button mCompletBtn;
    private SmartRefreshLayout mRefresgSearchSmart;//下拉刷新，上拉加载都在这个布局里面

    private TextView mHintSearchTv;//显示医院列表已显示完
    private RecyclerView mHosplistListSearchRv;
    private LookingHosplitlListAdapter hosplitalListAdapter;
    private RelativeLayout mSearchRl;
    private NavigationView mViewNav;
    private RelativeLayout mNavbar;
    private ImageView mSearchIv;
    private RelativeLayout mSearchTopRl;
    private TextView mSearchbarLeftTextTv;
    /**
     * Rows of every loaded page for the current filter. The item click handler maps positions
     * through it.
     */
    private List<LookingHosplitlBean.DataBean> mList = new ArrayList<>();
    /**
     * Page sent as "start". Complete resets it to 1, load-more increments it, and a failed later
     * page steps it back.
     */
    private int page = 1;
    /**
     * Filter last applied from the condition adapter. It is empty until Complete is pressed, and
     * load-more reuses it so later pages keep the same filter.
     */
    private String mFilter = "";
    private ImageView mNoDataIv;
    private NavigationView mViewLookingHospliterNav;
    private ImageView mEmptyIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.looking_hospital_list);
    }

    @Override
    public void initView() {
        mSearchbarLeftTextTv = findViewById(R.id.tv_searchbar_leftText);
        mSearchbarLeftBtnRelative = findViewById(R.id.relative_searchbar_leftBtn);
        mSearchbarLeftBtnRelative.setOnClickListener(this);
        mSearchbarRightIv = findViewById(R.id.iv_searchbar_right);
        mSearchbarRightBtnRelative = findViewById(R.id.relative_searchbar_rightBtn);
        mSearchbarRightBtnRelative.setOnClickListener(this);
        mSearchIv = findViewById(R.id.iv_search);
        mSearchRl = (RelativeLayout) findViewById(R.id.rl_search);
        mSearchRl.setOnClickListener(this);
        mSearchTopRl = findViewById(R.id.rl_search_top);
        mEmptyIv = findViewById(R.id.iv_empty);
        mHosplistListSearchRv = (RecyclerView) findViewById(R.id.rv_hosplist_list_search);
        mHintSearchTv = (TextView) findViewById(R.id.tv_hint_search);
        mRefresgSearchSmart = (SmartRefreshLayout) findViewById(R.id.smart_refresg_search);
        mNavbar = (RelativeLayout) findViewById(R.id.navbar);
        // Only pull-up loading is enabled. The first page comes from initData.
        mRefresgSearchSmart.setEnableRefresh(false);
        mRefresgSearchSmart.setOnLoadMoreListener(this);
        mRefresgSearchSmart.setDisableContentWhenRefresh(true);//刷新时禁止操作内容
        mRefresgSearchSmart.setDisableContentWhenLoading(true);//加载更多时禁止操作内容

        mListHosplisterRecycler = (RecyclerView) findViewById(R.id.recycler_list_hosplister);
        mCompletBtn = (Button) findViewById(R.id.btn_complet);
        mCompletBtn.setOnClickListener(this);
        mResetBtn = (Button) findViewById(R.id.btn_reset);
        mResetBtn.setOnClickListener(this);
        mViewLookingHospliterNav = (NavigationView) findViewById(R.id.nav_view_looking_hospliter);
        mLayoutHospliterDrawer = (DrawerLayout) findViewById(R.id.drawer_layout_hospliter);
        mNoDataIv = findViewById(R.id.iv_no_data);
        hosplitalListAdapter = new LookingHosplitlListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListHosplisterRecycler.setLayoutManager(layoutManager);
        // The hospital adapter is shown in recycler_list_hosplister.
        mListHosplisterRecycler.setAdapter(hosplitalListAdapter);
        hosplitalListAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
        // Locking the drawer closed blocks the edge swipe. openDrawer from the right button still
        // opens it, because the lock mode governs user gestures only.
        mLayoutHospliterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mLayoutHospliterDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Unlocked while open so the user can swipe or tap outside to close it.
                // onDrawerClosed locks it again.
                mLayoutHospliterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                //抽屉打开时加载筛选条件
                reQuestGetHospListalType();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mLayoutHospliterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mListHosplisterConditionRecycler = (RecyclerView) findViewById(R.id.recycler_list_hosplister_condition);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mListHosplisterConditionRecycler.setLayoutManager(layoutManager1);
        // Holds the filter conditions. getStrings() on it yields the filter string sent to the
        // server.
        adapter = new LookingHosplitalConditionAdapter(this);
        mListHosplisterConditionRecycler.setAdapter(adapter);
    }

    /**
     * Fetches the filter conditions with only the token. The adapter receives both the data list
     * and the whole response bean. It runs each time the drawer opens.
     */
    private void reQuestGetHospListalType() {
        OkGo.<LookingHosplitlCondiionBean>post(IpManager.getInstance().getIp(HttpConstant.LOOKING_HOSPITAL_CONDITION))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<LookingHosplitlCondiionBean>(LookingHosplitlCondiionBean.class, this) {
                    @Override
                    public void onSuccess(Response<LookingHosplitlCondiionBean> response) {
                        List<LookingHosplitlCondiionBean.DataBean> data = response.body().getData();
                        LookingHosplitlCondiionBean condiionBean = response.body();
                        adapter.setData(data, condiionBean);
                    }

                    @Override
                    public void onError(Response<LookingHosplitlCondiionBean> response) {
                        super.onError(response);
                        // Ends any running animations on the list's refresh layout as failed.
                        mRefresgSearchSmart.finishRefresh(false);
                        mRefresgSearchSmart.finishLoadMore(false);
                    }
                });
    }


    @Override
    public void initData() {
        // Hides the base navbar, then loads the first page with an empty filter, which means all
        // hospitals.
        getRelativeNavbar().setVisibility(View.GONE);
        reQuestHospital(page, "");
    }

    /**
     * 请求医院列表
     *
     * @param page 页码
     * @param data 筛选条件
     */
    private void reQuestHospital(int page, String data) {
        // Posts the page size 20, an empty hosp_name, the page as "start", the token and the
        // filter as "data", all Base64-encoded. isSpliceUrl(true) puts them into the URL of the
        // POST.
        OkGo.<LookingHosplitlBean>post(IpManager.getInstance().getIp(HttpConstant.LOOKING_HOSPITAL_LIST))
                .isSpliceUrl(true)
                .params("limit", Base64.encode("20"))
                .params("hosp_name", Base64.encode(""))
                .params("start", Base64.encode(page + ""))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("data", Base64.encode(data))
                .execute(new JsonCallback<LookingHosplitlBean>(LookingHosplitlBean.class, this) {
                    @Override
                    public void onSuccess(Response<LookingHosplitlBean> response) {
                        // Hides the no-data image once a reply arrives.
                        mNoDataIv.setVisibility(View.GONE);
                        LookingHosplitlBean lookingHosplitlBean = response.body();
                        List<LookingHosplitlBean.DataBean> data = lookingHosplitlBean.getData();
                        mList.addAll(data);
                        // The total is parsed to an int and compared with the accumulated count.
                        // Example: with total 45, the pages bring 20, 40, then 45 rows, and only
                        // at 45 does loading end and the hint appear.
                        int total = Integer.valueOf(lookingHosplitlBean.getTotal());
                        if (total == mList.size()) {
                            mRefresgSearchSmart.finishLoadMore(2000);
                            mRefresgSearchSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSearchSmart.setEnableFooterTranslationContent(true);
                            mHintSearchTv.setVisibility(View.VISIBLE);
                        } else {
                            mRefresgSearchSmart.finishRefresh();
                            mRefresgSearchSmart.finishLoadMore();
                        }
                        // The full accumulated list is handed to the adapter after each page.
                        hosplitalListAdapter.setData(mList);
                        hosplitalListAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
                        // Re-registered on every success. It looks up mList at click time, so
                        // positions cover all loaded pages.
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
                        // Failure ends the footer animation as failed and hides the end-of-list
                        // hint. mList keeps its rows, and a failed later page is stepped back so
                        // it is requested again.
                        if (page > 1 && LookngHospitalListActivity.this.page == page) {
                            LookngHospitalListActivity.this.page = page - 1;
                        }
                        mRefresgSearchSmart.finishRefresh(false);
                        mRefresgSearchSmart.finishLoadMore(false);
                        mHintSearchTv.setVisibility(View.GONE);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                // Only closes the drawer. The list, page and mFilter stay as they were.
                mLayoutHospliterDrawer.closeDrawers();
                break;
            case R.id.btn_complet:
                // Rows from the previous filter are dropped so the new filter's page 1 starts a
                // fresh list.
                mList.clear();
                page = 1;
                // Re-enables load-more in case the previous filter had reached its end.
                mRefresgSearchSmart.setNoMoreData(false);
                mHintSearchTv.setVisibility(View.GONE);
                String values = adapter.getStrings();
                // Saved so onLoadMore keeps requesting with this filter.
                mFilter = values;
                reQuestHospital(page, values);
                mLayoutHospliterDrawer.closeDrawers();
                break;
            case R.id.relative_searchbar_rightBtn:
                // Opens the drawer, which triggers the condition request in onDrawerOpened.
                mLayoutHospliterDrawer.openDrawer(mViewLookingHospliterNav);
                break;
            case R.id.relative_searchbar_leftBtn:
                finish();
                break;
            case R.id.rl_search:
                // Opens the name-search screen.
                startActivity(LookingHosplitalSearchActivity.class);
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载更多
        // The page is advanced before the request. Applying a filter resets it, and a failed
        // request steps it back.
        page++;
        // Uses the saved filter, which is empty if none has been applied, so every later page
        // matches the first one.
        reQuestHospital(page, mFilter);
    }

}
