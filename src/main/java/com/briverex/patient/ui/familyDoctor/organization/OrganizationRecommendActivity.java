/*
 * Lists organizations page by page with SmartRefreshLayout, sorted by either sales volume or
 * distance and filtered by an optional keyword. The fields keyword, distance_type and sales_volume
 * form the query, and every control that changes them calls autoRefresh. Its refresh listener
 * reloads page 1, while load-more fetches nextPage and appends it. A skeleton placeholder covers
 * the list until the first page finishes. onResume also refreshes the shopping cart count and
 * reloads the list when the stored person name has changed, and search results come back through
 * onActivityResult.
 */
package com.briverex.patient.ui.familyDoctor.organization;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.OrgBean;
import com.briverex.patient.bean.OrgListBean;
import com.briverex.patient.bean.ShopCarBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.module.FamilyDoctorModelIml;
import com.briverex.patient.module.OrderModelIml;
import com.briverex.patient.ui.familyDoctor.doctorhome.FamilyDoctorQYJGAdapter;
import com.briverex.patient.ui.familyDoctor.doctorhome.MapActivity;
import com.briverex.patient.ui.familyDoctor.doctorhome.SearchInputActivity;
import com.briverex.patient.ui.familyDoctor.shoppingcar.ShoppingCarActivity;
import com.briverex.patient.ui.familymember.MemberActivity;

import java.util.ArrayList;

public class OrganizationRecommendActivity extends BaseActivity implements View.OnClickListener {
    private TextView textViewSearch;
    private RecyclerView rvOrganization;
    private FamilyDoctorQYJGAdapter orgAdapter;

    /**
     * Empty means no keyword filter. It is set from the search screen's result and cleared by the
     * clear button.
     */
    private String keyword = "";
    private String distance_type = "";  //0-升序 1-降序 空-不按距离排序
    /**
     * Starts at "1", matching tvSaleDown being selected in initView. After any sort tap, at most
     * one of the two sort fields is non-empty.
     */
    private String sales_volume = "1";    //0-升序 1-降序 空-不按销量排序

    /**
     * Page number the server reported as next. It is set only when hasNextPage is true, so it is
     * valid only while load-more is enabled.
     */
    private int nextPage;
    private RefreshLayout refreshLayout;
    private TextView tvSaleUp;
    private TextView tvSaleDown;
    private TextView tvDistanceUp;
    private TextView tvDistanceDown;
    private TextView tvAddress;
    private RecyclerViewSkeletonScreen skeletonScreenPack;
    private TextView mTvShoppingNum;
    private ImageView mIvFamilyAvatar;
    private TextView mTvName;

    @Override
    protected int onSetLayoutId() {
        // finish only schedules the close, so the layout is still returned and setup continues as
        // usual.
        if (!isLogin()) {
            finish();
        }
        return R.layout.fragment_servicepackage_list;
    }


