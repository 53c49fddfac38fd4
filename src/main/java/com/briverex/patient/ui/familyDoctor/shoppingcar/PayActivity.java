/*
 * Shows an order confirmation for the service packages passed in through the intent, then places
 * the order and starts payment. The payment button does one of two things. With no order_id, it
 * sends the user to sign an agreement first, and the result at request code 111 feeds submit. With
 * an existing order, it calls submit straight away. submit picks one of three order requests and
 * stores the returned order_id, then either starts a WeChat payment or, for a zero total, sends
 * the local completion broadcast itself. MessageReceiver listens for that action, queries the
 * order by the stored order_id and moves on to PaySuccessActivity.
 */
package com.briverex.patient.ui.familyDoctor.shoppingcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.OrderResultBean;
import com.briverex.patient.bean.PayResultBean;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.Constants;
import com.briverex.patient.config.HttpConstants;
import com.briverex.patient.module.OrderModelIml;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.SignAgreementActivity;
import com.briverex.patient.utils.Aes;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class PayActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView mTvOrgni;
    private RecyclerView mRvPack;
    private CheckBox mCbPay;

    private PayPackAdapter payPackAdapter;
    /**
     * Packages to order, read from the "list" extra; bindEvent and submit index element 0, so the
     * list must hold at least one entry.
     */
    private ArrayList<ServicePackageBean> servicePackageBeanList;

    private String team_id;
    private String person_id;
    private String shopping_id;
    /**
     * Empty until an order exists; it comes from the intent when paying an existing order and is
     * overwritten by each successful submit, and MessageReceiver queries with whatever value it
     * holds at that moment.
     */
    private String order_id;
    /**
     * Order total parsed from the "money" string extra; a zero total skips payment in submit.
     */
    private BigDecimal money;
    private CheckBox mCbPayProtocol;
    private TextView mTvPayProtocol;
    private TextView mTvPackPrice;
    private MessageReceiver mMessageReceiver;
    private TextView mTvPayment;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        tvTitle.setText("确定订单");

        servicePackageBeanList = (ArrayList<ServicePackageBean>) getIntent().getSerializableExtra("list");
        team_id = getIntent().getStringExtra("team_id");
        person_id = getIntent().getStringExtra("person_id");
        shopping_id = getIntent().getStringExtra("shopping_id");
        order_id = getIntent().getStringExtra("order_id");

        // new BigDecimal throws if the extra is missing or not a plain number, e.g. "19.90" parses
        // but "¥19.90" does not.
        money = new BigDecimal(getIntent().getStringExtra("money"));

        mTvOrgni = findViewById(R.id.tv_orgni);
        mRvPack = findViewById(R.id.rv_pack);
        mCbPay = findViewById(R.id.cb_pay);
        mCbPayProtocol = findViewById(R.id.cb_pay_protocol);
        mTvPayProtocol = findViewById(R.id.tv_pay_protocol);
        mTvPackPrice = findViewById(R.id.tv_pack_price);

        findViewById(R.id.iv_back).setOnClickListener(onClickListenerWrapper);
        findViewById(R.id.tv_payment).setOnClickListener(onClickListenerWrapper);

        mRvPack.setLayoutManager(new LinearLayoutManager(this));
        payPackAdapter = new PayPackAdapter(R.layout.item_shopping_pack);
        mRvPack.setAdapter(payPackAdapter);
    }

    @Override
    protected void bindEvent() {
        // Only the first package's hospital name is shown; an empty list throws here.
        mTvOrgni.setText(servicePackageBeanList.get(0).getHosp_name());
        payPackAdapter.setNewData(servicePackageBeanList);

        // The pattern gives at most two decimals and no trailing zeros: a total of 30.00 prints
        // "¥30", 19.9 prints "¥19.9".
        DecimalFormat formatter = new DecimalFormat("¥#.##");
        mTvPackPrice.setText(formatter.format(money));

        mTvPayProtocol.setOnClickListener(onClickListenerWrapper);
    }

    /**
     * Views here are wired to onClickListenerWrapper, so this override is left empty.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Routes clicks by view id for the back, payment and payment-protocol views.
     */
    OnClickListenerWrapper onClickListenerWrapper = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_payment:
                    // No order yet: sign the agreement first, otherwise pay the existing order
                    if (StringUtils.isEmpty(order_id)) {
                        // Builds {token, data:[{person_id, product_id}, ...]} with one entry per
                        // package, runs it through Aes.encryptStr and sends it as the json query
                        // parameter of the protocol URL.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("token", SharedPreferencesUtils.getInstance().getToken());
                        JsonArray jsonArray = new JsonArray();
                        for (int i = 0; i < servicePackageBeanList.size(); i++) {
                            JsonObject jsonObject1 = new JsonObject();
                            jsonObject1.addProperty("person_id", servicePackageBeanList.get(i).getPerson_id());
                            jsonObject1.addProperty("product_id", servicePackageBeanList.get(i).getId());
                            jsonArray.add(jsonObject1);
                        }
                        jsonObject.add("data", jsonArray);

                        // Forwards the extras this screen received plus the url, so the agreement
                        // screen gets the same order data; 111 is the request code checked in
                        // onActivityResult.
                        Bundle bundle = getIntent().getExtras();
                        bundle.putString("url", HttpConstants.URL_PROTOCOL + "?json=" + Aes.encryptStr(jsonObject.toString()));
                        startActivityForResult(SignAgreementActivity.class, bundle, 111);
                    } else {
                        submit("");
                    }
                    break;
                case R.id.tv_pay_protocol:
                    // Opens the fixed payment-protocol page in a WebView screen, separate from the
                    // agreement signed before ordering.
                    Bundle bundle = new Bundle();
                    bundle.putString("mUrl", HttpConstants.URL_PROTOCOL_PAY);
                    bundle.putString("mTitle", "支付协议");
                    startActivity(WebViewActivity.class, bundle);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the agreement screen continues to submit, using its "path"
        // extra; any other result creates no order.
        if (111 == requestCode && RESULT_OK == resultCode) {
            submit(data.getStringExtra("path"));
        }

    }

    /**
     * path is the agreement result, or empty when paying an existing order. Request choice: with
     * order_id set, buyByOrder pays that order; otherwise, with shopping_id set, buyByCart orders
     * the cart; otherwise buy orders the first package alone with quantity "1". Example: empty
     * order_id and shopping_id "s1" takes buyByCart.
     */
    private void submit(String path) {
        // Registering before the request means the zero-total broadcast sent from onSuccess is
        // received; repeated calls keep the one existing receiver.
        registerMessageReceiver();
        showLoadingDialog();
        (StringUtils.isEmpty(order_id) ? (StringUtils.isEmpty(shopping_id) ? OrderModelIml.getInstance().buy(servicePackageBeanList.get(0).getHosp_id(), team_id, person_id, servicePackageBeanList.get(0).getId(), "1", money.toString(), path) : OrderModelIml.getInstance().buyByCart(shopping_id, path, money.toString())) : OrderModelIml.getInstance().buyByOrder(order_id, money.toString()))
                .subscribe(new MyObserve<OrderResultBean>(this) {
                    @Override
                    protected void onSuccess(OrderResultBean data) {
                        // Stored so MessageReceiver can query this order once the completion
                        // broadcast arrives.
                        order_id = data.getOrder_id();
                        // compareTo rather than equals, so "0" and "0.00" both count as zero.
                        if (money.compareTo(BigDecimal.ZERO) == 0) {
                            Intent intent = new Intent(Constants.ACTION_BROADCAST_FILTER);
                            //发送 一个 无序广播
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        } else {
                            wxpay(data);
                        }
                    }
                });
    }

    /**
     * Copies the prepay fields from OrderResultBean unchanged into a PayReq and sends it through a
     * WeChat API instance registered with the returned appid.
     */
    private void wxpay(OrderResultBean data) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp(data.getAppid());
        // Shows a warning when WeChat is not installed or its supported API level is below
        // 0x22000001.
        if (!(wxapi.isWXAppInstalled() && wxapi.getWXAppSupportAPI() >= 0x22000001)) {
            showToast("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
        }
        PayReq payReq = new PayReq();
        payReq.appId = data.getAppid();
        payReq.partnerId = data.getPartnerid();
        payReq.prepayId = data.getPrepayid();
        payReq.packageValue = data.getPackageValue();
        payReq.nonceStr = data.getNoncestr();
        payReq.timeStamp = data.getTimestamp();
        payReq.sign = data.getSign();
        wxapi.sendReq(payReq);
    }

    public void registerMessageReceiver() {
        // The null check registers one receiver per activity however often submit runs; onDestroy
        // removes it.
        if (mMessageReceiver == null) {
            mMessageReceiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            filter.addAction(Constants.ACTION_BROADCAST_FILTER);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
        }


    }

    /**
     * Confirms the order with the server before showing the success page; jumpType 0 tells
     * PaySuccessActivity this was an order payment.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Constants.ACTION_BROADCAST_FILTER.equals(action)) {

                // Query the order result and open the success page
                OrderModelIml.getInstance().orderQuery(order_id).subscribe(new MyObserve<PayResultBean>(PayActivity.this) {
                    @Override
                    protected void onSuccess(PayResultBean data) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", data);
                        bundle.putInt("jumpType", 0);
                        startActivity(PaySuccessActivity.class, bundle);
                        // Closing this screen keeps back navigation from returning to the paid
                        // order.
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A receiver exists only if submit ran, so there may be nothing to remove.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(PayActivity.this).unregisterReceiver(mMessageReceiver);

        }
    }
}
