/*
 * Builds the home screen: a header with the stored person's name and avatar, a four-column menu
 * grid, and a column of content sections filled from one home-information request. A pull to
 * refresh, or any autoRefresh call, runs getHomeData. Success shows the content and rebuilds the
 * grid and sections from the response; failure swaps in a tappable empty view that starts the load
 * again; completion hides the skeleton placeholder and ends the refresh animation. Grid taps are
 * routed by each menu's type and url to native screens or a web view, and returning with a
 * different stored person name or an OK result from a child screen reloads the data.
 */
package com.briverex.patient.ui.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.AppMenu;
import com.briverex.patient.bean.HomeDataBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.appointment.AppointmentDoctorActivity;
import com.briverex.patient.ui.appointment.AppointmentMainActivity;
import com.briverex.patient.ui.familyDoctor.doctorhome.FamilyDoctorActivity;
import com.briverex.patient.ui.familyDoctor.doctorhome.SearchInputActivity;
import com.briverex.patient.ui.familyillbed.FamilyBedActivity;
import com.briverex.patient.ui.familymember.MemberActivity;
import com.briverex.patient.ui.handyservice.ui.FoodEnergyActivity;
import com.briverex.patient.ui.handyservice.ui.MedicineSearchActivity;
import com.briverex.patient.ui.healthevaluate.HealthEvaluateActivity;
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryActivity;
import com.briverex.patient.ui.healthymanage.HealthyManageCourseActivity;
import com.briverex.patient.ui.home.adapter.HomeHealthSeleAdapter;
import com.briverex.patient.ui.home.adapter.HomeTabAdapter;
import com.briverex.patient.ui.home.view.HomeHealthSeleView;
import com.briverex.patient.ui.home.view.HomeHotOrganizationView;
import com.briverex.patient.ui.home.view.HomeLineView;
import com.briverex.patient.ui.home.view.HomeMyHealthView;
import com.briverex.patient.ui.home.view.HomeNewsView;
import com.briverex.patient.ui.home.view.HomeServiceRecommendView;
import com.briverex.patient.ui.home.view.HomeSpecialRecommendView;
import com.briverex.patient.ui.myhealth.MyHealthManageActivity;
import com.briverex.patient.ui.news.NewsActivity;
import com.briverex.patient.ui.vaccine.VaccineHomePageActivity;
import com.briverex.patient.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

