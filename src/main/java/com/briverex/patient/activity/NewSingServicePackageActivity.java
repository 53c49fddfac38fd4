/*
 * Shows signed-service packages in a two-column grid and lets the user re-query them by price
 * order, by selected person types and by a free/charged flag, while keeping a cart-count badge
 * current. Every list query goes through getFWB, which posts the token and the criteria
 * Base64-encoded and then swaps the grid's data or shows an empty image. The person-type drawer is
 * opened only by the filter controls, and each time it opens it reloads its types. Selections
 * build up in arrayList, postionList and type, and they reach the server only when the complete
 * button is pressed. The last cart count is kept in sum and passed on to the details screen.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.NewPerSonTypeAdapter;
import com.briverex.patient.adapter.ServicePackageAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.bean.NewServicePackageBean;
import com.briverex.patient.bean.PerSonTypeBean;
import com.briverex.patient.bean.ShoppingCartNumBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * 签约服务套餐的二级界面
 *
 */
public class NewSingServicePackageActivity extends BaseActivity implements View.OnClickListener {

    private NiceSpinner niceSpinner;
    private RecyclerView mServicePackageRy;
    private ServicePackageAdapter servicePackageAdapter;
    private TextView mPriceTv;
    private TextView mScreeningTv;
    private RelativeLayout mWRl;
    private ImageView mScreeningIv;
    private RelativeLayout mTvScreeningRl;
    private ImageView mShopIv;
    private TextView mTranslationTv;
    private ImageView mPriceIv;
    private NavigationView mViewNav;
    private DrawerLayout mLayoutDrawer;
    private RecyclerView mPersonTypeRcy;
    private Button mResetBtn;
    private Button mCompletBtn;
    private NewPerSonTypeAdapter newPerSonTypeAdapter;
    private TextView mFreeTv;
    private TextView mChargesTv;
    private ImageView mEmptyIv;
    private Button mShoppingCartNumBtn;
    /**
     * Person types from the latest reQuestGetPersonType response; the drawer's item clicks index
     * into it by adapter position, so it must be loaded before those items can be clicked.
     */
    private List<PerSonTypeBean.DataBean> date;
    /**
     * Price-sort toggle: true means the next tap on the price header asks for ascending order; a
     * tap on the default-order tab sets it back to true.
     */
    boolean clicked = true;
    boolean translationed = true;
    /**
     * Ids of the person types selected in the drawer, in tap order; the complete button joins them
     * with commas.
     */
    private ArrayList arrayList=new ArrayList();
    /**
     * Free/charged filter: "" for none, "1" for free, "2" for charged; it is sent only by the
     * complete button.
     */
    private String type="";
    private RelativeLayout mCartNumRl;
    /**
     * Passed to the details screen under the key "person".
     */
    List<String> dataList = new ArrayList<>();
    /**
     * Packages from the latest successful list response; package clicks index into it by position.
     */
    private List<NewServicePackageBean.DataBean.HospBean> hospList;
    private List<NewPersonTypeBean.DataBean> dateBeanList;
    /**
     * Cart count from the latest reGetShopingCartNum response, passed to the details screen as
     * "sum".
     */
    private int sum;
    /**
     * Selected drawer positions stored as strings, kept in step with arrayList and handed to the
     * adapter so that it can redraw those cells as selected.
     */
    List<String> postionList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sing_service_package);
        // initView must run after setContentView, because each findViewById lookup needs the
        // inflated layout.
        initView();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("服务包列表");
        niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
        mServicePackageRy = (RecyclerView) findViewById(R.id.ry_servicePackage);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mServicePackageRy.setLayoutManager(gridLayoutManager);
        // The adapter is created here but attached to the grid only when a list response arrives
        // in getFWB.
        servicePackageAdapter = new ServicePackageAdapter(this);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mScreeningTv = (TextView) findViewById(R.id.tv_screening);
        mWRl = (RelativeLayout) findViewById(R.id.rl_w);
        mWRl.setOnClickListener(this);
        mScreeningIv = (ImageView) findViewById(R.id.iv_screening);
        mScreeningIv.setOnClickListener(this);
        mTvScreeningRl = (RelativeLayout) findViewById(R.id.rl_tv_screening);
        mTvScreeningRl.setOnClickListener(this);
        mShopIv = (ImageView) findViewById(R.id.iv_shop);
        mTranslationTv = (TextView) findViewById(R.id.tv_translation);
        mTranslationTv.setOnClickListener(this);
        mPriceIv = (ImageView) findViewById(R.id.iv_price);
        mViewNav = (NavigationView) findViewById(R.id.nav_view);
        mLayoutDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mPersonTypeRcy = (RecyclerView) findViewById(R.id.rcy_person_type);
        mResetBtn = (Button) findViewById(R.id.btn_reset);
        mResetBtn.setOnClickListener(this);
        mCompletBtn = (Button) findViewById(R.id.btn_complet);
        mCompletBtn.setOnClickListener(this);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        gridLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mPersonTypeRcy.setLayoutManager(gridLayoutManager1);
        // Attached to its RecyclerView only once person types load in reQuestGetPersonType.
        newPerSonTypeAdapter = new NewPerSonTypeAdapter(this);
        mFreeTv = (TextView) findViewById(R.id.tv_free);
        mFreeTv.setOnClickListener(this);
        mChargesTv = (TextView) findViewById(R.id.tv_charges);
        mChargesTv.setOnClickListener(this);
        // The tapped view's selected state decides whether the item is added or removed. Positions
        // are stored as strings, so remove(Object) drops the matching value instead of treating
        // the int as an index. For example, tapping position 2 twice gives ["2"] and then [].
        newPerSonTypeAdapter.setOnItemClickListener(new NewPerSonTypeAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int postion,View view) {
                PerSonTypeBean.DataBean dateBean = date.get(postion);
                if (view.isSelected()){
                    view.setSelected(false);
                    arrayList.remove(dateBean.getId());
                    postionList.remove(""+postion);
                }else
                {
                    view.setSelected(true);
                    postionList.add(""+postion);
                    arrayList.add(dateBean.getId());
                }
            }
        });
        // Opens the details screen with the tapped package, its fwb_src list and the cart count,
        // using request code 3. The cast needs the list from getFwb_src to be Serializable, or it
        // throws ClassCastException.
        servicePackageAdapter.setOnItemClickListener(new ServicePackageAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                List<NewServicePackageBean.DataBean.HospBean.FwbSrcBean> fwb_src = hospList.get(postion).getFwb_src();
                NewServicePackageBean.DataBean.HospBean hospBean = hospList.get(postion);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) fwb_src);
                bundle.putStringArrayList("person", (ArrayList<String>) dataList);
                bundle.putSerializable("bean",hospBean);
                bundle.putString("tid",hospList.get(postion).getTid());
                bundle.putInt("sum",sum);
                startActivityForResult(PurchaseDetailsActivity.class, bundle,3);
            }
        });
        // Mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so the drawer can't be swiped open and
        // only the openDrawer call in the filter handler shows it.
        mLayoutDrawer.setDrawerLockMode(1);
        mLayoutDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Unlocks the drawer while it is open so it can be swiped shut, and reloads the
                // person types each time it opens.
                mLayoutDrawer.setDrawerLockMode(0);
                reQuestGetPersonType();

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Locks it closed again, so a swipe can't reopen it.
                mLayoutDrawer.setDrawerLockMode(1);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mEmptyIv = (ImageView) findViewById(R.id.iv_empty);
        /**
         * 跳转到购物车页面
         */
        mShoppingCartNumBtn = (Button) findViewById(R.id.btn_shopping_cart_num);
        mShoppingCartNumBtn.setOnClickListener(this);
        mCartNumRl = (RelativeLayout) findViewById(R.id.rl_cartNum);
        mCartNumRl.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Loads the cart badge and the list with no criteria set.
        reGetShopingCartNum();
        getFWB("","1","","");

    }

    /**
     * Posts the Base64-encoded token with isSpliceUrl(true), which makes OkGo put the params in
     * the URL query. On success the count goes into both sum and the badge button.
     */
    private void reGetShopingCartNum() {
        OkGo.<ShoppingCartNumBean>post(IpManager.getInstance().getIp(HttpConstant.GET_SHOPPING_BY_NUM))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .execute(new JsonCallback<ShoppingCartNumBean>(ShoppingCartNumBean.class, this) {
                    @Override
                    public void onSuccess(Response<ShoppingCartNumBean> response) {
                        Log.e("num",""+response.body().getData());
                        sum = response.body().getData();
                        mShoppingCartNumBtn.setText(""+response.body().getData());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the cart with request code 5; onActivityResult refreshes the badge when it
            // returns RESULT_OK.
            case R.id.rl_cartNum:
                //跳转到购物车界面
                startActivityForResult(Main5Activity.class,5);
                break;
            // Free and charged act as mutually exclusive toggles. Tapping free sets type to "1";
            // then tapping charged sets "2" and clears free; tapping charged again sets "".
            // Nothing is requested until the complete button is pressed.
            case R.id.tv_free:
                if (v.isSelected()){
                    mFreeTv.setSelected(false);
                    type="";
                }else {
                    type="1";
                    mFreeTv.setSelected(true);
                }
                mChargesTv.setSelected(false);
                break;
            case R.id.tv_charges:
                if (v.isSelected()){
                    type="";
                    mChargesTv.setSelected(false);
                }else {
                    type="2";
                    mChargesTv.setSelected(true);
                }
                mFreeTv.setSelected(false);
                break;
            // The default-order tab sets clicked back to true, restores the other headers' colours
            // and icons, and requests the list with every criterion empty. The drawer selections
            // stay in arrayList and type but are not sent.
            case R.id.tv_translation:
                translationed=false;
                clicked=true;
                if (!translationed){
                    mTranslationTv.setTextColor(getResources().getColor(R.color.home_title_bg));
                }
                mPriceTv.setTextColor(getResources().getColor(R.color.black));
                mPriceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_nomal_downward_qyfw));
                mScreeningIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_off_filtrate_qyfw));
                mScreeningTv.setTextColor(getResources().getColor(R.color.black));
                getFWB("","","","");
                break;
            // Clears the selected positions and ids and rebinds the adapter with the empty
            // position list so its cells redraw as unselected, then clears the free/charged flag.
            // No new list is requested until complete is pressed.
            case R.id.btn_reset:
                if (postionList.size()!=0||arrayList.size()!=0){
                    mPersonTypeRcy.removeAllViews();
                    postionList.clear();
                    arrayList.clear();
                    newPerSonTypeAdapter.setmList(date,postionList);
                }
                mFreeTv.setSelected(false);
                mChargesTv.setSelected(false);
                type="";
                break;
            // Joins the selected ids and cuts off the trailing comma: ["3","7"] gives "3,7," and
            // then "3,7". Each id is cast to String. The request carries the person-type ids and
            // type but no price order, and the drawer is closed afterwards.
            case R.id.btn_complet:
                String s = "";
                if (arrayList.size()!=0&&arrayList!=null){
                    for (int i = 0; i < arrayList.size(); i++) {
                        String o = (String) arrayList.get(i);
                        s+=o+",";
                    }
                    String substring = s.substring(0, s.lastIndexOf(","));
                    getFWB(substring,"","",type);
                }else {
                    getFWB("","","",type);
                }
                mLayoutDrawer.closeDrawers();
                break;
            // Alternates the order on each tap: the first tap (clicked true) asks for "asc" and
            // the next for "desc". Only the price order is sent, not the drawer criteria.
            case R.id.rl_w:
                mPriceTv.setTextColor(getResources().getColor(R.color.home_title_bg));
                if (clicked) {
                    clicked = false;
                    mPriceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_upward_qyfw));
                    getFWB("","","asc","");
                } else {
                    clicked = true;
                    mPriceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_downward_qyfw));
                    getFWB("","","desc","");
                }
                mTranslationTv.setTextColor(getResources().getColor(R.color.black));
                mScreeningIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_off_filtrate_qyfw));
                mScreeningTv.setTextColor(getResources().getColor(R.color.black));
                break;
            // The filter icon and the filter text share this handler. The tapped view's selected
            // state chooses between off and highlighted styling, and in both cases the drawer
            // opens and the other headers go back to their plain look.
            case R.id.iv_screening:
            case R.id.rl_tv_screening:
                if (v.isSelected()) {
                    mTvScreeningRl.setSelected(false);
                    mScreeningIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_off_filtrate_qyfw));
                    mScreeningTv.setTextColor(getResources().getColor(R.color.black));
                } else {
                    mScreeningTv.setTextColor(getResources().getColor(R.color.home_title_bg));
                    mScreeningIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_on_filtrate_qyfw));
                }
                mTranslationTv.setTextColor(getResources().getColor(R.color.black));
                mPriceTv.setTextColor(getResources().getColor(R.color.black));
                mPriceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_nomal_downward_qyfw));
                mLayoutDrawer.openDrawer(mViewNav);
                break;

        }

    }

    /**
     * 获取该用户所有类型的接口请求
     */

    private void reQuestGetPersonType() {
        // Runs on each drawer opening. It replaces date, attaches the adapter and passes
        // postionList, so earlier selections are shown again after a reload.
        OkGo.<PerSonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_PERSON_TYPE))
                .tag(this)
                .isSpliceUrl(true)
                .execute(new JsonCallback<PerSonTypeBean>(PerSonTypeBean.class, this, true) {
                    @Override
                    public void onSuccess(Response<PerSonTypeBean> response) {
                        date = response.body().getData();
                        mPersonTypeRcy.setAdapter(newPerSonTypeAdapter);
                        newPerSonTypeAdapter.setmList(date,postionList);
                    }
                });
    }

    /**
     * 服务列表接口请求
     */

    private void getFWB(String personTypeId,String page,String price,String type) {
        // All criteria and the token are Base64-encoded; callers pass empty strings for the
        // criteria they leave unset.
        OkGo.<NewServicePackageBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_SERVICE_PACKAGE))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("type",Base64.encode(type))
                .params("personType", Base64.encode(personTypeId))
                .params("page",Base64.encode("1"))
                .params("price",Base64.encode(price))
                .tag(this)
                .execute(new JsonCallback<NewServicePackageBean>(NewServicePackageBean.class, this) {
                    @Override
                    public void onSuccess(Response<NewServicePackageBean> response) {
                        // On success the empty image is hidden and the adapter gets the new list
                        // before it is attached to the grid.
                        mEmptyIv.setVisibility(View.GONE);
                        hospList = response.body().getData().getHosp();
                        servicePackageAdapter.setmList(hospList);
                        mServicePackageRy.setAdapter(servicePackageAdapter);

                    }
                    @Override
                    public void onError(Response<NewServicePackageBean> response) {
                        super.onError(response);
                        // Detaches the adapter so earlier results disappear, and shows the empty
                        // image.
                        mServicePackageRy.setAdapter(null);
                        mEmptyIv.setVisibility(View.VISIBLE);

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cart count is refreshed only on RESULT_OK, whether returning from
        // the details screen (3) or the cart (5).
        if (RESULT_OK==resultCode){
            reGetShopingCartNum();
        }
        Log.e("请求","测试");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the badge when this running activity receives a new intent.
        reGetShopingCartNum();
        Log.e("请求","测试new Intet");

    }
}