    @Override
    protected void initView() {
        head.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.textViewSearch).setOnClickListener(this);
        findViewById(R.id.tv_sale_num).setOnClickListener(this);
        findViewById(R.id.tv_distance).setOnClickListener(this);
        findViewById(R.id.tv_filter).setVisibility(View.GONE);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.iv_shopping_car).setOnClickListener(this);
        findViewById(R.id.clear_img).setOnClickListener(this);

        textViewSearch = (TextView) findViewById(R.id.textViewSearch);
        rvOrganization = (RecyclerView) findViewById(R.id.rv_organization_recommend);
        tvSaleUp = (TextView) findViewById(R.id.tv_sale_up);
        tvSaleDown = (TextView) findViewById(R.id.tv_sale_down);
        tvDistanceUp = (TextView) findViewById(R.id.tv_distance_up);
        tvDistanceDown = (TextView) findViewById(R.id.tv_distance_down);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        mTvShoppingNum = (TextView) findViewById(R.id.tv_shopping_num);

        tvSaleDown.setSelected(true);

        rvOrganization.setLayoutManager(new LinearLayoutManager(this));
        orgAdapter = new FamilyDoctorQYJGAdapter(R.layout.item_family_doctor_qyjg);
        rvOrganization.setAdapter(orgAdapter);
        // Shows ten placeholder rows in place of the adapter until hide is called in onComplete
        // after the first page.
        skeletonScreenPack = Skeleton.bind(rvOrganization)
                .adapter(orgAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_sign_orgni)
                .show();
        orgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the row's h_id under "id", the key OrganiDetailActivity reads.
                bundle.putString("id", orgAdapter.getItem(position).getH_id());
                startActivity(OrganiDetailActivity.class, bundle);
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, which replaces the list rather than
                // appending to it.
                getData(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(nextPage);
            }
        });
        refreshLayout.setEnableAutoLoadMore(true);

        mIvFamilyAvatar = findViewById(R.id.ivFamilyAvatar);
        mTvName = findViewById(R.id.tvName);
        mTvName.setText(SharedPreferencesUtils.getInstance().getString("personName"));
        mIvFamilyAvatar.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        // The avatar is the man drawable only when the stored sex equals the fixed literal; any
        // other value gives the women drawable.
        mIvFamilyAvatar.setImageResource(SharedPreferencesUtils.getInstance().getString("sex").equals("男性") ? R.drawable.man : R.drawable.women);
        tvAddress.setText(SharedPreferencesUtils.getInstance().getString("street"));
    }


    @Override
    protected void bindEvent() {
        // Triggers the refresh listener, so the first load goes through getData(1) just like a
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the badge tracks cart changes made on other screens. An error
        // shows "0" rather than a stale count.
        OrderModelIml.getInstance().getList()
                .subscribe(new MyObserve<ShopCarBean>(this) {
                    @Override
                    protected void onSuccess(ShopCarBean bean) {
                        mTvShoppingNum.setText(String.valueOf(bean.getTotal()));
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mTvShoppingNum.setText("0");
                    }
                });

        // Compares the shown name with the stored one. When they differ, the header and avatar are
        // updated and the list is reloaded for the new person.
        if (!mTvName.getText().toString().equals(SharedPreferencesUtils.getInstance().getString("personName"))) {
            mTvName.setText(SharedPreferencesUtils.getInstance().getString("personName"));
            String sex = SharedPreferencesUtils.getInstance().getString("sex");
            mIvFamilyAvatar.setImageResource(sex.equals("男性") ? R.drawable.man : R.drawable.women);
            refreshLayout.autoRefresh();
        }
    }

    public void getData(int page) {
        FamilyDoctorModelIml.getInstance().getOrgList(keyword, distance_type, sales_volume, page)
                .subscribe(new MyObserve<OrgListBean>(this) {
                    @Override
                    protected void onSuccess(OrgListBean bean) {
                        // Page 1 replaces the data and later pages append. For example, a refresh
                        // gives page 1, then scrolling loads nextPage 2 and adds it below.
                        if (1 == page) {
                            orgAdapter.setNewData(bean.getList());
                        } else {
                            orgAdapter.addData(bean.getList());
                        }
                        // When more pages exist, the next number is saved and load-more is
                        // re-enabled, undoing an earlier no-more-data state. Otherwise load-more
                        // is closed.
                        if (bean.isHasNextPage()) {
                            nextPage = bean.getNextPage();
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.setNoMoreData(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Only a failed first page clears the list and shows the empty view. A
                        // failed later page keeps what is already loaded.
                        if (1 == page) {
                            orgAdapter.setNewData(new ArrayList<OrgBean>());
                            orgAdapter.setEmptyView(LayoutInflater.from(OrganizationRecommendActivity.this).inflate(R.layout.item_empty, null));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The skeleton is hidden only after a first-page request, and both finish
                        // calls stop whichever spinner is active.
                        if (1 == page) {
                            skeletonScreenPack.hide();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivFamilyAvatar:
            case R.id.tvName:
                if (isLogin()) {
                    Intent intentPA = new Intent();
                    intentPA.setClass(this, MemberActivity.class);
                    Bundle bundlePA = new Bundle();
                    bundlePA.putBoolean("fromHome", true);
                    intentPA.putExtras(bundlePA);
                    // Opens the member screen with fromHome set. Request code 123 is not read in
                    // onActivityResult; any change to the stored name is picked up by the check in
                    // onResume.
                    startActivityForResult(intentPA, 123);
                }
                break;
            case R.id.clear_img:
                // Clearing an already empty search does nothing, which avoids a needless reload.
                if (!textViewSearch.getText().toString().isEmpty()) {
                    textViewSearch.setText("");
                    keyword = "";
                    refreshLayout.autoRefresh();
                }
                break;
            case R.id.iv_shopping_car:
                startActivity(new Intent(this, ShoppingCarActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.ll_location:
                // Request code 0 is not handled in onActivityResult.
                startActivityForResult(new Intent(this, MapActivity.class), 0);
                break;
            case R.id.textViewSearch:
                Intent intentSearch = new Intent(this, SearchInputActivity.class);
                // Type 100 and the current text are passed in, and the chosen text comes back
                // under request code 124.
                intentSearch.putExtra("type", 100);
                intentSearch.putExtra("content", textViewSearch.getText().toString());
                startActivityForResult(intentSearch, 124);
                break;
            case R.id.tv_distance:
                // Choosing distance clears the sales sort and its arrows. From empty or "0" it
                // goes to "1", and from "1" it goes to "0", so the first tap sorts descending and
                // the next ascending.
                sales_volume = "";
                tvSaleUp.setSelected(false);
                tvSaleDown.setSelected(false);
                if ("1".equals(distance_type)) {
                    //升序
                    distance_type = "0";
                    tvDistanceUp.setSelected(true);
                    tvDistanceDown.setSelected(false);
                } else {
                    //降序
                    distance_type = "1";
                    tvDistanceUp.setSelected(false);
                    tvDistanceDown.setSelected(true);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.tv_sale_num:
                // The same toggle for sales volume. Because it starts at "1", the first tap here
                // switches to "0", which is ascending.
                distance_type = "";
                tvDistanceUp.setSelected(false);
                tvDistanceDown.setSelected(false);
                if ("1".equals(sales_volume)) {
                    //升序
                    sales_volume = "0";
                    tvSaleUp.setSelected(true);
                    tvSaleDown.setSelected(false);
                } else {
                    //降序
                    sales_volume = "1";
                    tvSaleUp.setSelected(false);
                    tvSaleDown.setSelected(true);
                }
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the search result is acted on, and data is assumed non-null when the result is
        // RESULT_OK. The returned text becomes both the keyword and the displayed text before the
        // list reloads.
        if (124 == requestCode && RESULT_OK == resultCode) {
            String content = data.getStringExtra("content");
            keyword = content;
            textViewSearch.setText(content);
            refreshLayout.autoRefresh();
        }
    }

}
