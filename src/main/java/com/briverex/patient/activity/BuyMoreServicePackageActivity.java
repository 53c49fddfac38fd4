/*
 * Order-confirmation screen for one or more service packages passed in through the intent extra
 * "list", with the price total in "total". initData builds a list of id-number/package-id maps
 * from the entries, shows the item count, price and person names, then setBuyFwb posts that list.
 * The response supplies package details, a sale value and which of the two payment checkboxes may
 * be used. The buy-now click requires a checked payment box and the agreement box. It then builds
 * a query URL from the first entry with Base64-encoded values and starts SignAgreementActivity
 * with the package details, sale value, URL and payType.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.BuyMoreServicePackageAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ConfoimBuyFwbBean;
import com.briverex.patient.bean.ShopingCarBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class note：购买服务包的页面
 */

public class BuyMoreServicePackageActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBuyNowTv;
    private RecyclerView mBuyMoreRcy;
    private List<ShopingCarBean.DateBeanX.DataBean> bean;
    /**
     * One map per entry with keys "idnum" and "fid"; its toString form is what the server request
     * sends.
     */
    private List<Map> list;
    private TextView mPeopleTv, mFinalPriceTv;
    private ImageView mWxIv, mZfbIv;
    private CheckBox mXy, mZfbPayCb, mWxPayCb, mXxPayCb;
    private String names, sale;
    /**
     * payType stays 0 until a payment box is checked. Checking mZfbPayCb sets 2 and checking
     * mWxPayCb sets 3; mXxPayCb never changes it.
     */
    private int payType = 0;
    private ArrayList arrayList;
    private List<ConfoimBuyFwbBean.DataBean.FwbBean> fwbBeans;
    private TextView mTotalTv;
    private LinearLayout mLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_more_service_package);
        // initView is called directly from onCreate, right after the layout is set.
        initView();
    }

    @Override
    public void initView() {
        mFinalPriceTv = (TextView) findViewById(R.id.tv_final_price);
        mBuyNowTv = (TextView) findViewById(R.id.tv_buy_now);
        mPeopleTv = (TextView) findViewById(R.id.tv_choose_people);
        mZfbPayCb = (CheckBox) findViewById(R.id.cb_zfb_pay);
        mWxPayCb = (CheckBox) findViewById(R.id.cb_wx_pay);
        mXxPayCb = (CheckBox) findViewById(R.id.cb_xx_pay);
        mXy = (CheckBox) findViewById(R.id.checkbox2);
        mBuyNowTv.setOnClickListener(this);
        mBuyMoreRcy = (RecyclerView) findViewById(R.id.rcy_buy_more);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBuyMoreRcy.setLayoutManager(linearLayoutManager);
        getTitleBarText().setText("确认订单");
        mTotalTv = (TextView) findViewById(R.id.tv_total);
        mLl = (LinearLayout) findViewById(R.id.ll);

        mWxIv = (ImageView) findViewById(R.id.iv_wx);
        mZfbIv = (ImageView) findViewById(R.id.iv_zfb);
        // These two listeners keep the payment boxes exclusive: checking one unchecks the other.
        // Unchecking does not change payType, so it keeps the value from the last box that was
        // checked.
        mZfbPayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 2;
                    mWxPayCb.setChecked(false);
                }
            }
        });
        mWxPayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 3;
                    mZfbPayCb.setChecked(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The extra must be a serializable List; the size call on the next line needs it to be
        // present.
        bean = (List<ShopingCarBean.DateBeanX.DataBean>) getIntent().getSerializableExtra("list");
        double total = getIntent().getDoubleExtra("total", 0d);
        Log.e("list", "" + bean.size());
        mBuyMoreRcy.setAdapter(new BuyMoreServicePackageAdapter(this, bean));

        list = new ArrayList();
        arrayList = new ArrayList();
        // names is overwritten on every pass, so the person label shows the last entry's names.
        // arrayList collects each package id in order.
        for (int i = 0; i < bean.size(); i++) {
            Map map = new HashMap();
            map.put("idnum", bean.get(i).getId_number());
            map.put("fid", bean.get(i).getFwb_id());
            list.add(map);
            names = bean.get(i).getNames();
            arrayList.add(bean.get(i).getFwb_id());
        }
        // The item count is the number of entries. For example, three entries show "总计: 3 / 件".
        mTotalTv.setText("总计: " + list.size() + " / 件");

        // "0.00" prints two decimals: a total of 12.5 shows "¥12.50", and a missing extra gives
        // the default 0 and "¥0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        mFinalPriceTv.setText("¥" + df.format(total));
        if (!TextUtils.isEmpty(names)) {
            mPeopleTv.setText(names);
        }
        // The request must come after the loop because it sends list.toString().
        setBuyFwb();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_continue_sing:
                startActivity(NewSingServicePackageActivity.class);
                break;
            // Same effect as the check listener set in initView: the other box is unchecked and
            // payType becomes 2.
            case R.id.cb_zfb_pay:
                if (mWxPayCb.isChecked()) {
                    mWxPayCb.setChecked(false);
                }
                payType = 2;
                break;
            case R.id.cb_wx_pay:
                if (mZfbPayCb.isChecked()) {
                    mZfbPayCb.setChecked(false);
                }
                payType = 3;
                break;

            case R.id.tv_buy_now:
                // At least one of the three payment boxes must be checked before the agreement
                // check is reached.
                if (!mZfbPayCb.isChecked() && !mWxPayCb.isChecked() && !mXxPayCb.isChecked()) {
                    ToastUitl.show("请您选择支付方式!", Toast.LENGTH_SHORT);
                    return;
                }
                if (!mXy.isChecked()) {
                    ToastUitl.show("请您先选择签约服务协议才能进行签约服务!", Toast.LENGTH_SHORT);
                     return;
                }

                // The identity, name and hospital of the first entry are used for the whole order,
                // so bean must not be empty here.
                String id_number = bean.get(0).getId_number();
                String hospName = bean.get(0).getHosp_name();
                String name = bean.get(0).getNames();
                String hospId = bean.get(0).getHosp_id();
                StringBuilder serviceBagIds = new StringBuilder();
                // Inside the loop i never equals bean.size(), so every id gets a trailing comma.
                // For example, ids 3 and 7 give "3,7,".
                for (int i = 0; i < bean.size(); i++) {
                    String id = bean.get(i).getFwb_id();
                    if (i != bean.size()) {
                        serviceBagIds.append(id + ",");
                    }
                }
                String ip = IpManager.getInstance().getIp(HttpConstant.SIGN_DETPROTOCOL);
                String token = BaseApplication.getInstance().getUserInfoBean().getToken();
                // Each query value is Base64-encoded with the project's Base64 utility before it
                // is joined into the URL.
                String url = ip + "?idCardNumber=" + Base64.encode(id_number) + "&name=" + Base64.encode(name)
                        + "&hospName=" + Base64.encode(hospName) + "&hospId=" + Base64.encode(hospId)
                        + "&serviceBagIds=" + Base64.encode(serviceBagIds.toString()) + "&token=" + Base64.encode(token);

                // fwbBeans and sale come from the setBuyFwb response, so they are still null if
                // buy-now is pressed before that response arrives.
                Bundle bundle = new Bundle();
                bundle.putSerializable("fwbBeans", (Serializable) fwbBeans);
                bundle.putString("sale", sale);
                bundle.putString("00002", url);
                bundle.putInt("payType", payType);
                startActivity(SignAgreementActivity.class, bundle);
                break;
        }
    }


    /**
     * 购买多个服务包
     */
    private void setBuyFwb() {
        // With isSpliceUrl(true), OkGo appends the params to the URL query even for this POST.
        // information is the Base64 of the map list's toString, such as "[{idnum=…, fid=…}]".
        OkGo.<ConfoimBuyFwbBean>post(IpManager.getInstance().getIp(HttpConstant.BUY_MORE_SERVICE_PACKAGE))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("information", Base64.encode(list.toString()))
                .tag(this)
                .execute(new JsonCallback<ConfoimBuyFwbBean>(ConfoimBuyFwbBean.class, this) {
                    @Override
                    public void onSuccess(Response<ConfoimBuyFwbBean> response) {
                        // These values are kept for the buy-now click, which forwards them to
                        // SignAgreementActivity.
                        fwbBeans = response.body().getData().getFwb();
                        sale = response.body().getData().getSale();
                        ConfoimBuyFwbBean.DataBean date = response.body().getData();
                        // Only the value "2" enables a payment box and shows its normal icon. Any
                        // other value disables the box and shows the alternate icon; equals here
                        // needs a non-null value.
                        if (date.getAliPay().equals("2")) {
                            mZfbIv.setBackground(getResources().getDrawable(R.drawable.icon_zfbzf_qyfw));
                            mZfbPayCb.setEnabled(true);
                            mZfbPayCb.setClickable(true);
                        } else {
                            mZfbIv.setBackground(getResources().getDrawable(R.drawable.icon_zfbzf_n_qyfw));
                            mZfbPayCb.setEnabled(false);
                            mZfbPayCb.setClickable(false);
                        }

                        if (date.getWxPay().equals("2")) {
                            mWxIv.setBackground(getResources().getDrawable(R.drawable.icon_wx_new));
                            mWxPayCb.setEnabled(true);
                            mWxPayCb.setClickable(true);
                        } else {
                            mWxIv.setBackground(getResources().getDrawable(R.drawable.icon_wxzf_n_qyfw));
                            mWxPayCb.setEnabled(false);
                            mWxPayCb.setClickable(false);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }
}
