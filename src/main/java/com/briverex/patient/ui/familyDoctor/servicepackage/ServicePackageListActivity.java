/*
 * Lists service packages page by page and lets the user narrow them by search keyword, by sales or
 * distance order, by fee and by person type. The tag from the intent is sent with every request.
 * Each criterion lives in a string field; a change stores the new value and calls
 * refreshLayout.autoRefresh, whose refresh listener reloads from page 1 through getData, while
 * scrolling to the end loads nextPage. The filter view sits in a right-hand drawer and reports
 * back through onFilter. onResume refreshes the cart count and reloads the list when the stored
 * member name has changed.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.bean.ServicePackageListBean;
import com.briverex.patient.bean.ShopCarBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.module.FamilyDoctorModelIml;
import com.briverex.patient.module.OrderModelIml;
import com.briverex.patient.ui.familyDoctor.doctorhome.FamilyDoctorFWBAdapter;
import com.briverex.patient.ui.familyDoctor.doctorhome.MapActivity;
import com.briverex.patient.ui.familyDoctor.doctorhome.SearchInputActivity;
import com.briverex.patient.ui.familyDoctor.shoppingcar.ShoppingCarActivity;
import com.briverex.patient.ui.familymember.MemberActivity;

import java.util.ArrayList;

public class ServicePackageListActivity extends BaseActivity implements View.OnClickListener, ServicePackageFilterView.OnFilterListener {

    private RecyclerView rvServicePackage;
    private SmartRefreshLayout refreshLayout;
    private TextView tvSaleUp, tvSaleDown;
    private TextView tvAddress;
    private TextView tvDistanceUp, tvDistanceDown;
    private FamilyDoctorFWBAdapter fwbAdapter;
    /**
     * Sent with each list request. initView overwrites this default with the intent's "tag" extra,
     * which is null when the extra is absent.
     */
    private String tag = "1";
    private FrameLayout mNavContainerArea;
    private DrawerLayout mDrawerLayout;
    private ImageView mIvFamilyAvatar;
    private TextView mTvName;
    private TextView textViewSearch;

    private TextView mTvShoppingNum;
    private RecyclerViewSkeletonScreen skeletonScreenPack;
    private String keyword = "";//搜索关键字
    /**
     * Distance order: "1" or "0" while distance sorting is active, empty otherwise; sales order
     * and distance order exclude each other.
     */
    private String distance_type = "";//距离条件
    /**
     * Sales order starts as "1", which matches tvSaleDown being selected in initView.
     */
    private String sales_volume = "1";//销量条件
    private String is_free = "";//是否免费
    private String person_type = "";//人群类型


    @Override
    protected int onSetLayoutId() {
        // Finishing here does not stop layout creation, because the layout id is still returned.
        if (!isLogin()) {
            finish();
        }
        return R.layout.fragment_servicepackage_list;
    }

    @Override
    protected void initView() {
        head.setVisibility(View.GONE);
        tag = getIntent().getStringExtra("tag");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.viewSearch).setOnClickListener(this);
        findViewById(R.id.tv_sale_num).setOnClickListener(this);
        findViewById(R.id.tv_distance).setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.iv_shopping_car).setOnClickListener(this);
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        textViewSearch = findViewById(R.id.editText);
        rvServicePackage = findViewById(R.id.rv_organization_recommend);
        tvSaleUp = findViewById(R.id.tv_sale_up);
        tvSaleDown = findViewById(R.id.tv_sale_down);
        tvDistanceUp = findViewById(R.id.tv_distance_up);
        tvDistanceDown = findViewById(R.id.tv_distance_down);
        tvAddress = findViewById(R.id.tv_address);
        mNavContainerArea = (FrameLayout) findViewById(R.id.navContainerArea);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mTvShoppingNum = (TextView) findViewById(R.id.tv_shopping_num);
        // Marks the initial sales order, "1", with the down arrow.
        tvSaleDown.setSelected(true);

        rvServicePackage.setLayoutManager(new LinearLayoutManager(this));
        fwbAdapter = new FamilyDoctorFWBAdapter(R.layout.item_family_doctor_fwb);
        fwbAdapter.showDistance();
        rvServicePackage.setAdapter(fwbAdapter);
        // Ten placeholder rows of item_skeleton_pack cover the list until the first page
        // completes; getData's onComplete then hides them.
        skeletonScreenPack = Skeleton.bind(rvServicePackage)
                .adapter(fwbAdapter)//设置代理的adapter
                .shimmer(false)//是否显示闪动动画
                .frozen(false)//是否冻结RecyclerView
                .count(10)//设置骨架数量
                .load(R.layout.item_skeleton_pack)
                .show();
        // Locked closed, the drawer cannot be opened by a swipe; only openMenu, reached from the
        // filter button, opens it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //点击
        fwbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped item's id is passed to the detail screen under the "id" key.
                bundle.putString("id", ((ServicePackageBean) fwbAdapter.getItem(position)).getId());
                startActivity(ServicePackageDetailActivity.class, bundle);
            }
        });
        //刷新
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, so the adapter's data is replaced.
                getData(1);
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // nextPage holds the value from the last response that reported a further page.
                getData(nextPage);
            }
        });
        refreshLayout.setEnableAutoLoadMore(true);
        // The filter panel is created in code and placed in the drawer container, and this
        // activity receives its result through onFilter.
        ServicePackageFilterView view = new ServicePackageFilterView(this);
        mNavContainerArea.addView(view);
        view.setOnFilterListener(this);

        //用户信息显示
        mIvFamilyAvatar = findViewById(R.id.ivFamilyAvatar);
        mTvName = findViewById(R.id.tvName);
        mTvName.setText(SharedPreferencesUtils.getInstance().getString("personName"));
        mIvFamilyAvatar.setOnClickListener(this);
        String sex = SharedPreferencesUtils.getInstance().getString("sex");
        // The man drawable is used only when the stored sex equals that literal; any other value
        // gets the women drawable.
        mIvFamilyAvatar.setImageResource(sex.equals("男性") ? R.drawable.man : R.drawable.women);
        mTvName.setOnClickListener(this);

        tvAddress.setText(SharedPreferencesUtils.getInstance().getString("street"));

    }

    @Override
    protected void bindEvent() {

        // The first load goes through autoRefresh, so the refresh listener calls getData(1) with
        // the default criteria.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        //获取购物车数量
        OrderModelIml.getInstance().getList().subscribe(new MyObserve<ShopCarBean>(this) {
            @Override
            protected void onSuccess(ShopCarBean data) {
                mTvShoppingNum.setText(String.valueOf(data.getTotal()));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mTvShoppingNum.setText("0");
            }
        });
        // The member is switched in MemberActivity; on return the stored name is compared with the
        // one shown, and only on a change are the name, avatar and list reloaded.
        if (!mTvName.getText().toString().equals(SharedPreferencesUtils.getInstance().getString("personName"))) {
            mTvName.setText(SharedPreferencesUtils.getInstance().getString("personName"));
            String sex = SharedPreferencesUtils.getInstance().getString("sex");
            mIvFamilyAvatar.setImageResource(sex.equals("男性") ? R.drawable.man : R.drawable.women);
            refreshLayout.autoRefresh();
        }

    }

    /**
     * Set from each successful response that has a next page; read by the load-more listener.
     */
    private int nextPage;

    /**
     * Sends all current criteria with the page number. Page 1 replaces the list and any other page
     * appends to it. Example: a page-1 response with next page 2 stores 2 and enables load more,
     * so the next load-more calls getData(2) and appends its items.
     */
    public void getData(int pageNum) {
        //keyword 搜索词    distance_type 距离升降        sales_volume 销量升降          is_free 是否免费         person_type 人群类型       tag
        FamilyDoctorModelIml.getInstance().getServicePackageList(keyword, distance_type, sales_volume, is_free, person_type, tag, pageNum).subscribe(new MyObserve<ServicePackageListBean>(this) {
            @Override
            protected void onSuccess(ServicePackageListBean data) {
                if (1 == pageNum) {//刷新
                    fwbAdapter.setNewData(data.getList());
                } else {//加载
                    fwbAdapter.addData(data.getList());
                }
                // Load more is re-enabled and the no-more-data state cleared here, because an
                // earlier request may have switched them off.
                if (data.isHasNextPage()) {//能加载更多
                    nextPage = data.getNextPage();
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setNoMoreData(false);
                } else {//不能加载
                    // With no further page, load more is turned off, so no later page is requested
                    // until a refresh returns a response that has one.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A failed first page empties the list and shows the empty layout; a failed later
                // page keeps the items already shown.
                if (1 == pageNum) {
                    fwbAdapter.setNewData(new ArrayList<>());
                    fwbAdapter.setEmptyView(LayoutInflater.from(ServicePackageListActivity.this).inflate(R.layout.item_empty, null));
                }
            }

            @Override
            public void onComplete() {
                // The skeleton only covers the first page load.
                if (1 == pageNum) {
                    skeletonScreenPack.hide();
                }
                // Both indicators are ended because the same callback serves refresh and load
                // more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Removes the drawer listener that openMenu adds, so an open followed by a close leaves no
     * listener attached.
     */
    public void closeMenu() {
        mDrawerLayout.closeDrawers();
        mDrawerLayout.removeDrawerListener(mSimpleDrawerListener);
    }

    public void openMenu() {
        mDrawerLayout.openDrawer(Gravity.END);
        mDrawerLayout.addDrawerListener(mSimpleDrawerListener);
    }

    @Override//点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_location: //跳转地图
                Intent intent = new Intent(this, MapActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_sale_num: //点击销量筛选
                // Choosing sales order clears distance order and its arrows. From "1" a click
                // switches sales order to "0" with the up arrow; from "0", or from empty after
                // distance sorting, it becomes "1" with the down arrow.
                distance_type = "";
                tvDistanceUp.setSelected(false);
                tvDistanceDown.setSelected(false);
                if ("1".equals(sales_volume)) {
                    sales_volume = "0";
                    tvSaleUp.setSelected(true);
                    tvSaleDown.setSelected(false);
                } else {
                    sales_volume = "1";
                    tvSaleUp.setSelected(false);
                    tvSaleDown.setSelected(true);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.tv_distance:
                // Mirrors the sales case: it clears sales order, then toggles distance order
                // between "1" and "0", starting at "1" when coming from sales sorting.
                sales_volume = "";
                tvSaleUp.setSelected(false);
                tvSaleDown.setSelected(false);
                if ("1".equals(distance_type)) {
                    distance_type = "0";
                    tvDistanceUp.setSelected(true);
                    tvDistanceDown.setSelected(false);
                } else {
                    distance_type = "1";
                    tvDistanceUp.setSelected(false);
                    tvDistanceDown.setSelected(true);
                }
                refreshLayout.autoRefresh();

                break;
            case R.id.tv_filter:
                // The filter button toggles the drawer through openMenu and closeMenu, so the
                // drawer listener is added and removed along with it.
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    closeMenu();
                } else {
                    openMenu();
                }
                break;
            case R.id.iv_shopping_car:
                startActivity(new Intent(this, ShoppingCarActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.imageViewBack:
                // Clearing only a non-empty search avoids a reload when nothing would change.
                if (!textViewSearch.getText().toString().isEmpty()) {
                    textViewSearch.setText("");
                    keyword = "";
                    refreshLayout.autoRefresh();
                }
                break;
            case R.id.viewSearch:
                Intent toSearch = new Intent(this, SearchInputActivity.class);
                // Request code 124 links the result to onActivityResult, which reads the new
                // keyword from the same "content" extra.
                toSearch.putExtra("type", 100);
                toSearch.putExtra("content", textViewSearch.getText().toString());
                startActivityForResult(toSearch, 124);
                break;
            case R.id.ivFamilyAvatar://成员切换
            case R.id.tvName:
                Intent goToChoice = new Intent();
                goToChoice.setClass(this, MemberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromHome", true);
                goToChoice.putExtras(bundle);
                // onActivityResult does not check code 123; onResume detects the member change by
                // comparing names.
                startActivityForResult(goToChoice, 123);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawers();
            return;
        }
        // super.onBackPressed() runs only when the drawer was not open.
        super.onBackPressed();
    }

    @Override
    public void onFilter(String is_free, String person_type) {
        // The drawer is closed and the new fee and person-type values are stored before the
        // reload, so getData(1) sends them along with the unchanged keyword and sort order.
        closeMenu();
        this.is_free = is_free;
        this.person_type = person_type;
        refreshLayout.autoRefresh();
    }

    /**
     * 筛选菜单抽屉监听器
     */
    private DrawerLayout.SimpleDrawerListener mSimpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            // 抽屉打开后
            drawerView.setClickable(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search that returns RESULT_OK changes the keyword; any other result leaves the
        // list as it was.
        if (requestCode == 124) {
            if (resultCode == Activity.RESULT_OK) {
                keyword = data.getStringExtra("content");
                textViewSearch.setText(keyword);
                refreshLayout.autoRefresh();
            }
        }
    }


}