//首页
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeItemListener {
    private RecyclerView rvTab;
    private HomeTabAdapter adapter;
    /**
     * Replaced in refreshItemView by the same list handed to the adapter, because the grid click
     * handler looks entries up here by position.
     */
    private List<AppMenu> appMenuList = new ArrayList<>();
    private TextView tvUserName;
    private ImageView ivAvatar;
    private LinearLayout llContent;
    /**
     * Endpoint path for the single POST that returns every home section at once.
     */
    private static final String HOME_INFORMATION = "user/getHomeInformation";
    private HomeNewsView allLookView;//新闻内容
    private HomeSpecialRecommendView specialRecommendView;//特色服务推荐
    private HomeMyHealthView myHealthView;//我的健康
    private HomeHotOrganizationView hotOrganizationView;//热门健康机构
    private HomeHealthSeleView healthSeleView;//健康精选
    private HomeServiceRecommendView serviceRecommendView;//服务推荐
    private HomeHealthSeleAdapter homeHealthSeleAdapter;//健康机构列表
    private HomeLineView lineView;//灰色间隔线
    private NestedScrollView scrollContent;
    private SmartRefreshLayout refreshLayout;
    /**
     * Placeholder layout drawn over the scroll content from initView until a request completes.
     */
    private ViewSkeletonScreen skeletonScreen;
    private RelativeLayout rlEmpty;

    /**
     * Attaches an empty argument bundle; no arguments are read back in this class.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Only finds views, wires the header, search and empty-view clicks, and shows the
        // skeleton; adapters, section views and the first load are set up later in initData.
        rvTab = (RecyclerView) view.findViewById(R.id.rv_home_tab);
        tvUserName = (TextView) view.findViewById(R.id.tv_home_user_name);
        llContent = (LinearLayout) view.findViewById(R.id.ll_home_content);
        ivAvatar = (ImageView) view.findViewById(R.id.iv_home_avatar);
        scrollContent = (NestedScrollView) view.findViewById(R.id.nsv);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        view.findViewById(R.id.ll_home_user).setOnClickListener(this);
        view.findViewById(R.id.et_home_search).setOnClickListener(this);
        rlEmpty.setOnClickListener(this);

        // The skeleton stands in for scrollContent with the placeholder layout, without shimmer,
        // until hide() is called in onComplete.
        skeletonScreen = Skeleton.bind(scrollContent)
                                 .shimmer(false)
                                 .load(R.layout.item_skeleton_home_fragment)
                                 .show();
    }

    @Override
    protected void initData() {
        refreshLayout.setEnableLoadMore(false);//关闭加载更多功能
        BezierCircleHeader bezierCircleHeader = new BezierCircleHeader(getContext());
        bezierCircleHeader.setPrimaryColors(ContextCompat.getColor(getContext(), R.color.bg_main_search));
        refreshLayout.setRefreshHeader(bezierCircleHeader);
        // Every refresh, whether pulled by the user or started by autoRefresh, reloads all home
        // data through this listener.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHomeData();
            }
        });
        // Section views are built once here and reused; refreshItemView only decides which of them
        // to attach for each response.
        allLookView = new HomeNewsView(mContext);
        myHealthView = new HomeMyHealthView(mContext);
        hotOrganizationView = new HomeHotOrganizationView(mContext);
        healthSeleView = new HomeHealthSeleView(mContext);
        serviceRecommendView = new HomeServiceRecommendView(mContext);
        specialRecommendView = new HomeSpecialRecommendView(mContext);
        lineView = new HomeLineView(mContext);
        //我的健康和新闻
        myHealthView.setOnItemTypeClickListener(this);
        allLookView.setOnItemTypeClickListener(this);
        // Four columns, so menu entries wrap into rows of four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rvTab.setLayoutManager(gridLayoutManager);
        adapter = new HomeTabAdapter(R.layout.item_home_tab);
        rvTab.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is valid for appMenuList because this list is the one last passed
                // to the adapter with setNewData.
                AppMenu appMenu = appMenuList.get(position);
                // Checked before the type and disabled tests, so a native More entry opens the
                // more screen even when it is marked disabled.
                if ("1".equals(appMenu.getType()) && "More".equals(appMenu.getMenu_url())) {//直接查更多
                    startActivity(HomeMoreActivity.class);
                    return;
                }
                // Entries whose type is below 1 do nothing when tapped, for example type 0.
                if (1 > Integer.valueOf(appMenu.getType())) {
                    return;
                }
                // A disabled entry shows its own prompt text instead of opening anything.
                if ("1".equals(appMenu.getIsdisable())) {
                    ToastUtils.show(getActivity(), appMenu.getDisable_prompt_word());
                    return;
                }
                if ("1".equals(appMenu.getType())) {//原生
                    //健康自测
                    if ("HealthAssessment".equals(appMenu.getMenu_url())) {
                        startActivity(HealthEvaluateActivity.class);
                        return;
                    }
                    //我的家庭医生
                    if ("FamilyDoctor".equals(appMenu.getMenu_url())) {
                        startActivity(FamilyDoctorActivity.class);
                        return;
                    }
                    //预约挂号
                    if ("AppointmentMain".equals(appMenu.getMenu_url())) {
                        // isLogin gates login-only entries; when it returns false the tap ends
                        // here without opening the screen.
                        if (!isLogin()) {
                            return;
                        }
                        startActivity(AppointmentMainActivity.class);
                        return;
                    }
                    //孕产服务
                    if ("AppointmentPregnant".equals(appMenu.getMenu_url())) {
                        startActivity(AppointmentDoctorActivity.class);
                        return;
                    }
                    if ("AppointmentVisite".equals(appMenu.getMenu_url())) {
                        return;
                    }
                    //健康管理视频
                    if ("HealthManagerVideo".equals(appMenu.getMenu_url())) {
                        startActivity(HealthyManageCourseActivity.class);
                        return;
                    }
                    //健康咨询
                    if ("HealthConsultation".equals(appMenu.getMenu_url())) {
                        if (!isLogin()) {
                            return;
                        }
                        startActivity(AdvisoryActivity.class);
                        return;
                    }
                    //更多
                    if ("More".equals(appMenu.getMenu_url())) {
                        startActivity(HomeMoreActivity.class);
                        return;
                    }
                    //健康陪护
                    if ("HealthAccompany".equals(appMenu.getMenu_url())) {
                        if (!isLogin()) {
                            return;
                        }
                        startActivity(HealthAccompanyActivity.class);
                    } else //能量饮食
                        if ("FoodEnergy".equals(appMenu.getMenu_url())) {
                            startActivity(FoodEnergyActivity.class);
                        } else if ("TelDirectory".equals(appMenu.getMenu_url())) {//查号窗口
                            startActivity(HandyTelActivity.class);
                        } else if ("Vaccination".equals(appMenu.getMenu_url())) {//疫苗接种
                            if (isLogin()) {
                                startActivity(VaccineHomePageActivity.class);
                            }
                        } else if ("Medicine".equals(appMenu.getMenu_url())) {//药品服务
                            startActivity(MedicineSearchActivity.class);
                        } else if ("FamilyBed".equals(appMenu.getMenu_url())) {//家庭病床建档查询
                        if (!isLogin()) {
                            return;
                        }
                        // Only a stored person organisation id starting with this prefix opens the
                        // family-bed screen; any other id gets a not-yet-available toast.
                        if (SharedPreferencesUtils.getInstance().getString("person_org_id").startsWith("610104")) {
                            startActivity(FamilyBedActivity.class);
                        } else {
                            ToastUtils.show("该功能暂未开通");
                        }

                    }
                } else if ("2".equals(appMenu.getType())) {//H5集团注册页面
                    // Type 2 needs login and opens the menu url in the web view with choosePerson
                    // set to true, along with the url and the menu name as title.
                    if (!isLogin()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("choosePerson", true);
                    bundle.putString("mUrl", appMenu.getMenu_url());
                    bundle.putString("mTitle", appMenu.getMenu_name());
                    startActivity(WebViewActivity.class, bundle);
                } else if ("3".equals(appMenu.getType())) {//H5公有
                    // Type 3 opens the web view without a login check and without the choosePerson
                    // flag; types above 3 match no branch and do nothing.
                    Bundle bundle = new Bundle();
                    bundle.putString("mUrl", appMenu.getMenu_url());
                    bundle.putString("mTitle", appMenu.getMenu_name());
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
        //设置姓名
        tvUserName.setText(shownPersonName());
        //设置性别
        ivAvatar.setImageResource(SharedPreferencesUtils.getInstance().getString("sex").equals("男性") ? R.drawable.man : R.drawable.women);

        // Starts the first load through the refresh listener set above, so the refresh header
        // shows while the request runs.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shown name acts as a marker of the active person: when it differs from the stored
        // name, header and avatar are redone and the data reloaded; an equal name skips the
        // reload.
        String personName = shownPersonName();
        if (!tvUserName.getText().toString().equals(personName)) {
            tvUserName.setText(personName);
            //设置性别
            String sexString = SharedPreferencesUtils.getInstance().getString("sex");
            ivAvatar.setImageResource(sexString.equals("男性") ? R.drawable.man : R.drawable.women);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding needs no work; on becoming visible again the same person check as onResume runs,
        // since showing or hiding a fragment calls onHiddenChanged rather than onResume.
        if (hidden) {
            return;
        }
        String personName = shownPersonName();
        if (!tvUserName.getText().toString().equals(personName)) {
            tvUserName.setText(personName);
            //设置性别
            String sexString = SharedPreferencesUtils.getInstance().getString("sex");
            ivAvatar.setImageResource(sexString.equals("男性") ? R.drawable.man : R.drawable.women);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * The stored person's name, or 未认证 while none is stored.
     */
    private String shownPersonName() {
        String personName = SharedPreferencesUtils.getInstance().getString("personName");
        return StringUtils.isEmpty(personName) ? "未认证" : personName;
    }

    //获取首页总数据
    public void getHomeData() {
        // The organisation id is the only request parameter, and the same id is written to the
        // log.
        HttpParams httpParams = new HttpParams();
        httpParams.put("org_id", SharedPreferencesUtils.getInstance().getOrgId());

        Log.i(">>>>>", SharedPreferencesUtils.getInstance().getOrgId());
        Type type = new TypeToken<HomeDataBean>(){}.getType();
        // REQUEST_FAILED_READ_CACHE lets a failed network request fall back to a cached response,
        // so onSuccess can run with earlier data while offline.
        ApiWrapper.<HomeDataBean>request(HttpMethod.POST, HOME_INFORMATION, type, httpParams, CacheMode.REQUEST_FAILED_READ_CACHE)
                  .subscribe(new MyObserve<HomeDataBean>(this) {
                      @Override
                      protected void onSuccess(HomeDataBean bean) {
                          // Success undoes any empty state left by an earlier failure before the
                          // sections are rebuilt.
                          scrollContent.setVisibility(View.VISIBLE);
                          rlEmpty.setVisibility(View.GONE);
                          refreshItemView(bean);
                      }

                      @Override
                      public void onError(Throwable e) {
                          super.onError(e);
                          // Failure hides the content and shows the empty view, whose tap starts
                          // another refresh.
                          scrollContent.setVisibility(View.GONE);
                          rlEmpty.setVisibility(View.VISIBLE);
                      }

                      @Override
                      public void onComplete() {
                          super.onComplete();
                          // Hides the skeleton and stops the refresh animation once the request
                          // completes.
                          skeletonScreen.hide();
                          refreshLayout.finishRefresh();
                      }
                  });
    }

    /**
     * Rebuilds the section column from scratch: all views are removed, the grid gets the new menu
     * list, then each section is attached with a divider before it, in the fixed order health,
     * news, service packages, hospitals, special services.
     */
    private void refreshItemView(HomeDataBean bean) {
        llContent.removeAllViews();
        appMenuList = bean.getAppMenu();
        adapter.setNewData(appMenuList);
        // A null or empty list leaves that section and its divider out; for example a response
        // with only news data shows one divider and the news section.
        if (null != bean.getHealthData() && bean.getHealthData().size() > 0) {
            llContent.addView(lineView.getView());
            llContent.addView(myHealthView.getView());
            myHealthView.setData(bean.getHealthData());
        }

        if (null != bean.getNewsData() && bean.getNewsData().size() > 0) {
            llContent.addView(lineView.getView());
            llContent.addView(allLookView.getView());
            allLookView.setData(bean.getNewsData());
        }

        if (null != bean.getPackData() && bean.getPackData().size() > 0) {
            llContent.addView(lineView.getView());
            llContent.addView(serviceRecommendView.getView());
            serviceRecommendView.setData(bean.getPackData());
        }

        if (null != bean.getHospData() && bean.getHospData().size() > 0) {
            llContent.addView(lineView.getView());
            llContent.addView(hotOrganizationView.getView());
            hotOrganizationView.setData(bean.getHospData());
        }

        if (null != bean.getServiceData() && bean.getServiceData().size() > 0) {
            llContent.addView(lineView.getView());
            llContent.addView(specialRecommendView.getView());
            specialRecommendView.setData(bean.getServiceData());
        }
    }

    @Override
    public void onClick(View view) {
        // The header opens the member screen with fromHome set after login (request 123), the
        // search box opens search input with type 101 (request 124), and the empty view retries
        // the load.
        switch (view.getId()) {
            case R.id.ll_home_user:
                if (!isLogin()) {
                    return;
                }
                Intent intent1 = new Intent();
                intent1.setClass(mContext, MemberActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("fromHome", true);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 123);
                break;
            case R.id.et_home_search:
                Intent intent2 = new Intent(mContext, SearchInputActivity.class);
                intent2.putExtra("type", 101);
                startActivityForResult(intent2, 124);
                break;
            case R.id.rl_empty:
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onItemTypeClick(int type) {
        // Codes come from the health and news sections: the More text view's id opens the news
        // list, 0 opens health management after login with request 10086, and any other code is
        // ignored.
        switch (type) {
            case R.id.textViewMore://更多
                startActivity(NewsActivity.class);
                break;
            case 0://查看我的健康管理
                if (!isLogin()) {
                    return;
                }
                startActivityForResult(MyHealthManageActivity.class, 10086);
                break;
        }
    }

    /**
     * Passes the step count to the health section as text; myHealthView is created in initData, so
     * this must not be called before it.
     */
    public void updateStep(int step) {
        myHealthView.refreshStep(step + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code reloads on an OK result, so the member, search and health screens can
        // all trigger it, while a cancelled return does not.
        if (resultCode == Activity.RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
