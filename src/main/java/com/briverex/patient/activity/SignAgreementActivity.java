/*
 * Runs the sign-and-pay flow for one or more service packages. The agreement page is loaded in a
 * WebView, and tapping agree opens a signature pad for result code 111. The returned signature
 * file is uploaded, and the server path of the upload is sent with the package list, amount and
 * pay type to the signing endpoint. That reply's payType decides whether Alipay ("2"), WeChat Pay
 * ("3") or no in-app payment follows, and every branch ends on ServicePackagePayResultActivity
 * with the order id. orderId is written by the signing reply and read by the payment callbacks, so
 * those callbacks depend on the signing request having succeeded first.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ConfoimBuyFwbBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.ui.familyDoctor.servicepackage.SignaturePadActivity;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.wxapi.WXPay;
import com.briverex.patient.wxapi.WXPayInfoImpli;
import com.selnevo.alipay.alipay.AliPay;
import com.selnevo.alipay.alipay.AlipayInfoImpli;
import com.selnevo.alipay.alipay.EasyPay;
import com.selnevo.alipay.alipay.IPayCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约协议
 */
public class SignAgreementActivity extends BaseActivity {
    private WebView mXyWebview;
    private TextView mAgreeTv;
    private ArrayList arrayList;
    /**
     * Read from the intent with -1 when absent, then sent as a string in the signing request. The
     * reply carries its own payType string, which chooses the payment branch.
     */
    private int payType;
    /**
     * Set in onActivityResult just before UpLoadFile, which sends it as the upload's file.
     */
    private File signature;
    private List<Map> list;
    private String names;
    /**
     * The packages being signed, taken from the intent. Each entry yields one map in initData and
     * one in getConfimMoreSing.
     */
    private List<ConfoimBuyFwbBean.DataBean.FwbBean> bean;
    /**
     * The amount to charge, from the intent. It is replaced with "1" when null or empty at the
     * time of signing.
     */
    private String sale;
    /**
     * Filled from the signing reply. Every payment callback and the direct result-screen branch
     * put it in the result bundle.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_agreement);
        // Puts the Alipay SDK into its sandbox environment before any payment can start from this
        // screen.
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        //沙箱环境
        initView();
    }

    @Override
    public void initView() {
        mXyWebview = findViewById(R.id.webview_xy);
        mAgreeTv = findViewById(R.id.tv_agree);

        mAgreeTv.setOnClickListener(this);

    }

    @Override
    public void initData() {
        getTitleBarText().setText("签约协议");
        // The agreement page URL comes from this intent extra and is loaded into the WebView
        // below.
        String murl = getIntent().getStringExtra("00002");
         sale = getIntent().getStringExtra("sale");
        payType = getIntent().getIntExtra("payType", -1);

        bean = (List<ConfoimBuyFwbBean.DataBean.FwbBean>) getIntent().getSerializableExtra("fwbBeans");

        list = new ArrayList<>();
        arrayList = new ArrayList();

        mXyWebview.loadUrl(murl);

        // For each package, a map of id number and package id goes into list, and the package id
        // alone goes into arrayList.
        for (int i = 0; i < bean.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("idnum", bean.get(i).getId_number());
            map.put("tid", bean.get(i).getFwb_id());

            list.add(map);
            arrayList.add(bean.get(i).getFwb_id());
        }


    }

    /**
     * Builds one map per package with keys fid, sid and idnum, then posts everything
     * Base64-encoded to the signing endpoint along with the uploaded signature path.
     */
    private void getConfimMoreSing(String path) {

        List<Map> mlist = new ArrayList<>();

        for (int i = 0; i < bean.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("fid", bean.get(i).getFwb_id());
            map.put("sid", bean.get(i).getSid());
            map.put("idnum", bean.get(i).getId_number());
            mlist.add(map);
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()));
        // The list is sent in Java's toString form, not JSON. For one package it looks like
        // "[{fid=…, sid=…, idnum=…}]", with key order following HashMap iteration.
        httpParams.put("information", Base64.encode(mlist.toString()));
        // The default is written back into the field, so a later call also sends "1".
        if (TextUtils.isEmpty(sale)) {
            sale = "1";
        }
        httpParams.put("money", Base64.encode(sale));
        httpParams.put("type", Base64.encode("android"));
        httpParams.put("signFilePath", Base64.encode(path));
        httpParams.put("payType", Base64.encode(String.valueOf(payType)));

        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.COMMIT_FWB_SINGLE))
                .isSpliceUrl(true)
                .params(httpParams)
                .tag(this)
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");

                            // "000000" is the success code. Any other result shows the server's
                            // message as a toast and stops.
                            if ("000000".equals(result)) {
                                // This local string shadows the int field and holds the server's
                                // choice of payment channel, not the value from the intent.
                                String payType = jsonObject.getString("payType");
                                orderId = jsonObject.getString("orderId");
                                // For Alipay, the order string in data.sign is handed to pay. For
                                // WeChat, the whole data object is mapped with fastjson onto
                                // WXPayInfoImpli.
                                if ("2".equals(payType)) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    String sign = dataObject.getString("sign");
                                    pay(sign);
                                } else if ("3".equals(payType)) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    WXPayInfoImpli wxPayInfoImpli = com.alibaba.fastjson.JSONObject.parseObject(dataObject.toString(), WXPayInfoImpli.class);
                                    wxpay(wxPayInfoImpli);

                                } else {
                                    //跳转到支付结果界面
                                    Bundle bundle = new Bundle();
                                    // Any other payType, such as one needing no in-app payment,
                                    // goes straight to the result screen. payType is added only
                                    // when it is non-empty.
                                    if (!TextUtils.isEmpty(payType)) {
                                        bundle.putString("payType", payType);
                                    }
                                    bundle.putString("orderId", orderId);
                                    startActivity(ServicePackagePayResultActivity.class, bundle);
                                }
                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);

                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON or lacks an expected key is only
                            // printed. The user sees no message and the flow stops here.
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data and request code 111 continues. Both match the signature pad
        // launched in onClick.
        if (data != null) {
            if (requestCode == 111) {
                //通过回调得到的签名文件的所在位置，调用接口，上传文件

                String file = data.getStringExtra("file");
                // The pad returns the signature's local file path in the "file" extra.
                signature = new File(file);
                UpLoadFile();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_agree:
                // Request code 111 is the one onActivityResult checks before uploading the
                // signature.
                startActivityForResult((SignaturePadActivity.class), 111);

                break;
            default:
                break;
        }

    }

    /**
     * Uploads the signature file, then on success passes the returned server path to
     * getConfimMoreSing. This makes the upload the required step before signing.
     */
    private void UpLoadFile() {
        // Passing a File as a param makes OkGo send a multipart body. appFlag and moduleFlag
        // travel Base64-encoded beside the token.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.FILE_UP_LOAD))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("appFlag", Base64.encode("2"))
                .params("files", signature)
                .params("moduleFlag", Base64.encode("sign"))
                .execute(new JsonCallback<String>(String.class, this) {

                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String message = jsonObject.getString("message");
                            String result = jsonObject.getString("result");
                            if ("000000".equals(result)) {//success为"000000"

                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                String path = dataObject.getString("path");
                                Log.e("path",path);

                                // The path from data.path is what the signing request sends as
                                // signFilePath.
                                getConfimMoreSing(path);
                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure here tells the user the signature upload failed.
                            // This differs from the signing reply, which only prints the error.
                            ToastUitl.show("签名上传失败,请稍后再试!", Toast.LENGTH_SHORT);
                        }

                    }
                });
    }

    //支付宝支付
    private void pay(String sing) {
        // The server-signed order string becomes the order info for the Alipay payment run through
        // EasyPay.
        AliPay payInstance = new AliPay();
        AlipayInfoImpli alipayInfo = new AlipayInfoImpli();//实现AlipayInfo()接口
        alipayInfo.setOrderInfo(sing);
        EasyPay.pay(payInstance, SignAgreementActivity.this, alipayInfo, new IPayCallback() {
            // Success and failure open the result screen with identical extras, so that screen
            // cannot tell them apart from the bundle alone.
            @Override
            public void success() {
                //订单交易成功
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "2");
                startActivity(ServicePackagePayResultActivity.class, bundle);
            }

            @Override
            public void failed() {

                //支付失败
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "2");
                startActivity(ServicePackagePayResultActivity.class, bundle);
            }

            // Cancelling also opens the result screen after a toast. The extra tag "cancelAlipay"
            // is the only thing marking the cancel case.
            @Override
            public void cancel() {
                ToastUitl.show("支付取消", Toast.LENGTH_SHORT);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "2");
                bundle .putString("tag","cancelAlipay");
                startActivity(ServicePackagePayResultActivity.class, bundle);
            }
        });
    }

    //微信支付
    private void wxpay(WXPayInfoImpli wxPayInfoImpli) {
        // The WeChat app id comes from the server's payment data and is used to get the WXPay
        // instance.
        String wxAppId = wxPayInfoImpli.getAppid();  //传入注册的微信appId
        WXPay payInstance = WXPay.getInstance(SignAgreementActivity.this, wxAppId);
        EasyPay.pay(payInstance, SignAgreementActivity.this, wxPayInfoImpli, new IPayCallback() {
            // As with Alipay, success and failure send the same bundle with payType "3" to the
            // result screen.
            @Override
            public void success() {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "3");
                startActivity(ServicePackagePayResultActivity.class, bundle);
            }

            @Override
            public void failed() {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "3");
                startActivity(ServicePackagePayResultActivity.class, bundle);

            }

            // Cancel adds tag "wxpay" so the result screen can distinguish it from a plain success
            // or failure.
            @Override
            public void cancel() {
                ToastUitl.show("支付取消", Toast.LENGTH_SHORT);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "3");
                bundle .putString("tag","wxpay");
                startActivity(ServicePackagePayResultActivity.class, bundle);
            }
        });

    }
}
