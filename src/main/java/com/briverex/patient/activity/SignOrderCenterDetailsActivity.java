/*
 * Shows the details of one signing-service order and lets the user pay for it, cancel it, or open
 * its refund screens. The order arrives as a serializable bean in the launching Intent. initData
 * fills the header, order fields and package list from that bean, then picks a layout from its
 * state code. Its key side effects are a payment countdown for unpaid orders and loading the list
 * of cancel reasons. The two bottom-sheet dialogs feed the network calls: the cancel dialog leads
 * to commit, and the pay dialog leads to reQuest and then reQuestPay. Payment then hands off to
 * the Alipay or WeChat Pay SDK through EasyPay, and every outcome ends on
 * ServicePackagePayResultActivity.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.adapter.ConsultAdapter;
import com.briverex.patient.adapter.SignOrderContentChilderAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.BecauseCancelBean;
import com.briverex.patient.bean.SignStateDetailsBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.TimeUtil;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.wxapi.WXPay;
import com.briverex.patient.wxapi.WXPayInfoImpli;
import com.selnevo.alipay.alipay.AliPay;
import com.selnevo.alipay.alipay.AlipayInfoImpli;
import com.selnevo.alipay.alipay.EasyPay;
import com.selnevo.alipay.alipay.IPayCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single signing order; it is its own click listener by declaration, but every view
 * here uses an anonymous listener instead.
 */
