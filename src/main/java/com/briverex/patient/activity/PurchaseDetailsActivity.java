/*
 * Shows one service package's detail page and lets the user pick a member and a team, then either
 * buy the package at once or add it to the cart. The package bean, its id, its photo list and the
 * current cart count come in through the launching intent. initData uses them to fill the header,
 * the photo pager and a bottom-sheet dialog, then requests the signable members, the first page of
 * comments and the service-package HTML page. Picking a member in the dialog loads that member's
 * teams, and picking a team fills teamID and team_mc; buying and adding to the cart stay blocked
 * until both idNum and teamID are set. The tabs and buttons reload the same HTML endpoint with
 * type 1, 2 or 3, and the cart badge is refreshed after an item is added to the cart and whenever
 * a started activity returns.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.adapter.CommentAdapter;
import com.briverex.patient.adapter.NewPerSonIsSingAdapter;
import com.briverex.patient.adapter.NewTeamAdapter;
import com.briverex.patient.adapter.PhotoViewAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.CommentBean;
import com.briverex.patient.bean.ConfoimBuyFwbBean;
import com.briverex.patient.bean.NewPersonIsSingBean;
import com.briverex.patient.bean.NewServicePackageBean;
import com.briverex.patient.bean.NewTeamBean;
import com.briverex.patient.bean.ShoppingCartNumBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.widget.other.DefinedCircleView;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the page's own views and for the views inside the purchase
 * dialog; every click is routed through onClick by view id.
 */
