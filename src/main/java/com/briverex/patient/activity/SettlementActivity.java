/*
 * Confirms an order for a service package. It shows the package name, image, hospital and two
 * prices from the intent extras, and asks the server which of the zfb and wx payment checkboxes
 * may be used. Buy now checks in turn for a payment choice, the agreement checkbox and the loaded
 * package list. It then builds a signing URL with Base64-encoded parameters and opens
 * SignAgreementActivity with the list, sale, URL and payType. payType is shared between the
 * checkbox listeners and onClick. Leaving the screen by back or by the navbar button reports
 * RESULT_OK.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ConfoimBuyFwbBean;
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

public class SettlementActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox mZfbPayCb;
    private CheckBox mWxPayCb;
    private CheckBox mXxPayCb;
    private CheckBox mXy;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private ImageView mSrcIv;
    private TextView mAddressTv;
    private TextView mPriceTv;
    private TextView mSingSumTv;
    private ImageView mWxIv;
    private ImageView mPayRl;
    private TextView mFinalPriceTv;
    private TextView mBuyNowTv;
    private TextView mFwbNameTv;
    private RelativeLayout mWxRl;
    private RelativeLayout mZfbRl;
    private RelativeLayout mXxRl;
    private ImageView mZfbIv;
    private TextView mReturnHomeTv;
    private TextView mContinueSingTv;
    private ImageView mResultIv;
    private Dialog result_dialog;
    private Dialog im_dialog;
    private Button mButton;
    /**
     * The package passed in as the "bean" extra; initData reads it straight away, so launching
     * without it throws a NullPointerException.
     */
    private ConfoimBuyFwbBean.DataBean.FwbBean fwbBean;
    private String price;
    /**
     * Package list from the server reply; it stays null until setBuyFwb succeeds, and buy now
     * refuses to continue while it is null.
     */
    private List<ConfoimBuyFwbBean.DataBean.FwbBean> fwbBeans;
    private String sale;
    /**
     * Starts at 0. The listeners set 2 for zfb and 3 for wx, and onClick can also set 1 for the xx
     * id. The value is forwarded to the next screen unchanged.
     */
    private int payType = 0;
    private TextView mMessageTv;
    private TextView mInfoTv;
    private TextView mTypeFwbTv;
    private double fwbPrice;
    private double finalprice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        initView();
    }


    @Override
    public void initView() {
        getRelativeNavbar().setNavbarBackGround(R.color.home_title_bg);
        mZfbPayCb = (CheckBox) findViewById(R.id.cb_zfb_pay);
        mWxPayCb = (CheckBox) findViewById(R.id.cb_wx_pay);
        mXxPayCb = (CheckBox) findViewById(R.id.cb_xx_pay);
        mXy = (CheckBox) findViewById(R.id.checkbox2);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mPhoneTv = (TextView) findViewById(R.id.tv_phone);
        mSrcIv = (ImageView) findViewById(R.id.iv_src);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mWxIv = (ImageView) findViewById(R.id.iv_wx);
        mPayRl = (ImageView) findViewById(R.id.rl_pay);
        mFinalPriceTv = (TextView) findViewById(R.id.tv_final_price);
        mBuyNowTv = (TextView) findViewById(R.id.tv_buy_now);
        mBuyNowTv.setOnClickListener(this);
        mFwbNameTv = (TextView) findViewById(R.id.tv_fwb_name);
        mWxRl = (RelativeLayout) findViewById(R.id.rl_wx);
        mWxRl.setOnClickListener(this);
        mZfbRl = (RelativeLayout) findViewById(R.id.rl_zfb);
        mZfbRl.setOnClickListener(this);
        mXxRl = (RelativeLayout) findViewById(R.id.rl_xx);
        mXxRl.setOnClickListener(this);
        mZfbIv = (ImageView) findViewById(R.id.iv_zfb);
        // Checking zfb unchecks wx, and the next listener does the reverse, so at most one of the
        // two stays checked. An uncheck changes nothing, so payType keeps its last value.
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
        getTitleBarText().setText("确认订单");
        getNavbarLeftBtn().setOnClickListener(this);
        fwbBean = (ConfoimBuyFwbBean.DataBean.FwbBean) getIntent().getSerializableExtra("bean");
        price = getIntent().getStringExtra("price");
        mNameTv.setText(fwbBean.getNames());
        if (!TextUtils.isEmpty(fwbBean.getFwb_src())) {
            Glide.with(this).load(fwbBean.getFwb_src()).into(mSrcIv);
        }
        mAddressTv.setText("医院:" + fwbBean.getHosp_name());

        // Always shows two decimals, for example 12.5 gives "12.50" and 3 gives "3.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数，不足的补0
        // A null or empty price shows 0.00; a non-numeric price would throw NumberFormatException.
        if (TextUtils.isEmpty(fwbBean.getPrice())) {
            fwbPrice = 0;
        } else {
            fwbPrice = Double.parseDouble(fwbBean.getPrice());
        }
        mPriceTv.setText("¥" + decimalFormat.format(fwbPrice));//返回的是String类型的
        // The final price comes from the separate "price" extra and is not worked out from
        // fwbPrice here.
        if (TextUtils.isEmpty(price)) {
            finalprice = 0;
        } else {
            finalprice = Double.parseDouble(price);
        }
        mFinalPriceTv.setText("¥ " + decimalFormat.format(finalprice));
        //设置是否显示支付宝,微信支付方式
        setBuyFwb();
    }

    /**
     * Sends a one-element JSON array, for example [{"fid":"12","idnum":"X"}], as the
     * Base64-encoded "information" parameter. The key order follows the HashMap.
     */
    private void setBuyFwb() {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("fid", fwbBean.getFwb_id());
        map.put("idnum", fwbBean.getId_number());
        List<Map> list = new ArrayList<>();
        list.add(map);
        String s = gson.toJson(list);
        PostRequest<ConfoimBuyFwbBean> request = OkGo.<ConfoimBuyFwbBean>post(IpManager.getInstance().getIp(HttpConstant.BUY_MORE_SERVICE_PACKAGE))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("information", Base64.encode(s))
                .tag(this);
        request.execute(new JsonCallback<ConfoimBuyFwbBean>(ConfoimBuyFwbBean.class, this) {
            @Override
            public void onSuccess(Response<ConfoimBuyFwbBean> response) {
                // Stored for buy now, which reads the ids and hospital data from this list rather
                // than from fwbBean.
                fwbBeans = response.body().getData().getFwb();
                sale = response.body().getData().getSale();
                ConfoimBuyFwbBean.DataBean date = response.body().getData();
                // Only "2" enables a checkbox and shows its active icon; any other value disables
                // it and shows the greyed icon. A null flag would throw a NullPointerException on
                // equals.
                if (date.getAliPay().equals("2")) {
                    mZfbIv.setBackground(getResources().getDrawable(R.drawable.icon_zfbzf_qyfw));
                    //  支付宝按钮可点击
                    mZfbPayCb.setEnabled(true);
                    mZfbPayCb.setClickable(true);
                } else {
                    mZfbIv.setBackground(getResources().getDrawable(R.drawable.icon_zfbzf_n_qyfw));
                    //  支付宝按钮不可点击
                    mZfbPayCb.setEnabled(false);
                    mZfbPayCb.setClickable(false);
                }
                if (date.getWxPay().equals("2")) {
                    mWxIv.setBackground(getResources().getDrawable(R.drawable.icon_wx_new));
                    //  微信按钮可点击
                    mWxPayCb.setEnabled(true);
                    mWxPayCb.setClickable(true);
                } else {
                    mWxIv.setBackground(getResources().getDrawable(R.drawable.icon_wxzf_n_qyfw));
                    //  微信按钮不可点击
                    mWxPayCb.setEnabled(false);
                    mWxPayCb.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unlike screens that call super.onClick, every id here, including the navbar button, is
        // handled only by this switch.
        switch (v.getId()) {
            case R.id.cb_wx_pay:
                if (mZfbPayCb.isChecked()) {
                    mZfbPayCb.setChecked(false);
                }
                payType = 3;
                break;
            case R.id.cb_xx_pay:
                payType = 1;
                break;
            case R.id.cb_zfb_pay:
                if (mWxPayCb.isChecked()) {
                    mWxPayCb.setChecked(false);
                }
                payType = 2;
                break;
            case R.id.relative_navbar_leftBtn:
                // The same code onBackPressed reports.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_buy_now:
                // The checks run in order: payment method, agreement checkbox, then loaded data.
                // Only the first failing check shows its toast.
                if (!mZfbPayCb.isChecked() && !mWxPayCb.isChecked() && !mXxPayCb.isChecked()) {
                    ToastUitl.show("请您选择支付方式!", Toast.LENGTH_SHORT);
                } else if (!mXy.isChecked()) {
                    ToastUitl.show("请您先选择签约服务协议才能进行签约服务!", Toast.LENGTH_SHORT);
                } else if (fwbBeans == null) {
                    ToastUitl.show("服务包信息加载中,请稍后再试!", Toast.LENGTH_SHORT);
                } else {
                    // The patient and hospital fields come from the first package, so an empty
                    // list throws IndexOutOfBoundsException here.
                    String id_number = fwbBeans.get(0).getId_number();
                    String hosp_name = fwbBeans.get(0).getHosp_name();
                    String names = fwbBeans.get(0).getNames();
                    String hosp_id = fwbBeans.get(0).getHosp_id();
                    final StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < fwbBeans.size(); i++) {
                        String fwb_id = fwbBeans.get(i).getFwb_id();
                        // i never reaches size inside the loop, so every id gets a comma after it;
                        // ids 7 and 9 give "7,9,".
                        if (i != fwbBeans.size()) {
                            stringBuilder.append(fwb_id + ",");
                        }
                    }
                    // Each value is Base64-encoded on its own and appended as a query parameter in
                    // this fixed order.
                    String url = IpManager.getInstance().getIp(HttpConstant.SIGN_DETPROTOCOL)
                            + "?idCardNumber=" + Base64.encode(id_number)
                            + "&name=" + Base64.encode(names)
                            + "&hospName=" + Base64.encode(hosp_name)
                            + "&hospId=" + Base64.encode(hosp_id)
                            + "&serviceBagIds=" + Base64.encode(stringBuilder.toString())
                            + "&token=" + Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken());
                    Bundle bundle = new Bundle();
                    // The cast throws ClassCastException if the runtime list does not implement
                    // Serializable.
                    bundle.putSerializable("fwbBeans", (Serializable) fwbBeans);
                    bundle.putString("sale", sale);
                    // The URL is passed under the key "00002", which the receiving screen must
                    // read by that same key.
                    bundle.putString("00002", url);
                    bundle.putInt("payType", payType);
                    startActivity(SignAgreementActivity.class, bundle);
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // RESULT_OK, the same as from the navbar button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
