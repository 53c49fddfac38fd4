/*
 * Shows one service package, loaded by the "id" intent extra, and lets a logged-in, certified user
 * pick service targets and a team in a popup card, then either add the package to the cart or go
 * to payment. onResume reloads the package and, when a token exists, the cart count. The load's
 * onSuccess fills the header, the detail and team lists and the popup adapters, and stores the
 * response in packageInfo, which buy, addShop and onItemClick later read. The add-to-cart and buy
 * buttons set submitType to "1" or "2" before showing the popup, and confirm reads it to choose
 * addShop or buy. The bottom RecyclerView swaps between the expanded detail adapter and the team
 * adapter.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.MemberBean;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.bean.ServicePackageInfoBean;
import com.briverex.patient.bean.ShopCarBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.module.FamilyDoctorModelIml;
import com.briverex.patient.module.OrderModelIml;
import com.briverex.patient.ui.certification.CertificationIDCardActivity;
import com.briverex.patient.ui.familyDoctor.organization.TeamIntroduceActivity;
import com.briverex.patient.ui.familyDoctor.shoppingcar.PayActivity;
import com.briverex.patient.ui.familyDoctor.shoppingcar.ShoppingCarActivity;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUtils;
import com.briverex.widget.other.StartBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

public class ServicePackageDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private ImageView mIvPack;
    private TextView mTvPackPrice;
    private TextView mTvShoppingCar;
    private TextView mTvAddShoppingCar;
    private TextView mTvBuy;
    private View mBgDark;
    private CardView mCvSelect;
    private ImageView mIvBack;
    private TextView mTvDetailLine;
    private TextView mTvTeamLine;
    private RecyclerView mRvServcieDetail;
    private ServicePackageDetailAdapter serviceAdapter;
    private ServicePackageInfoBean packageInfo;
    private ServiceTeamAdapter serviceTeamAdapter;
    private TextView mTvOrgni;
    private TextView mTvOrgniAddress;
    private TextView mTvOrgniDistance;
    private TextView mTvEvaluate;
    private TextView mTvEvaluateRate;
    private StartBar mSbEvaluate;
    private TextView mTvAverageGrade;
    private TextView mTvShoppingCarNum;
    private ImageView mIvBuyPack;
    private TextView mTvBuyPackName;
    private TextView mTvBuyPrice;
    private TextView mTvBuyOrgni;
    private RecyclerView mRvServiceTarget;
    private RecyclerView mRvServcieTeam;
    private TextView mTvNum;
    private TextView mTvNumReduce;
    private TextView mTvNumAdd;
    private TextView mTvConfirm;
    private ServiceTargetAdapter serviceTargetAdapter;
    private ServiceChooseTeamAdapter serviceChooseTeamAdapter;
    /**
     * "1" means add to cart and "2" means buy. It is set before the popup opens and cleared to ""
     * by dimissDialog; any value other than "1" makes confirm call buy.
     */
    private String submitType;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_service_package_detail;
    }

    @Override
    protected void initView() {
        head.setVisibility(View.GONE);
        // Turning off fitsSystemWindows on this container stops system-window padding from being
        // applied to it.
        findViewById(com.lzy.imagepicker.R.id.ll_content).setFitsSystemWindows(false);
        mIvPack = findViewById(R.id.iv_pack);
        mCvSelect = findViewById(R.id.cv_select);
        tvTitle = findViewById(R.id.tv_titles);
        mTvPackPrice = findViewById(R.id.tv_pack_price);
        mTvOrgni = findViewById(R.id.tv_orgni);
        mTvOrgniAddress = findViewById(R.id.tv_orgni_address);
        mTvOrgniDistance = findViewById(R.id.tv_orgni_distance);
        mTvEvaluate = findViewById(R.id.tv_evaluate);
        mTvEvaluateRate = findViewById(R.id.tv_evaluate_rate);
        mSbEvaluate = findViewById(R.id.sb_evaluate);
        mTvAverageGrade = findViewById(R.id.tv_average_grade);
        mTvDetailLine = findViewById(R.id.tv_detail_line);
        mTvTeamLine = findViewById(R.id.tv_team_line);
        mTvShoppingCarNum = findViewById(R.id.tv_shopping_num);
        mTvShoppingCar = findViewById(R.id.tv_shopping_car);
        mTvAddShoppingCar = findViewById(R.id.tv_add_shopping_car);
        mTvBuy = findViewById(R.id.tv_buy);
        mBgDark = findViewById(R.id.bg_dark);
        mIvBuyPack = findViewById(R.id.iv_buy_pack);
        mTvBuyPackName = findViewById(R.id.tv_buy_pack_name);
        mTvBuyPrice = findViewById(R.id.tv_buy_price);
        mTvBuyOrgni = findViewById(R.id.tv_buy_orgni);
        mRvServiceTarget = findViewById(R.id.rv_servcie_target);
        mRvServcieDetail = findViewById(R.id.rv_servcie_detail);
        mRvServcieTeam = findViewById(R.id.rv_servcie_team);
        mTvNum = findViewById(R.id.tv_num);
        mTvNumReduce = findViewById(R.id.tv_num_reduce);
        mTvNumAdd = findViewById(R.id.tv_num_add);
        mTvConfirm = findViewById(R.id.tv_confirm);
        // Consumes every touch that reaches the card itself, so it never falls through to the
        // dimmed background beneath, whose click closes the popup. Child views such as the number
        // and confirm buttons still get their own touches first.
        mCvSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        findViewById(R.id.tv_team_detail).setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        mTvAddShoppingCar.setOnClickListener(this);
        mTvNumReduce.setOnClickListener(this);
        mTvNumAdd.setOnClickListener(this);
        mBgDark.setOnClickListener(this);
        mTvShoppingCar.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mRvServcieDetail.setLayoutManager(new LinearLayoutManager(this));
        // The team adapter is created here but attached only when the team tab is clicked;
        // serviceAdapter, by contrast, is built after each successful load.
        serviceTeamAdapter = new ServiceTeamAdapter(R.layout.item_service_team);
        serviceTeamAdapter.setOnItemClickListener(this);
        // Four columns for choosing targets and two for choosing a team in the popup.
        mRvServiceTarget.setLayoutManager(new GridLayoutManager(this, 4));
        mRvServcieTeam.setLayoutManager(new GridLayoutManager(this, 2));
        serviceTargetAdapter = new ServiceTargetAdapter(R.layout.item_select_textview);
        mRvServiceTarget.setAdapter(serviceTargetAdapter);
        serviceChooseTeamAdapter = new ServiceChooseTeamAdapter(R.layout.item_select_textview);
        mRvServcieTeam.setAdapter(serviceChooseTeamAdapter);

    }

    /**
     * Fetches the package by the intent's "id" extra. On success it fills every view and adapter
     * from the response; on error it shows a toast and closes the activity, since the screen
     * cannot work without packageInfo.
     */
    private void getPackDetail() {
        showLoadingDialog();
        FamilyDoctorModelIml.getInstance()
                .getServicePackageInfo(getIntent().getStringExtra("id"))
                .subscribe(new MyObserve<ServicePackageInfoBean>(this) {
                    @Override
                    protected void onSuccess(ServicePackageInfoBean bean) {
                        packageInfo = bean;
                        tvTitle.setText(bean.service_pack_info.getProduct_name());
                        GlideApp.with(mIvPack)
                                .load(bean.service_pack_info.getImg_url())
                                .placeholder(R.drawable.pic_djdzk_placeholder_chart)
                                .into(mIvPack);
                        GlideApp.with(mIvBuyPack)
                                .load(bean.service_pack_info.getImg_url())
                                .placeholder(R.drawable.pic_djdzk_placeholder_chart)
                                .into(mIvBuyPack);
                        mTvPackPrice.setText(StringTools.getFormatterPrice(bean.service_pack_info.getPrice()));
                        mTvOrgni.setText(bean.service_pack_info.getHosp_name());
                        mTvOrgniAddress.setText(bean.service_pack_info.getAddress());
                        // dict is treated as metres, and only values strictly over 1000 switch to
                        // km. For example "1500" becomes 1.5 and shows "1.5km", "850" shows
                        // "850m", and "1000" stays "1000m".
                        double distance = Double.parseDouble(bean.service_pack_info.getDict());
                        String unit = "m";
                        if (distance > 1000) {
                            distance = distance / 1000;
                            unit = "km";
                        }
                        NumberFormat numberFormat = new DecimalFormat("#.##");
                        // "-1" marks an unknown distance. It still parses to -1.0 above, but the
                        // view is hidden here instead; INVISIBLE keeps its layout space.
                        if ("-1".equals(bean.service_pack_info.getDict())) {
                            mTvOrgniDistance.setVisibility(View.INVISIBLE);
                        } else {
                            mTvOrgniDistance.setText(numberFormat.format(distance) + unit);
                        }
                        mTvEvaluate.setText("服务评价（" + bean.service_pack_info.getComment_quan() + "）");
                        mTvEvaluateRate.setText("好评率" + bean.service_pack_info.getFavor_rate());
                        mTvAverageGrade.setText(bean.service_pack_info.getStar() + "分");
                        // The same star string is shown as text with a suffix and parsed as a
                        // float for the star bar.
                        mSbEvaluate.setStarMark(Float.parseFloat(bean.service_pack_info.getStar()));
                        // The first group is a fixed description of validity, sex and target
                        // group; each entry in items then adds one more group with its type as the
                        // title.
                        List<MultiItemEntity> datas = new ArrayList<>();
                        ServiceDetailTitle title = new ServiceDetailTitle("服务包说明");
                        title.addSubItem(new ServiceDetailContent("服务包有效期：" + bean.service_pack_info.getRelease_time() + "\n适用性别：" + bean.service_pack_info.getSex_scope() + "\n适用人群：" + bean.service_pack_info.getPerson_type()));
                        datas.add(title);
                        for (int i = 0; i < bean.items.size(); i++) {
                            ServiceDetailTitle title1 = new ServiceDetailTitle(bean.items.get(i).item_type);
                            String[] strArr = bean.items.get(i).item_content.split(",");
                            String content = "";
                            // Turns a comma list into numbered lines. "a,b,c" gives "1.a", then
                            // "1.a\n2.b", then "1.a\n2.b\n3.c", with no newline after the last
                            // entry. An empty item_content splits into one empty element and
                            // yields "1.".
                            for (int j = 1; j <= strArr.length; j++) {
                                content = StringUtils.join(new String[]{content, String.valueOf(j)
                                        , "." + strArr[j - 1]});
                                if (j < strArr.length) {
                                    content = StringUtils.join(new String[]{content, "\n"});
                                }
                            }
                            title1.addSubItem(new ServiceDetailContent(content));
                            datas.add(title1);
                        }
                        // A new adapter is built on every load and attached immediately, so the
                        // detail tab is what shows after each load. expandAll makes each group's
                        // content row visible without a tap.
                        serviceAdapter = new ServicePackageDetailAdapter(datas);
                        mRvServcieDetail.setAdapter(serviceAdapter);
                        serviceAdapter.expandAll();
                        // onItemClick indexes packageInfo.teams by position, so it relies on the
                        // adapter holding this same list in the same order.
                        serviceTeamAdapter.setNewData(bean.teams);

                        mTvBuyPackName.setText(bean.service_pack_info.getProduct_name());
                        mTvBuyPrice.setText(StringTools.getFormatterPrice(bean.service_pack_info.getPrice()));
                        mTvBuyOrgni.setText(bean.service_pack_info.getHosp_name());
                        // These are the popup choices; verify later reads the selections these two
                        // adapters keep.
                        serviceTargetAdapter.setNewData(bean.choose_person_list);

                        serviceChooseTeamAdapter.setNewData(bean.choose_team_list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show("查询服务包失败");
                        finish();
                    }
                });

    }

    /**
     * The reload runs on every resume, so coming back from login, certification or the cart
     * refreshes the data. The cart count is fetched only when a token exists, and the tab
     * indicator is reset to the detail tab to match the adapter the load attaches.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPackDetail();
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken())) {
            getShopCar();
        }
        mTvDetailLine.setVisibility(View.VISIBLE);
        mTvTeamLine.setVisibility(View.GONE);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindEvent();
    }

    @Override
    protected void bindEvent() {

    }

    /**
     * Shows the cart total from the response; on error the badge falls back to "0".
     */
    private void getShopCar() {
        OrderModelIml.getInstance()
                .getList()
                .subscribe(new MyObserve<ShopCarBean>(this) {
                    @Override
                    protected void onSuccess(ShopCarBean shopCarBean) {
                        mTvShoppingCarNum.setText(String.valueOf(shopCarBean.getTotal()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mTvShoppingCarNum.setText("0");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_detail:
                // Re-attaching the adapter and calling expandAll again keeps every group's content
                // row visible when returning from the team tab.
                mRvServcieDetail.setAdapter(serviceAdapter);
                serviceAdapter.expandAll();
                mTvDetailLine.setVisibility(View.VISIBLE);
                mTvTeamLine.setVisibility(View.GONE);
                break;
            case R.id.tv_team_detail:
                mTvDetailLine.setVisibility(View.GONE);
                mTvTeamLine.setVisibility(View.VISIBLE);
                mRvServcieDetail.setAdapter(serviceTeamAdapter);
                break;
            case R.id.tv_add_shopping_car:
                // isLogin has already started the login or certification screen when it returns
                // false, so the popup is not opened.
                if (!isLogin()) {
                    return;
                }
                submitType = "1";
                mCvSelect.setVisibility(View.VISIBLE);
                mBgDark.setVisibility(View.VISIBLE);
                //加入购物车
                break;
            case R.id.tv_buy:
                if (!isLogin()) {
                    return;
                }
                submitType = "2";
                mCvSelect.setVisibility(View.VISIBLE);
                mBgDark.setVisibility(View.VISIBLE);
                //购买
                break;
            case R.id.tv_shopping_car:
                startActivity(new Intent(ServicePackageDetailActivity.this, ShoppingCarActivity.class));
                break;
            case R.id.bg_dark:
                dimissDialog();
                break;
            case R.id.tv_confirm:
                // Only "1" adds to the cart; "2", or anything else, goes to payment.
                if("1".equals(submitType)){
                    addShop();
                }else{
                    buy();
                }

                break;
        }
    }

    /**
     * Tokenless users are sent to login with the fromPackage and fromVisitor flags set. A user
     * whose autonym is "0" is sent to ID certification. Each redirect returns false so the caller
     * stops.
     */
    @Override
    public boolean isLogin() {
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromPackage", true);
            bundle.putBoolean("fromVisitor", true);
            startActivity(LoginActivity.class, bundle);
            return false;
        }
        if ("0".equals(SharedPreferencesUtils.getInstance().getUser().getAutonym())) {
            startActivity(CertificationIDCardActivity.class);
            return false;
        }
        return true;
    }

    /**
     * Closes the popup and forgets the pending action, so the next confirm cannot reuse an old
     * submitType.
     */
    private void dimissDialog() {
        submitType = "";
        mCvSelect.setVisibility(View.GONE);
        mBgDark.setVisibility(View.GONE);
    }

    /**
     * Requires at least one chosen target and a chosen team, and shows a toast naming the missing
     * one. Both checks read state kept by the popup adapters.
     */
    private boolean verify() {
        if (serviceTargetAdapter.choose.size() == 0) {
            showToast("请选择服务对象");
            return false;
        }
        if (serviceChooseTeamAdapter.teamBean == null) {
            ToastUtils.show("请选择服务团队");
            return false;
        }
        return true;
    }
    /**
     * Builds one order line per chosen member and sums their prices with BigDecimal. For example,
     * two members at "99.50" give a total of "199.00". Then it opens payment with the lines, the
     * team id, the comma-joined person ids and the total.
     */
    private void buy() {
        if (!verify()) {
            return;
        }
        // The popup is closed before navigating, so it is not still open when the user comes back.
        dimissDialog();
        Bundle args = new Bundle();
        ArrayList<ServicePackageBean> svBeans = new ArrayList<>();
        BigDecimal total = new BigDecimal(0);
        for (MemberBean member : serviceTargetAdapter.choose) {
            // A serialization clone gives each member an independent copy, so the per-member
            // setters below do not change the shared packageInfo.
            ServicePackageBean servicePackageBean = SerializationUtils.clone(this.packageInfo.service_pack_info);
            total = total.add(new BigDecimal(servicePackageBean.getPrice()));
            servicePackageBean.setTarget_name(member.getName());
            servicePackageBean.setPerson_id(member.getPerson_id());
            // The quantity is always 1 per member, so each line's total_money equals its price.
            servicePackageBean.setNumber("1");
            servicePackageBean.setTotal_money(servicePackageBean.getPrice());
            servicePackageBean.setTeam_name(serviceChooseTeamAdapter.teamBean.getName());
            svBeans.add(servicePackageBean);
        }
        args.putSerializable("list", svBeans);
        args.putString("team_id", serviceChooseTeamAdapter.teamBean.getTeam_id());
        args.putString("person_id", getChooseTarget());
        args.putString("money", total.toString());
        startActivity(PayActivity.class, args);
    }
    /**
     * Posts the hospital id, team id, comma-joined person ids, package id and quantity "1". The
     * popup closes and the cart badge refreshes only in onSuccess, so after a failure the popup
     * stays open with its selections.
     */
    private void addShop() {
        if (!verify()) {
            return;
        }
        OrderModelIml.getInstance()
                .addShopCar(packageInfo.service_pack_info.getHosp_id()
                        , serviceChooseTeamAdapter.teamBean.getTeam_id()
                        , getChooseTarget()
                        , packageInfo.service_pack_info.getId()
                        , "1")
                .subscribe(new MyObserve(this) {
                    @Override
                    protected void onSuccess(Object o) {
                        dimissDialog();
                        getShopCar();
                    }
                });
    }

    /**
     * Appends "id," for each chosen member and then drops the trailing comma: "11" and "12" give
     * "11,12," and then "11,12". With no members, substring(0, -1) would throw; both callers reach
     * it only after verify has required at least one.
     */
    private String getChooseTarget(){
        String id = "";
        for (MemberBean member : serviceTargetAdapter.choose) {
            id = StringUtils.join(new String[]{id, member.getPerson_id(), ","});
        }
        return id.substring(0, id.length() - 1);
    }

    /**
     * Opens the team's introduction with type "2" and the team id found at the same position in
     * packageInfo.teams.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        startActivity(new Intent(this, TeamIntroduceActivity.class)
                .putExtra("type", "2")
                .putExtra("id", packageInfo.teams.get(position).getTeam_id()));
    }
}