public class PurchaseDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mShopCarTextTv;
    private ImageView mShopNumIv;
    private TextView mShopNumTv;
    private FrameLayout mShopCarFl;
    private ImageView mCollectionIv;
    private TextView mCollectionTv;
    private RelativeLayout mCollectionRl;
    private TextView mBuyNowTv;
    private RelativeLayout mBottomBtnRl;
    private ViewPager mViewPager;
    private TextView mServicePackagePriceTv;
    private TextView mSigningPeoNumTv;
    private TextView mServicePackageNameTv;
    private TextView mHospitalAddressTv;
    private TextView mServiceObjTv;
    private TextView mSelPeoTv;
    private TextView mCheckServiceTv;
    private DefinedCircleView mEvaluationPeoViewDv;
    private TextView mEvaluationPeoNameTv;
    private TextView mEvaluationContentTv;
    private ViewPager mViewpagerCollectorTab;
    private TabLayout mCollectorTablayout;
    private RelativeLayout mEvaluationInfoRl;
    private WebView mServiceIntroductionWeb;
    private TextView mPackageNameTv;
    private TextView mPackagePriceTv;
    private TextView mSigningPeoNumDialogTv;
    private TextView mHospitalAddressDialogTv;
    private TextView mAddShopCarDialogTv;
    private TextView mBuyNowDialogTv;
    private TextView mServicePeoObjTv;
    private RecyclerView mSelectedMemberRv;
    private ScrollView mTopSv;
    private TextView mNumTv;
    private RecyclerView mCommmentRc;
    private AppCompatButton mHospDetailBut;
    private AppCompatButton mTeamDetailBut;
    private AppCompatButton mSeiviceDetailBut;
    private NewTeamAdapter teamDetailsAdapter;
    private RecyclerView recyclerView;
    private TabLayout mTabLayout;
    private TabItem mServiceDetailTabItem;
    private TabItem mTeamDetailTabItem;
    private TabItem mHospDetailTabItem;
    private ImageView mServicePackagePhotoIv;
    private TextView mTvReturn;
    private TextView mEvaluationTv;
    private View mView;
    private ImageView mNoContantIv;
    private RelativeLayout mNoContantRl;
    private TextView mDateTv;

    /**
     * Only sets the layout here; the view lookups happen in initView and the data loading in
     * initData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_detail);
    }

    @Override
    public void initView() {
        // Hides BaseActivity's relative navbar because this layout supplies its own return control
        // (iv_return).
        getRelativeNavbar().setVisibility(View.GONE);
        mView = findViewById(R.id.view);
        mShopCarTextTv = (TextView) findViewById(R.id.tv_shop_car_text);
        mShopCarTextTv.setOnClickListener(this);
        mShopNumIv = (ImageView) findViewById(R.id.iv_shop_num);
        mShopNumTv = (TextView) findViewById(R.id.tv_shop_num);
        mShopCarFl = (FrameLayout) findViewById(R.id.fl_shop_car);
        mCollectionIv = (ImageView) findViewById(R.id.iv_collection);
        mCollectionTv = (TextView) findViewById(R.id.tv_collection);
        mCollectionRl = (RelativeLayout) findViewById(R.id.rl_collection);
        mBuyNowTv = (TextView) findViewById(R.id.tv_buy_now);
        mBuyNowTv.setOnClickListener(this);
        mBottomBtnRl = (RelativeLayout) findViewById(R.id.rl_bottom_btn);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mServicePackagePriceTv = (TextView) findViewById(R.id.tv_service_package_price);
        mSigningPeoNumTv = (TextView) findViewById(R.id.tv_signing_peo_num);
        mServicePackageNameTv = (TextView) findViewById(R.id.tv_service_package_name);
        mHospitalAddressTv = (TextView) findViewById(R.id.tv_hospital_address);
        mServiceObjTv = (TextView) findViewById(R.id.tv_service_obj);
        mSelPeoTv = (TextView) findViewById(R.id.tv_sel_peo);
        mCheckServiceTv = (TextView) findViewById(R.id.tv_check_service);
        mCheckServiceTv.setOnClickListener(this);
        mEvaluationPeoViewDv = (DefinedCircleView) findViewById(R.id.dv_evaluation_peo_view);
        mServiceIntroductionWeb = (WebView) findViewById(R.id.web_service_introduction);
        mTopSv = (ScrollView) findViewById(R.id.sv_top);
        mNumTv = (TextView) findViewById(R.id.tv_num);
        // The return control is a TextView despite its id. Its click reaches the iv_return case in
        // onClick, which reports RESULT_OK and finishes.
        mTvReturn = (TextView) findViewById(R.id.iv_return);
        mTvReturn.setOnClickListener(this);
        mSelPeoTv.setOnClickListener(this);
        mCommmentRc = (RecyclerView) findViewById(R.id.rc_commment);
        // The comment list is a plain vertical list; initData later turns off its nested scrolling
        // so it scrolls with the outer ScrollView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommmentRc.setLayoutManager(layoutManager);
        mEvaluationTv = (TextView) findViewById(R.id.tv_evaluation);
        mNoContantIv = (ImageView) findViewById(R.id.iv_no_contant);
        mNoContantRl = (RelativeLayout) findViewById(R.id.rl_no_contant);
        mHospDetailBut = (AppCompatButton) findViewById(R.id.but_hosp_detail);
        mHospDetailBut.setOnClickListener(this);
        mTeamDetailBut = (AppCompatButton) findViewById(R.id.but_team_detail);
        mTeamDetailBut.setOnClickListener(this);
        mSeiviceDetailBut = (AppCompatButton) findViewById(R.id.but_seivice_detail);
        mSeiviceDetailBut.setOnClickListener(this);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout_collectora);

        // The HTML page is laid out over a wide viewport at initial scale 1. It can be
        // pinch-zoomed without on-screen controls, runs with JavaScript and DOM storage on, and
        // keeps text zoom at 100% so the system font size does not rescale it.
        WebSettings ws = mServiceIntroductionWeb.getSettings();
        ws.setLoadWithOverviewMode(false);
        ws.setSaveFormData(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setUseWideViewPort(true);
        mServiceIntroductionWeb.setInitialScale(1);
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportMultipleWindows(true);
        // setMixedContentMode exists only from API 21 (LOLLIPOP), which is why the call is
        // version-guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ws.setTextZoom(100);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their visible label: "服务包详情" (service package details) maps
                // to type 3, "团队介绍" (team introduction) to type 2 and "医院简介" (hospital
                // introduction) to type 1. Renaming a label in the layout stops its page from
                // loading. The URL reads tid and bean, so initData must have set them before any
                // tab is picked.
                CharSequence text = tab.getText();
                if ("服务包详情".equals(text.toString())) {
                    String s = IpManager.getInstance().getIp(HttpConstant.GET_SERVICE_DETAILS_HTML) + "?token=" + Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken())
                            + "&tid=" + Base64.encode(tid) + "&hid=" + Base64.encode(bean.getHosp_id())+"&type="+Base64.encode("3");
                    mServiceIntroductionWeb.loadUrl(s);
                }
                else if ("团队介绍".equals(text.toString())) {
                    String s = IpManager.getInstance().getIp(HttpConstant.GET_SERVICE_DETAILS_HTML) + "?token=" + Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken())
                            + "&tid=" + Base64.encode(tid) + "&hid=" + Base64.encode(bean.getHosp_id())+"&type="+Base64.encode("2");
                    mServiceIntroductionWeb.loadUrl(s);
                }
                else if ("医院简介".equals(text.toString())) {
                    String s = IpManager.getInstance().getIp(HttpConstant.GET_SERVICE_DETAILS_HTML) + "?token=" + Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken())
                            + "&tid=" + Base64.encode(tid) + "&hid=" + Base64.encode(bean.getHosp_id())+"&type="+Base64.encode("1");
                    mServiceIntroductionWeb.loadUrl(s);
                }
            }

            // Unselect and reselect do nothing, so tapping the tab that is already shown does not
            // reload the page.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mDateTv = (TextView) findViewById(R.id.tv_date);


        mServiceDetailTabItem = (TabItem) findViewById(R.id.tabItem_service_detail);
        mTeamDetailTabItem = (TabItem) findViewById(R.id.tabItem_team_detail);
        mHospDetailTabItem = (TabItem) findViewById(R.id.tabItem_hosp_detail);


    }

    /**
     * The hospital package passed as the "bean" extra. It supplies the price, names, address,
     * hosp_id, photos and validity dates, and it is assumed non-null from initData on.
     */
    private NewServicePackageBean.DataBean.HospBean bean;
    private int size;
    /**
     * Package id from the "tid" extra. It is sent with every request and in every HTML URL.
     */
    private String tid;
    private double packagePrice;
    /**
     * Id of the member tapped most recently. It is kept even when that member cannot be chosen,
     * whereas idNum only takes it when if_select is "0".
     */
    private String id_number;
    private NewPerSonIsSingAdapter newPersonIsSIngAdapter;
    /**
     * Bottom-sheet purchase dialog, built once in initData and shown again on each tv_buy_now
     * click.
     */
    private Dialog im_dialog;
    private List<NewTeamBean.DataBean> teamList;
    private GridLayoutManager gridLayoutManager1;
    private String team_mc;
    /**
     * Id of the selected team. It is reset to "" whenever a new member is accepted, so a team
     * picked for an earlier member never carries over.
     */
    private String teamID;
    /**
     * Id of the selected member; an empty or null value means none is chosen, and both purchase
     * actions refuse to run in that case.
     */
    private String idNum;
    private double dialogPackagePrice;

    @Override
    public void initData() {
        // getSerializableExtra returns null when the "list" extra is absent, and the null checks
        // below handle that case.
        List<NewServicePackageBean.DataBean.HospBean.FwbSrcBean> fwb_src = (List<NewServicePackageBean.DataBean.HospBean.FwbSrcBean>) getIntent().getSerializableExtra("list");
        tid = getIntent().getStringExtra("tid");
        bean = (NewServicePackageBean.DataBean.HospBean) getIntent().getSerializableExtra("bean");
        // The cart badge starts from the caller's "sum" extra, or 0 if it is missing.
        // reGetShopingCartNum later replaces it with the server count.
        int sum = getIntent().getIntExtra("sum", 0);
        mShopNumTv.setText(sum + "");
        // An empty or null price gives 0, and any other value is parsed, e.g. "12.5" is shown as
        // "¥12.50". A price that is not numeric makes parseDouble throw.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (TextUtils.isEmpty(bean.getPrice())) {
            packagePrice = 0;
        } else {
            packagePrice = Double.parseDouble(bean.getPrice());
        }
        mServicePackagePriceTv.setText("¥" + decimalFormat.format(packagePrice));
        mSigningPeoNumTv.setText("已签约人数:" + bean.getQyrs());
        // Fwb_lx "1" is labelled "[基础服务包]" (basic package); every other value, null included, is
        // labelled "[个性化服务包]" (personalized package).
        if ("1".equals(bean.getFwb_lx())) {
            mServicePackageNameTv.setText("[基础服务包]" + bean.getQy_mc());
        } else {
            mServicePackageNameTv.setText("[个性化服务包]" + bean.getQy_mc());
        }
        // The main page shows the address followed by the hospital name, while the dialog below
        // shows the name only.
        mHospitalAddressTv.setText("医院:" + bean.getAddress()+bean.getNames());

        // The counter starts at "1/n" for n photos. Without a photo list it keeps whatever text
        // the layout gives it.
        if (fwb_src!=null)
        mNumTv.setText("1/" + fwb_src.size());
        if (fwb_src!=null) {
            PhotoViewAdapter photoView = new PhotoViewAdapter(this, fwb_src);

            mViewPager.setAdapter(photoView);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // ViewPager positions start at 0, so selecting the second of 5 photos shows
                    // "2/5".
                    position += 1;
                    if (fwb_src!=null)
                    mNumTv.setText(position + "/" + fwb_src.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        getTitleBarText().setText("购物车");
        // Starts the member request before the dialog views are bound. It relies on the callback
        // running after mSelectedMemberRv is assigned further down this method.
        reGetIsPerson();
        im_dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);

        // Inflated with a null parent because the view only gets its parent when it becomes the
        // dialog's content view below.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_service_obj, null);
        im_dialog.getWindow().setGravity(Gravity.BOTTOM);
        mServicePackagePhotoIv = (ImageView) view.findViewById(R.id.iv_service_package_photo);
        mPackageNameTv = (TextView) view.findViewById(R.id.tv_package_name);
        mPackagePriceTv = (TextView) view.findViewById(R.id.tv_package_price);
        mSigningPeoNumDialogTv = (TextView) view.findViewById(R.id.tv_signing_peo_num_dialog);
        mHospitalAddressDialogTv = (TextView) view.findViewById(R.id.tv_hospital_address_dialog);
        // The dialog thumbnail is the first photo from the bean's own list, not from the intent's
        // "list" extra; with no photos it stays blank.
        List<NewServicePackageBean.DataBean.HospBean.FwbSrcBean> fwb_src1 = bean.getFwb_src();
        if (fwb_src1!=null && !fwb_src1.isEmpty()) {
            String fwb_src2 = fwb_src1.get(0).getFwb_src();
            Glide.with(this).load(Uri.parse(fwb_src2)).into(mServicePackagePhotoIv);
        }
        // The dialog price is derived the same way as the header price, with the same
        // empty-means-zero rule.
        DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
        if (TextUtils.isEmpty(bean.getPrice())) {
            dialogPackagePrice = 0;
        } else {
            dialogPackagePrice = Double.parseDouble(bean.getPrice());
        }
        mPackagePriceTv.setText("¥" + decimalFormat2.format(dialogPackagePrice));
        mSigningPeoNumDialogTv.setText("已签约人数:" + bean.getQyrs());
        if ("1".equals(bean.getFwb_lx())) {
            mPackageNameTv.setText("[基础服务包]" + bean.getQy_mc());
        } else {
            mPackageNameTv.setText("[个性化服务包]" + bean.getQy_mc());
        }
        mAddShopCarDialogTv = (TextView) view.findViewById(R.id.tv_add_shop_car_dialog);
        mAddShopCarDialogTv.setOnClickListener(this);
        mBuyNowDialogTv = (TextView) view.findViewById(R.id.tv_buy_now_dialog);
        mBuyNowDialogTv.setOnClickListener(this);
        mHospitalAddressDialogTv.setText("医院:" + bean.getNames());
        mSelectedMemberRv = (RecyclerView) view.findViewById(R.id.rv_selected_member);
        mSelectedMemberRv.setNestedScrollingEnabled(false);
        // Members are shown in a 4-column grid; nested scrolling is off so the grid does not
        // scroll separately inside the dialog.
        gridLayoutManager1 = new GridLayoutManager(this, 4);
        gridLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        mSelectedMemberRv.setLayoutManager(gridLayoutManager1);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_team);
        // The team grid has 3 columns and stays empty until reGetNewTeam sets its adapter after a
        // member is accepted.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //将自定义的布局文件设置给dialog
        im_dialog.setContentView(view);

        mCommmentRc.setNestedScrollingEnabled(false);
        ReComment();
        // The first load uses type 3, the same page as the service-package-details tab and the
        // but_seivice_detail button.
        String s = IpManager.getInstance().getIp(HttpConstant.GET_SERVICE_DETAILS_HTML) + "?token=" + Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken())
                + "&tid=" + Base64.encode(tid) + "&hid=" + Base64.encode(bean.getHosp_id())+"&type="+Base64.encode("3");
        mServiceIntroductionWeb.loadUrl(s);

        // "有效期" means validity period; the label reads that word followed by the begin date, a
        // dash and the end date.
        mDateTv.setText("有效期"+bean.getBegin_date()+"-"+bean.getEnd_date());


    }

    /**
     * Fetches page 1 of the comments with up to 10 entries. Only this first page is listed here;
     * the full list opens through tv_check_service.
     */
    private void ReComment() {
        OkGo.<CommentBean>post(IpManager.getInstance().getIp(HttpConstant.GET_FWB_COMMENT))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("tid", Base64.encode(tid))
                .params("page", Base64.encode("1"))
                .params("length", Base64.encode("10"))
                .tag(this)
                .execute(new JsonCallback<CommentBean>(CommentBean.class, this) {
                    @Override
                    public void onSuccess(Response<CommentBean> response) {
                        // sum is the total comment count from the server, not the size of this
                        // page. For example, 23 comments show "评价(23)" while at most 10 are
                        // listed.
                        List<CommentBean.DataBean.ContentBean> content = response.body().getData().getContent();
                        int sum = response.body().getData().getSum();
                        mEvaluationTv.setText("评价(" + sum + ")");
                        CommentAdapter commentAdapter = new CommentAdapter(PurchaseDetailsActivity.this, content, "");
                        mCommmentRc.setAdapter(commentAdapter);
                    }

                    @Override
                    public void onError(Response<CommentBean> response) {
                        // On failure the no-content placeholder appears and the link to all
                        // evaluations is hidden. The success path never changes either of them.
                        mNoContantRl.setVisibility(View.VISIBLE);
                        mCheckServiceTv.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Request code 4 matters only in that onActivityResult refreshes the cart badge when
            // the cart screen returns.
            case R.id.tv_shop_car_text:
                //跳转到购物车
                startActivityForResult(Main5Activity.class,4);
                break;
            case R.id.tv_buy_now:
                // The dialog is shown first and then widened to the full display width. Its layout
                // params are fetched from the dialog's window and set back on that window.
                im_dialog.show();
                //获取当前Activity所在的窗体
                WindowManager m = getWindowManager();
                //获取屏幕的宽和高
                Display d = m.getDefaultDisplay();
                //获取对话框当前的参值
                WindowManager.LayoutParams p = im_dialog.getWindow().getAttributes();
                p.width = d.getWidth();  //宽度设置为屏幕
                im_dialog.getWindow().setAttributes(p);
                break;
            // The hospital, team and service buttons load the same page as the matching tabs, with
            // types 1, 2 and 3.
            case R.id.but_hosp_detail:
                String s = IpManager.getInstance().getIp(HttpConstant.GET_SERVICE_DETAILS_HTML) + "?token=" + Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken())
                        + "&tid=" + Base64.encode(tid) + "&hid=" + Base64.encode(bean.getHosp_id())+"&type="+Base64.encode("1");
                mServiceIntroductionWeb.loadUrl(s);
                break;
            case R.id.but_team_detail:
                String s1 = IpManager.getInstance().getIp(HttpConstant.GET_SERVICE_DETAILS_HTML) + "?token=" + Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken())
                        + "&tid=" + Base64.encode(tid) + "&hid=" + Base64.encode(bean.getHosp_id())+"&type="+Base64.encode("2");
                mServiceIntroductionWeb.loadUrl(s1);
                break;
            case R.id.but_seivice_detail:
                String s2 = IpManager.getInstance().getIp(HttpConstant.GET_SERVICE_DETAILS_HTML) + "?token=" + Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken())
                        + "&tid=" + Base64.encode(tid) + "&hid=" + Base64.encode(bean.getHosp_id())+"&type="+Base64.encode("3");
                mServiceIntroductionWeb.loadUrl(s2);
                break;
            // Opens the full evaluation list for this package, passing only tid.
            case R.id.tv_check_service:
                Bundle bundle = new Bundle();
                bundle.putString("tid", tid);
                startActivity(MoreEvaluationInfoActivity.class, bundle);
                break;
            // The member is checked before the team, so when neither is chosen the toast asks for
            // a member ("请您选择签约人员") first.
            case R.id.tv_buy_now_dialog:
                if (TextUtils.isEmpty(idNum)) {
                    ToastUitl.show("请您选择签约人员", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(teamID)) {
                    ToastUitl.show("请您选择签约团队", Toast.LENGTH_SHORT);
                } else {
                    setBuyFwb();
                }
                break;
            case R.id.tv_add_shop_car_dialog:
                if (TextUtils.isEmpty(idNum)) {
                    ToastUitl.show("请您选择签约人员", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(teamID)) {
                    ToastUitl.show("请您选择签约团队", Toast.LENGTH_SHORT);
                } else {
                    setAddShopCar();
                }
                break;
            // The return control and onBackPressed both report RESULT_OK before the activity
            // closes.
            case R.id.iv_return:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * The package id travels as "fid", while "tid" here carries the chosen team id, unlike the
     * other requests where "tid" is the package id.
     */
    private void setBuyFwb() {
        OkGo.<ConfoimBuyFwbBean>post(IpManager.getInstance().getIp(HttpConstant.BUY_FWB_SINGLE))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("fid", Base64.encode(tid))
                .params("tid", Base64.encode(teamID))
                .params("pid", Base64.encode(bean.getHosp_id()))
                .params("idnum", Base64.encode(idNum))
                .params("teamName", Base64.encode(team_mc))
                .tag(this)
                .execute(new JsonCallback<ConfoimBuyFwbBean>(ConfoimBuyFwbBean.class, this) {
                    @Override
                    public void onSuccess(Response<ConfoimBuyFwbBean> response) {
                        // Only the first fwb entry of the response is passed on, together with the
                        // server's "sale" string as the price, to SettlementActivity under request
                        // code 4.
                        ConfoimBuyFwbBean.DataBean.FwbBean fwbBean = response.body().getData().getFwb().get(0);
                        String sale = response.body().getData().getSale();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", fwbBean);
                        bundle.putString("price", sale);
                        startActivityForResult(SettlementActivity.class, bundle, 4);
                        // The dialog is dismissed only on success, so after a failed request it
                        // stays open with the member and team choices still set.
                        im_dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the package as "tid" and the team as "teamId". The reply is parsed by hand as a JSON
     * string instead of a bean.
     */
    private void setAddShopCar() {
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.ADD_SHOP_CAR))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("tid", Base64.encode(tid))
                .params("teamId", Base64.encode(teamID))
                .params("teamName", Base64.encode(team_mc))
                .params("idnum", Base64.encode(idNum))
                .tag(this)
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            // Only result "000000" counts as success: the badge is refreshed and
                            // the dialog closes. Any other result shows the server's message and
                            // keeps the dialog open.
                            if ("000000".equals(result)) {
                                reGetShopingCartNum();
                                //刷新购物车

                                im_dialog.dismiss();
                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Loads the members who may sign this package into the dialog grid and handles taps on them.
     */
    private void reGetIsPerson() {
        OkGo.<NewPersonIsSingBean>post(IpManager.getInstance().getIp(HttpConstant.GET_IS_PERSON_SING))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("tid", Base64.encode(tid))
                .tag(this)
                .execute(new JsonCallback<NewPersonIsSingBean>(NewPersonIsSingBean.class, this) {
                    @Override
                    public void onSuccess(final Response<NewPersonIsSingBean> response) {
                        List<NewPersonIsSingBean.DataBean> date = response.body().getData();
                        newPersonIsSIngAdapter = new NewPerSonIsSingAdapter(date, PurchaseDetailsActivity.this);
                        mSelectedMemberRv.setAdapter(newPersonIsSIngAdapter);
                        newPersonIsSIngAdapter.setOnItemSelectListener(new NewPerSonIsSingAdapter.OnItemSelectListener() {
                            @Override
                            public void onSelected(int itemPosition, View view) {
                                // if_select "0" means the member can be chosen. Any other value is
                                // shown to the user as the toast text, idNum is cleared and the
                                // team grid is emptied.
                                id_number = date.get(itemPosition).getId_number();
                                String if_select = date.get(itemPosition).getIf_select();
                                if (!"0".equals(if_select)){
                                    idNum = "";
                                    ToastUitl.show(if_select, Toast.LENGTH_SHORT);
                                    if (recyclerView!=null)
                                    recyclerView.setAdapter(null);
                                }else {
                                    // Accepting a member clears any earlier team choice before
                                    // asking for that member's teams, so buying stays blocked
                                    // until a new team is picked.
                                    idNum = id_number;
                                    teamID = "";
                                    team_mc = "";
                                    reGetNewTeam(id_number);
                                }
                                // Detaching and reattaching the same adapter rebinds every row so
                                // the selection highlight is redrawn.
                                mSelectedMemberRv.setAdapter(null);
                                mSelectedMemberRv.setAdapter(newPersonIsSIngAdapter);
                            }
                        });
                    }
                });
    }


    /**
     * The parameter shadows the idNum field; it is the member id just accepted and is sent as
     * "idNum".
     */
    private void reGetNewTeam(String idNum) {

        OkGo.<NewTeamBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_TEAM))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("tid", Base64.encode(tid))
                .params("idNum", Base64.encode(idNum))
                .tag(this)
                .execute(new com.briverex.patient.http.JsonCallback<NewTeamBean>(NewTeamBean.class, this, false) {
                    @Override
                    public void onSuccess(Response<NewTeamBean> response) {
                        teamList = response.body().getData();
                        teamDetailsAdapter = new NewTeamAdapter(PurchaseDetailsActivity.this, teamList);
                        // Single-select mode with -1 selected starts with no team highlighted,
                        // matching the empty teamID set just before this request.
                        teamDetailsAdapter.setSelectMode(GoodBaseAdapter.SelectMode.SINGLE_SELECT);
                        teamDetailsAdapter.setSelected(-1);
                        recyclerView.setAdapter(teamDetailsAdapter);
                        teamDetailsAdapter.setOnItemSelectListener(new GoodBaseAdapter.OnItemSelectListener() {
                            @Override
                            public void onSelected(int itemPosition) {
                                // The tapped position indexes teamList, the same list handed to
                                // the adapter, so teamID and team_mc always describe the
                                // highlighted team.
                                teamID = teamList.get(itemPosition).getTid();
                                team_mc = teamList.get(itemPosition).getTeam_mc();
                            }
                        });
                    }
                });

    }

    /**
     * Asks the server for the current cart count and shows it on the badge.
     */
    private void reGetShopingCartNum() {
        OkGo.<ShoppingCartNumBean>post(IpManager.getInstance().getIp(HttpConstant.GET_SHOPPING_BY_NUM))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .execute(new JsonCallback<ShoppingCartNumBean>(ShoppingCartNumBean.class, this) {
                    @Override
                    public void onSuccess(Response<ShoppingCartNumBean> response) {
                        // getData holds the count itself, e.g. 3 puts "3" on the badge.
                        int sum = response.body().getData();
                        mShopNumTv.setText(sum + "");
                    }
                });
    }

    /**
     * The badge is refreshed after any started activity returns, whatever the request or result
     * code, which covers both the cart and settlement screens (request code 4).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reGetShopingCartNum();
    }

    /**
     * Sets RESULT_OK before the default back handling finishes the activity, the same result the
     * return control reports.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