public class SignOrderCenterDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBgIv;//状态背景
    private TextView mBackIv;//返回
    private TextView mSuccessTv;//订单状态
    private TextView mSuccessBecauseTv;//状态说明
    private ImageView mBack2Iv;//返回
    private View mView;//界限View
    private ImageView mHeadIv;//头像icon
    private TextView mHeadPhotoIv;//姓名
    private TextView mSignTeamTv;//身份证号
    private RecyclerView mViewRcycler;
    private TextView mOrderNumTv;//订单编号
    private TextView mOrderCreateDateTv;//创建时间
    private TextView mPayTypeTv;//支付方式
    private TextView mPayTimeTv;//支付时间
    private TextView mLSHTv;//流水号
    private TextView mSHTimeTv;//审核时间
    private TextView mSHResultTv;//审核结果
    private TextView mSeviceOverTv;//服务有效期
    private TextView mXYTv;//签约协议
    private RelativeLayout mRelayoutXY;
    private TextView mCancelOrderTv;//取消订单
    private TextView mPayTv;//支付
    private ConstraintLayout mConstraintLayout;
    private TextView mPay2Tv;
    private TextView mCancelOrder2Tv;
    private ConstraintLayout mConstraintLayout2;
    private TextView mTotalPriceTv;//总价钱

    private ImageView mWxIv;
    private CheckBox mWxPayCb;
    private ImageView mZfbIv;
    private CheckBox mZfbPayCb;
    private TextView mNoCancelTv2;
    private TextView mYesCancelTv2;

    /**
     * Chosen payment channel sent to the pay request: 2 means Alipay and 3 means WeChat, matching
     * the payType branches in reQuestPay's response.
     */
    private int payType;
    /**
     * Cancel reasons loaded by initreQuest; the selection listener indexes into this list with the
     * adapter position, so it must match what was passed to commentAdapter.setList.
     */
    private List<BecauseCancelBean.DataBean> data;
    /**
     * Created only for state "1"; cancelled in onDestroy and onNewIntent so a late onFinish cannot
     * send another cancel request.
     */
    private CountDownTimer countDownTimer;

    private ConsultAdapter commentAdapter;
    /**
     * Text of the cancel reason picked in the dialog; it is sent to commit and later shown as the
     * closing reason in onNewIntent.
     */
    private String becauseString;
    /**
     * State code of the order from the bean; it stays "" when the bean has none, which makes the
     * switch in initData fall through to default and leave the layout untouched.
     */
    private String state = "";
    /**
     * The order bean read from the Intent extra "order_id"; it is passed unchanged to the refund
     * screens and read again by the payment requests.
     */
    private SignStateDetailsBean.DataBean dateBean;
    private String order_id;
    /**
     * Order creation time in TimeUtil.dateFormatYMDHMS form; initDtaeTime derives the payment
     * deadline from it.
     */
    private String create_date;
    private String dis_agree_reason;
    /**
     * Cancel-reason bottom sheet, built once in initView and reused on every open; commit
     * dismisses it after a successful cancel.
     */
    private Dialog im_dialog;
    /**
     * Order id from the server; it is set only by the "000000" branch of reQuestPay and then
     * forwarded to the payment result screen.
     */
    private String orderId;
    /**
     * Payment bottom sheet; it is rebuilt on each tap of the pay button, which rebinds the
     * checkbox fields to the new dialog's views.
     */
    private Dialog im_dialog2;
    /**
     * Order tid, used as the orderId parameter when the order is cancelled.
     */
    private String tid;
    /**
     * Agreement page address built in initData; the agreement row opens it in WebViewActivity.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_order_center_details);
        // initView needs the layout set above, because every findViewById inside it resolves
        // against this content view.
        initView();

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks do not write to views and its onFinish does not post a
        // cancel request after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 计算剩余支付时间
     */
    private void initDtaeTime() {
        //当前时间
        String currentDate = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
        //支付截止时间
        String s = TimeUtil.addDateMinut(create_date, 24);
        //截止时间 与 当前时间差值
        Long datelongMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS, s);
        Long currentMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS, currentDate);
        // Milliseconds left until the deadline: the deadline and the current time are both parsed
        // with the same format and then subtracted. For example, a deadline 90000 ms ahead gives
        // time = 90000, and the timer then ticks for about 90 seconds.
        time = datelongMills - currentMills;
    }

    /**
     * Stays null until initDtaeTime runs; it is unboxed when the CountDownTimer is created, so
     * that step must follow initDtaeTime.
     */
    private Long time;


    @Override
    public void initView() {
        // The shared navigation bar from BaseActivity is hidden, and the screen's own back views
        // are used instead.
        getRelativeNavbar().setVisibility(View.GONE);
        mBgIv = (ImageView) findViewById(R.id.iv_bg);
        mBackIv = (TextView) findViewById(R.id.iv_back);
        mSuccessTv = (TextView) findViewById(R.id.tv_success);
        mSuccessBecauseTv = (TextView) findViewById(R.id.tv_success_because);
        mBack2Iv = (ImageView) findViewById(R.id.iv_back2);
        mView = (View) findViewById(R.id.view);
        mHeadIv = (ImageView) findViewById(R.id.iv_head);
        mHeadPhotoIv = (TextView) findViewById(R.id.iv_head_photo);
        mSignTeamTv = (TextView) findViewById(R.id.tv_sign_team);
        mViewRcycler = (RecyclerView) findViewById(R.id.rcycler_view);
        mOrderNumTv = (TextView) findViewById(R.id.tv_order_num);
        mOrderCreateDateTv = (TextView) findViewById(R.id.tv_order_create_date);
        mPayTypeTv = (TextView) findViewById(R.id.tv_pay_type);
        mPayTimeTv = (TextView) findViewById(R.id.tv_pay_time);
        mLSHTv = (TextView) findViewById(R.id.tv_l_s_h);
        mSHTimeTv = (TextView) findViewById(R.id.tv_s_h_time);
        mSHResultTv = (TextView) findViewById(R.id.tv_s_h_result);
        mSeviceOverTv = (TextView) findViewById(R.id.tv_sevice_over);
        mXYTv = (TextView) findViewById(R.id.tv_x_y);
        // Vertical list for the package detail rows; initData later attaches its adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewRcycler.setLayoutManager(linearLayoutManager);
        mCancelOrderTv = (TextView) findViewById(R.id.tv_cancel_order);
        mTotalPriceTv = (TextView) findViewById(R.id.tv_total_price2);
        mPayTv = (TextView) findViewById(R.id.tv_pay);
        mRelayoutXY = (RelativeLayout) findViewById(R.id.rl_xy);

        mBack2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mConstraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        mPay2Tv = (TextView) findViewById(R.id.tv_pay2);
        mCancelOrder2Tv = (TextView) findViewById(R.id.tv_cancel_order2);
        mConstraintLayout2 = (ConstraintLayout) findViewById(R.id.constraintLayout2);

        // The cancel dialog's content view and listeners are set up once here; only its list data
        // is refreshed each time it opens.
        im_dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_sign, null);
        RecyclerView mRecycler = view.findViewById(R.id.recycler);
        TextView mNoCancelTv = (TextView) view.findViewById(R.id.tv_no_cancel);
        TextView mYesCancelTv = (TextView) view.findViewById(R.id.tv_yes_cancel);
        im_dialog.getWindow().setGravity(Gravity.BOTTOM);

        //设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(SignOrderCenterDetailsActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);
        // Adapter for the reason list; the dialog only uses it in single-select mode, so only one
        // reason is held at a time.
        commentAdapter = new ConsultAdapter(SignOrderCenterDetailsActivity.this);
        mRecycler.setAdapter(commentAdapter);
        im_dialog.setContentView(view);
        commentAdapter.setSelectMode(GoodBaseAdapter.SelectMode.SINGLE_SELECT);

        mNoCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_dialog.dismiss();
            }
        });
        mYesCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming without a reason only shows a toast; commit runs only once
                // becauseString has text.
                if (StringTools.hasNull(becauseString)) {
                    ToastUitl.show("请选择取消原因!", Toast.LENGTH_SHORT);
                } else {
                    commit(tid, becauseString);
                }
            }
        });

        mPay2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay dialog is rebuilt on every tap, so the enabled and checked states from
                // an earlier open are not carried over.
                im_dialog2 = new Dialog(SignOrderCenterDetailsActivity.this, R.style.ActionSheetDialogStyleWhite);
                View view = LayoutInflater.from(SignOrderCenterDetailsActivity.this).inflate(R.layout.dialog_pay_sign, null);
                im_dialog2.setContentView(view);
                im_dialog2.getWindow().setGravity(Gravity.BOTTOM);
                // The local initView(view) rebinds mWxIv, mZfbIv and the checkboxes to this new
                // dialog; reQuest writes to those fields when its response arrives.
                initView(view);

                // The dialog is not shown here; reQuest shows it only after the server replies
                // with which payment methods are available.
                reQuest();
            }

            private void initView(@NonNull View view) {
                mWxIv = (ImageView) view.findViewById(R.id.iv_wx);
                mWxPayCb = (CheckBox) view.findViewById(R.id.cb_wx_pay);
                mZfbIv = (ImageView) view.findViewById(R.id.iv_zfb);
                mZfbPayCb = (CheckBox) view.findViewById(R.id.cb_zfb_pay);
                mNoCancelTv2 = (TextView) view.findViewById(R.id.tv_no_cancel2);
                mYesCancelTv2 = (TextView) view.findViewById(R.id.tv_yes_cancel2);

                mNoCancelTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        im_dialog2.dismiss();
                    }
                });
                mYesCancelTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When both boxes are checked, Alipay takes precedence; with neither
                        // checked, a toast is shown and no request is sent.
                        if (mZfbPayCb.isChecked()) {
                            payType = 2;
                        } else if (mWxPayCb.isChecked()) {
                            payType = 3;
                        } else {
                            ToastUitl.show("请选择支付方式!", Toast.LENGTH_SHORT);
                            return;
                        }
                        reQuestPay();
                    }
                });

                mZfbPayCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The two click handlers keep the boxes mutually exclusive by unchecking
                        // the other box and recording the matching payType.
                        if (mWxPayCb.isChecked()) {
                            mWxPayCb.setChecked(false);
                        }
                        payType = 2;

                    }
                });
                mWxPayCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mZfbPayCb.isChecked()) {
                            mZfbPayCb.setChecked(false);
                        }
                        payType = 3;

                    }
                });
            }


        });


        // -1 starts the list with no reason selected, so becauseString stays unset until the user
        // taps a row.
        commentAdapter.setSelected(-1);
        commentAdapter.setOnItemSelectListener(new GoodBaseAdapter.OnItemSelectListener() {
            @Override
            public void onSelected(int itemPosition) {
                // Looks up the reason text by position in data; this relies on data being the same
                // list that was handed to the adapter when the dialog opened.
                becauseString = data.get(itemPosition).getText();
            }
        });

        mCancelOrder2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The latest reason list is pushed into the adapter each time, because initreQuest
                // may finish after initView has run.
                commentAdapter.setList(data);
                im_dialog.show();
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = im_dialog.getWindow().getAttributes();
                // Stretches the bottom sheet to the full display width; this works only after
                // show(), once the dialog's window attributes are in effect.
                lp.width = display.getWidth(); //设置宽度
                im_dialog.getWindow().setAttributes(lp);
            }
        });
        mRelayoutXY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // WebViewActivity receives the address and page title through the keys "mUrl" and
                // "mTitle".
                bundle.putString("mUrl", url);
                bundle.putString("mTitle", "签约协议");
                startActivity(WebViewActivity.class, bundle);
            }
        });

        mCancelOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label acts as its mode. initData sets it per state: cancelling with
                // the original label, "申请退款" for refund requests, and the three refund labels for
                // the refund-status screen.
                if (mCancelOrderTv.getText().equals("取消订单")) {
                    commentAdapter.setList(data);
                    im_dialog.show();
                    WindowManager windowManager = getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = im_dialog.getWindow().getAttributes();
                    lp.width = display.getWidth(); //设置宽度
                    im_dialog.getWindow().setAttributes(lp);
                } else if (mCancelOrderTv.getText().equals("申请退款")) {
                    Intent intent = new Intent(SignOrderCenterDetailsActivity.this, DrawBackActivity.class);
                    // Both refund screens receive the whole order bean under the key "order_id",
                    // not just the id.
                    intent.putExtra("order_id", dateBean);
                    startActivity(intent);
                } else if (mCancelOrderTv.getText().equals("退款中") || mCancelOrderTv.getText().equals("退款失败") ||
                        mCancelOrderTv.getText().equals("退款成功")) {
                    Intent intent = new Intent(SignOrderCenterDetailsActivity.this, RefundRequestActivity.class);
                    intent.putExtra("order_id", dateBean);
                    startActivity(intent);
                }
            }
        });
    }

    private void reQuestPay() {
        // Every parameter, including the token and amount, is Base64-encoded before it is sent;
        // the tid and money come from dateBean, so initData must already have run.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SHROTLY_PAY)).isSpliceUrl(true)
                .tag(this).params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
        .params("tid", Base64.encode(dateBean.getTid()))
        .params("payType", Base64.encode(String.valueOf(payType)))
        .params("type",Base64.encode("android"))
        .params("money",Base64.encode(dateBean.getMoney()))
                .execute(new JsonCallback<String>(String.class, SignOrderCenterDetailsActivity.this) {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 String body = response.body();
                                 try {
                                     JSONObject jsonObject = new JSONObject(body);
                                     String result = jsonObject.getString("result");
                                     String message = jsonObject.getString("message");
                                     // "payOnline" carries its own payType: "2" supplies an Alipay
                                     // order string in data.sign, "3" supplies WeChat fields in
                                     // data, and any other value goes straight to the result
                                     // screen.
                                     if (result.equals("payOnline")) {
                                         String payType = jsonObject.getString("payType");
                                         if ("2".equals(payType)) { //支付宝
                                             String sign = jsonObject.getJSONObject("data").getString("sign");
                                             pay(sign);
                                         } else if ("3".equals(payType)) {
                                             JSONObject data = jsonObject.getJSONObject("data");
                                             // fastjson maps the data object onto WXPayInfoImpli
                                             // so that its fields line up with what the WeChat SDK
                                             // call needs.
                                             WXPayInfoImpli wxPayInfoImpli = com.alibaba.fastjson.JSONObject.parseObject(data.toString(), WXPayInfoImpli.class);
                                             wxpay(wxPayInfoImpli);
                                         } else {
                                             Bundle bundle = new Bundle();
                                             bundle.putString("orderId", orderId);
                                             startActivity(ServicePackagePayResultActivity.class, bundle);
                                         }

                                     } else if ("000000".equals(result)) { //微信统一下单

                                         // In this branch the server also returns orderId, which
                                         // is stored so the payment callbacks can pass it to the
                                         // result screen.
                                         orderId = jsonObject.getString("orderId");
                                         JSONObject data = jsonObject.getJSONObject("data");
                                         WXPayInfoImpli wxPayInfoImpli = com.alibaba.fastjson.JSONObject.parseObject(data.toString(), WXPayInfoImpli.class);
                                         wxpay(wxPayInfoImpli);
                                     } else {
                                         ToastUitl.show(message, Toast.LENGTH_SHORT);
                                     }

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                                 // Runs after a handled response or a JSON parse failure alike, so
                                 // the pay dialog closes whichever branch was taken.
                                 im_dialog2.dismiss();
                             }
                         }
                );
    }

    private void pay(String sing) {
        // Wraps the server-signed order string and starts the Alipay flow through EasyPay.
        AliPay payUtil = new AliPay();
        AlipayInfoImpli alipayInfoImpli = new AlipayInfoImpli();
        alipayInfoImpli.setOrderInfo(sing);
        // Success and failure both open the result screen with payType "2"; cancel also shows a
        // toast and adds the tag "cancelAlipay" and the amount.
        EasyPay.pay(payUtil, this, alipayInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "2");
                startActivity(ServicePackagePayResultActivity.class, bundle);
            }

            @Override
            public void failed() {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "2");
                startActivity(ServicePackagePayResultActivity.class, bundle);
            }

            @Override
            public void cancel() {
                ToastUitl.show("支付取消", Toast.LENGTH_SHORT);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "2");
                bundle.putString("tag", "cancelAlipay");
                bundle.putString("money", dateBean.getMoney());
                startActivity(ServicePackagePayResultActivity.class, bundle);

            }
        });
    }

    private void wxpay(WXPayInfoImpli wxPayInfoImpli) {
        String wxAppId = wxPayInfoImpli.getAppid();
        // The WeChat app id comes from the server response rather than from local config, and
        // WXPay.getInstance is keyed by it.
        WXPay wxPay = WXPay.getInstance(this, wxAppId);
        // The same three-way mapping as pay, with payType "3"; a cancel adds the tag "wxpay" and
        // the amount.
        EasyPay.pay(wxPay, this, wxPayInfoImpli, new IPayCallback() {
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

            @Override
            public void cancel() {
                ToastUitl.show("支付取消", Toast.LENGTH_SHORT);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("payType", "3");
                bundle.putString("tag", "wxpay");
                bundle.putString("money", dateBean.getMoney());
                startActivity(ServicePackagePayResultActivity.class, bundle);
            }
        });
    }

    private void reQuest() {//签约订单_查询可用支付方式
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.IF_PAY)).isSpliceUrl(true)
                .tag(this).params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
        .params("tid", Base64.encode(dateBean.getTid()))
                .execute(new JsonCallback<String>(String.class, SignOrderCenterDetailsActivity.this) {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 String body = response.body();
                                 try {
                                     JSONObject jsonObject = new JSONObject(body);
                                     String result = jsonObject.getString("result");
                                     String message = jsonObject.getString("message");
                                     // On "000000" the response flags which channels to offer; any
                                     // other result shows the server message and never opens the
                                     // dialog.
                                     if ("000000".equals(result)) {
                                         String wxPay = jsonObject.getString("wxPay");
                                         String aliPay = jsonObject.getString("aliPay");
                                         // A flag of "1" switches that channel to its alternate
                                         // icon and disables its checkbox, so the user cannot
                                         // select it.
                                         if ("1".equals(aliPay)) {
                                             mZfbIv.setBackground(getResources().getDrawable(R.drawable.icon_zfbzf_n_qyfw));
                                             mZfbPayCb.setEnabled(false);
                                         }
                                         if ("1".equals(wxPay)) {
                                             mWxIv.setBackground(getResources().getDrawable(R.drawable.icon_wxzf_n_qyfw));
                                             mWxPayCb.setEnabled(false);
                                         }
                                         // The dialog is shown only after availability has been
                                         // applied, so the user never sees a channel that is about
                                         // to be disabled.
                                         im_dialog2.show();

                                         WindowManager windowManager = getWindowManager();
                                         Display display = windowManager.getDefaultDisplay();
                                         WindowManager.LayoutParams lp = im_dialog2.getWindow().getAttributes();
                                         lp.width = display.getWidth(); //设置宽度
                                         im_dialog2.getWindow().setAttributes(lp);
                                     } else {
                                         ToastUitl.show(message, Toast.LENGTH_SHORT);
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }
                );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when commit relaunches this activity and the launch is delivered to this instance.
        // It stops the countdown and switches the screen to the closed-order layout in place.
        if (countDownTimer != null) {

            countDownTimer.cancel();
        }

        mBgIv.setBackground(getResources().getDrawable(R.drawable.bg_qxdd_ddxq));
        mSuccessTv.setText("订单关闭");
        // Shows the reason the user picked in the cancel dialog; after an automatic timeout
        // becauseString may still be unset.
        mSuccessBecauseTv.setText(becauseString);
        mSHResultTv.setVisibility(View.GONE);
        mSeviceOverTv.setVisibility(View.GONE);
        mPayTimeTv.setVisibility(View.GONE);
        mXYTv.setVisibility(View.GONE);
        mLSHTv.setVisibility(View.GONE);
        mConstraintLayout.setVisibility(View.GONE);
        mConstraintLayout2.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // The bean must be in the launching Intent under "order_id"; every later step in this
        // method reads from it.
        dateBean = (SignStateDetailsBean.DataBean) getIntent().getSerializableExtra("order_id");

        // The agreement address carries the Base64-encoded tid as id and the Base64-encoded token
        // as token in its query string.
        url = IpManager.getInstance().getIp(HttpConstant.LOOK_SIGN_DETPROTOCOL) + "?id=" + Base64.encode(dateBean.getTid()) + "&token=" + Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken());

        if (!TextUtils.isEmpty(dateBean.getState())) {
            state = dateBean.getState();
        }
        order_id = dateBean.getOrder_id();
        create_date = dateBean.getCreate_date();
        String qy_begin_date = dateBean.getQy_begin_date();
        String qy_end_date = dateBean.getQy_end_date();
        dis_agree_reason = dateBean.getDis_agree_reason();
        String cancelreason = dateBean.getCancelreason();
        String money = dateBean.getMoney();
        tid = dateBean.getTid();

        mTotalPriceTv.setText("¥" + money);
        mOrderNumTv.setText("订单编号:" + dateBean.getOrder_id());
        mLSHTv.setText("交易流水号:\n" + dateBean.getTransaction_id());
        mOrderCreateDateTv.setText("创建时间:" + dateBean.getCreate_date());
        mHeadPhotoIv.setText("姓名:" + dateBean.getNames());
        // The ID number is shown after passing through IDUtil.getsfzyc, not as stored in the bean.
        mSignTeamTv.setText("身份证号:" + IDUtil.getsfzyc(dateBean.getId_number()));

        String pay_time = dateBean.getPay_time();
        String ways = dateBean.getWays();
        String type;
        // Payment channel label: "1" is offline, "2" is Alipay, and anything else, including null,
        // is shown as WeChat.
        if ("1".equals(ways)) {
            type = "线下";
        } else if ("2".equals(ways)) {
            type = "支付宝";
        } else {
            type = "微信";
        }
        // The payment time row keeps its layout text when the bean has no pay time.
        if (!TextUtils.isEmpty(pay_time)) {
            //付款时间
            mPayTimeTv.setText("付款时间:" + pay_time);
        }
        //付款方式
        mPayTypeTv.setText("付款方式:" + type);
        String approve_status = dateBean.getApprove_status();
        String status;
        // Review result label: "1" is paid and awaiting review, "2" is review complete, and any
        // other value, including null, is shown as rejected.
        if ("1".equals(approve_status)) {
            status = "已缴费待审核";
        } else if ("2".equals(approve_status)) {
            status = "审核完成";
        } else {
            status = "驳回";
        }
        mSHResultTv.setText("审核结果:" + status);
        mSeviceOverTv.setText("服务有效期:" + qy_begin_date + "——" + qy_end_date);

        //套餐配置
        List<SignStateDetailsBean.DataBean.DetailBean> detail = dateBean.getDetail();
        // A new adapter is attached on each call and filled with the package detail list from the
        // bean.
        SignOrderContentChilderAdapter orderContentChilderAdapter = new SignOrderContentChilderAdapter(this);
        mViewRcycler.setAdapter(orderContentChilderAdapter);
        orderContentChilderAdapter.setList(detail);


        // Must run before the switch, because case "1" builds the CountDownTimer from time.
        initDtaeTime();


        // Each state code sets the banner image, title, subtitle and visible rows; several cases
        // also relabel mCancelOrderTv, which fixes what that button does.
        switch (state) {
            case "1":

                mBgIv.setBackground(getResources().getDrawable(R.drawable.bg_tksb_ddxq));
                mSuccessTv.setText("待付款");
                mSuccessBecauseTv.setText("请在23时15分内完成付款,\n超时订单自动取消");


                // Ticks once per second until the deadline. If time is zero or negative,
                // CountDownTimer finishes straight away, so onFinish posts the cancel as soon as
                // the screen opens.
                countDownTimer = new CountDownTimer(time, 1000) {   //参数依次为总时长,和计时的时间间隔
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!SignOrderCenterDetailsActivity.this.isFinishing()) {
                            // Splits the remaining milliseconds into units. For 3723000 ms: day =
                            // 0, hour = 3723000 / 3600000 = 1, minute = 123000 / 60000 = 2, and s
                            // = 3000 / 1000 = 3, giving 1小时2分钟3秒.
                            long day = millisUntilFinished / (1000 * 24 * 60 * 60);
                            long hour = (millisUntilFinished - day * (1000 * 24 * 60 * 60)) / (1000 * 60 * 60);
                            long minute = (millisUntilFinished - day * (1000 * 24 * 60 * 60) - hour * (1000 * 60 * 60))
                                    / (1000 * 60);
                            long s = (millisUntilFinished - day * (1000 * 24 * 60 * 60) - hour * (1000 * 60 * 60) - minute * (1000 * 60))
                                    / 1000;
                            mSuccessBecauseTv.setText("请在" + hour + "小时" + minute + "分钟" + s + "秒内完成付款,\n超时订单自动取消");

                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the deadline passes, the order is cancelled with a fixed timeout
                        // reason instead of a user choice.
                        commit(tid, "未在规定时间内支付,订单关闭");
                    }
                };
                countDownTimer.start();

                // An unpaid order hides the payment, review and agreement rows and shows the
                // second button bar, which holds the pay and cancel buttons.
                mSHResultTv.setVisibility(View.GONE);
                mSeviceOverTv.setVisibility(View.GONE);
                mPayTimeTv.setVisibility(View.GONE);
                mPayTypeTv.setVisibility(View.GONE);
                mRelayoutXY.setVisibility(View.GONE);
                mLSHTv.setVisibility(View.GONE);
                mSHTimeTv.setVisibility(View.GONE);
                mConstraintLayout.setVisibility(View.GONE);
                mConstraintLayout2.setVisibility(View.VISIBLE);
                // Loads the cancel reasons now, so they are ready before the user opens the cancel
                // dialog.
                initreQuest();
                break;
            case "2":
                mBgIv.setBackground(getResources().getDrawable(R.drawable.bg_jycg_ddxq));
                mSuccessTv.setText("交易成功");
                mSuccessBecauseTv.setText("您已付款成功,您的订单正在审核中,\n请耐心等待");

                mSeviceOverTv.setVisibility(View.GONE);
                mSHResultTv.setVisibility(View.GONE);
                mSHTimeTv.setVisibility(View.GONE);
                mPayTv.setVisibility(View.GONE);
                // Relabelling the button to "申请退款" makes its click open DrawBackActivity instead
                // of the cancel dialog.
                mCancelOrderTv.setText("申请退款");
                initreQuest();
                break;
            case "3":
                mBgIv.setBackground(getResources().getDrawable(R.drawable.bg_jycg_ddxq));
                mSuccessTv.setText("审核成功");
                mSuccessBecauseTv.setText("您已成功签约,服务有效时间,\n" + qy_begin_date + "——" + qy_end_date);

                mPayTv.setVisibility(View.GONE);
                mCancelOrderTv.setText("申请退款");
                initreQuest();
                break;
            case "4":
                mBgIv.setBackground(getResources().getDrawable(R.drawable.bg_tksb_ddxq));
                mSuccessTv.setText("退款申请受理中");
                mSuccessBecauseTv.setText("请耐心等待");

                mSHResultTv.setVisibility(View.GONE);
                mSeviceOverTv.setVisibility(View.GONE);
                mRelayoutXY.setVisibility(View.GONE);
                mLSHTv.setVisibility(View.GONE);
                mSHTimeTv.setVisibility(View.GONE);
                mPayTv.setVisibility(View.GONE);
                // The "退款中" label routes a click to RefundRequestActivity.
                mCancelOrderTv.setText("退款中");

                break;
            case "5":
                mBgIv.setBackground(getResources().getDrawable(R.drawable.bg_tksb_ddxq));
                mSuccessTv.setText("订单关闭");
                mSuccessBecauseTv.setText("已退款");

                mSHResultTv.setVisibility(View.GONE);
                mSeviceOverTv.setVisibility(View.GONE);
                mPayTimeTv.setVisibility(View.GONE);
                mPayTypeTv.setVisibility(View.GONE);
                mRelayoutXY.setVisibility(View.GONE);
                mLSHTv.setVisibility(View.GONE);
                mSHTimeTv.setVisibility(View.GONE);


                break;
            case "6":

                mBgIv.setBackground(getResources().getDrawable(R.drawable.bg_tksb_ddxq));
                mSuccessTv.setText("退款失败");
                // The refund-failed subtitle shows the bean's dis_agree_reason.
                mSuccessBecauseTv.setText(dis_agree_reason);

                mRelayoutXY.setVisibility(View.GONE);
                mSHTimeTv.setVisibility(View.GONE);
                mSHResultTv.setVisibility(View.GONE);
                mSeviceOverTv.setVisibility(View.GONE);
                mPayTv.setVisibility(View.GONE);
                // The "退款失败" label also routes a click to RefundRequestActivity.
                mCancelOrderTv.setText("退款失败");

                break;
            //取消订单
            case "7":
                // Calling onFinish directly would run the timer's finish action, which posts
                // commit, without going through the timer.
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                }
                mBgIv.setBackground(getResources().getDrawable(R.drawable.bg_qxdd_ddxq));
                mSuccessTv.setText("订单关闭");
                mSuccessBecauseTv.setText(dis_agree_reason);

                mSHResultTv.setVisibility(View.GONE);
                mSeviceOverTv.setVisibility(View.GONE);
                mPayTimeTv.setVisibility(View.GONE);
                mRelayoutXY.setVisibility(View.GONE);
                mLSHTv.setVisibility(View.GONE);
                mConstraintLayout.setVisibility(View.GONE);
                break;
            case "8":
                mBgIv.setBackground(getResources().getDrawable(R.drawable.bg_shwtg_ddxq));
                mSuccessTv.setText("审核未通过");
                // For a failed review, the subtitle shows the bean's cancelreason.
                mSuccessBecauseTv.setText(cancelreason);

                mPayTv.setVisibility(View.GONE);
                mPayTimeTv.setVisibility(View.GONE);
                mSeviceOverTv.setVisibility(View.GONE);
                mLSHTv.setVisibility(View.GONE);
                mCancelOrderTv.setText("申请退款");
                initreQuest();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the cancel reasons with the Base64-encoded token and replaces data with the response
     * list when it succeeds.
     */
    public void initreQuest() {
        ((PostRequest) OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.CANCEL_SIGN_ORDER_BECAUSE)).isSpliceUrl(true)
        .tag(this).params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken())))
                .execute(new JsonCallback<BecauseCancelBean>(BecauseCancelBean.class, this) {
                             @Override
                             public void onSuccess(Response<BecauseCancelBean> response) {
                                 // Only overwrites data; the adapter picks up the new list the
                                 // next time a cancel dialog opens.
                                 data = response.body().getData();

                             }
                         }
                );
    }

    /**
     *  取消订单
     * @param orderTid 订单tid
     * @param reason    取消原因
     */
    public void commit(String orderTid, String reason) {
        // Closes the order on the server. The tid is sent as orderId and the reason as
        // orderCloseReason, both Base64-encoded; the caller is either the cancel dialog or the
        // timer's onFinish.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.CANCEL_SIGN_ORDER)).isSpliceUrl(true)
        .tag(this).params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
        .params("orderId", Base64.encode(orderTid))
        .params("orderCloseReason", Base64.encode(reason))
                .execute(new JsonCallback<String>(String.class, this) {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 String body = response.body();
                                 try {
                                     JSONObject jsonObject = new JSONObject(body);
                                     String result = jsonObject.getString("result");
                                     String message = jsonObject.getString("message");
                                     // The reason dialog is dismissed only on success, so after a
                                     // server error the user can retry with the same choice.
                                     if ("000000".equals(result)) {
                                         if (im_dialog != null) {
                                             im_dialog.dismiss();
                                         }
                                         // Starts this activity again with the extra state "7".
                                         // onNewIntent handles it when this instance receives it,
                                         // switching the screen to the closed layout; that handler
                                         // ignores the extra itself.
                                         Intent intent = new Intent(SignOrderCenterDetailsActivity.this, SignOrderCenterDetailsActivity.class);
                                         intent.putExtra("state", "7");
                                         startActivity(intent);

                                     } else {
                                         ToastUitl.show(message, Toast.LENGTH_SHORT);
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                     // A body that is not valid JSON is reported to the user as a
                                     // network error.
                                     ToastUitl.show("网络异常,请稍后再试!", Toast.LENGTH_SHORT);
                                 }
                             }
                         }
                );
    }
}
