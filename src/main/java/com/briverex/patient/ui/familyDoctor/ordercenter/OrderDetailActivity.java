/*
 * Shows the details of one order, received as an OrderCenterBean in the launching Intent's "order"
 * extra, and lays out the header, bottom buttons and package list by the order's state code.
 * initView binds the views, wires the click handlers and reads the bean. bindEvent uses both, so
 * it needs initView to have run first; it fills the text rows and then switches on the state.
 * Clicks lead to payment, a cancel-reason popup, the refund screens or the protocol web page. The
 * popup's check boxes share checkBoxList and cancelReason with onCheckedChanged, so only one
 * reason stays checked and its tag is what cancelOrder sends.
 */
package com.briverex.patient.ui.familyDoctor.ordercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.OrderCenterBean;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.HttpConstants;
import com.briverex.patient.module.OrderModelIml;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.familyDoctor.shoppingcar.PayActivity;
import com.briverex.patient.utils.Aes;
import com.briverex.patient.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文件描述：订单中心详情
 */
public class OrderDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OrderDetailAdapter.OnItemViewClickListener {
    private TextView mTvStatus, mTvOrgni, mTvTips, mTvBackMoney, mTvBackMoneyStatus, mTvOrderPrice, mTvCancelOrder, mTvPayNow, mTvOrderId, mTvOrderCreateTime, mTvPayType, mTvPayTime, mTvPayId, mTvProtocol;
    private ConstraintLayout mClHead;
    private RecyclerView mRvPack;
    private RelativeLayout mRlBottom;
    private LinearLayout mLlContent;
    /**
     * Header backgrounds by state: index 0 for awaiting payment, 1 for a successful trade, and 2
     * for both the fully refunded and the cancelled states.
     */
    private int[] imgRes = {R.drawable.bg_dfk, R.drawable.bg_jycg, R.drawable.bg_jygb};

    /**订单数据**/
    private OrderCenterBean orderCenterBean;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_order_detail;
    }

    private PopupWindow mPopupWindow;
    /**
     * 取消订单弹窗控件对象
     */
    private CheckBox mCbNotWant, mCbBuyMore, mCbInfoError, mCbOtherReason;
    private List<CheckBox> checkBoxList = new ArrayList<>();

    private OrderDetailAdapter detailAdapter;

    @Override
    protected void initView() {
        head.setVisibility(View.GONE);
        mLlContent = findViewById(R.id.ll_content);
        mLlContent.setFitsSystemWindows(false);
        mTvStatus = findViewById(R.id.tv_status);
        //顶部背景图
        mClHead = findViewById(R.id.cl_head);
        //签约机构名称
        mTvOrgni = findViewById(R.id.tv_orgni);
        //头部倒计时提示
        mTvTips = findViewById(R.id.tv_tips);
        //退款按钮
        mTvBackMoney = findViewById(R.id.tv_back_money);
        //完成退款状态
        mTvBackMoneyStatus = findViewById(R.id.tv_back_money_status);
        //实付款
        mTvOrderPrice = findViewById(R.id.tv_order_price);
        //取消订单
        mTvCancelOrder = findViewById(R.id.tv_cancel_order);
        //去支付
        mTvPayNow = findViewById(R.id.tv_pay_now);
        mRlBottom = findViewById(R.id.rl_bottom);

        //订单ID
        mTvOrderId = findViewById(R.id.tv_order_id);
        //创建时间
        mTvOrderCreateTime = findViewById(R.id.tv_order_create_time);
        //支付方式
        mTvPayType = findViewById(R.id.tv_pay_type);
        //付款时间
        mTvPayTime = findViewById(R.id.tv_pay_time);
        //支付流水号
        mTvPayId = findViewById(R.id.tv_pay_id);
        //查看协议
        mTvProtocol = findViewById(R.id.tv_protocol);

        //服务包数据列表
        mRvPack = findViewById(R.id.rv_pack);
        mRvPack.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new OrderDetailAdapter(R.layout.item_order_pack);
        detailAdapter.showRefund(true);
        mRvPack.setAdapter(detailAdapter);

        // The activity itself handles these clicks; onClick tells them apart by view id.
        mTvBackMoney.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvPayNow.setOnClickListener(this);
        mTvCancelOrder.setOnClickListener(this);
        mTvBackMoneyStatus.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        // The bean is null when the extra is absent; bindEvent and the refund and protocol helpers
        // then do nothing.
        orderCenterBean = (OrderCenterBean) getIntent().getSerializableExtra("order");
        detailAdapter.setOnItemViewClickListener(this);
    }

    @Override
    protected void bindEvent() {
        // With no bean, every state-dependent view keeps its layout default and the adapter gets
        // no data.
        if (orderCenterBean != null) {
            setOrderTextInfo();
            // The protocol link starts hidden; only state "2" shows it again.
            mTvProtocol.setVisibility(View.GONE);

            // A state code outside "1" to "4" changes no visibility here, but it is still passed
            // to the adapter below.
            switch (orderCenterBean.state) {
                case "1"://待付款
                    mClHead.setBackgroundResource(imgRes[0]);
                    mTvBackMoney.setVisibility(View.GONE);
                    mTvBackMoneyStatus.setVisibility(View.GONE);
                    mTvStatus.setText("等待付款");
                    //展示逻辑
                    mTvCancelOrder.setVisibility(View.VISIBLE);
                    mTvPayNow.setVisibility(View.VISIBLE);
                    //执行倒计时
                    downTimePayDate();
                    break;

                case "2"://交易成功
                    mTvBackMoney.setVisibility(View.VISIBLE);
                    // Any package with a non-empty refund_state counts as a refund having
                    // happened. getRefund_state() must not be null, or isEmpty() throws.
                    boolean isNotRefund = true;
                    //计算是否存在退款操作
                    for (ServicePackageBean servicePackageBean : orderCenterBean.detail) {
                        if (!servicePackageBean.getRefund_state().isEmpty()) {
                            isNotRefund = false;
                            break;
                        }
                    }
                    if (isNotRefund) {//不存在退款
                        mTvBackMoney.setVisibility(View.VISIBLE);
                        mTvBackMoneyStatus.setVisibility(View.GONE);
                        // With no refunds and exactly one package, the per-item refund button is
                        // hidden, so only the order-level button remains; with two or more
                        // packages, both levels stay.
                        if (orderCenterBean.detail.size() == 1) {
                            detailAdapter.showRefund(false);
                        }
                    } else {
                        //需要判断退款状态展示
                        mTvBackMoneyStatus.setVisibility(TextUtils.isEmpty(orderCenterBean.refund_state) ? View.GONE : View.VISIBLE);
                        mTvBackMoney.setVisibility(View.GONE);
                        mTvBackMoneyStatus.setText(getStateString(orderCenterBean.refund_state));
                    }
                    //变更信息
                    mClHead.setBackgroundResource(imgRes[1]);
                    mTvStatus.setText("交易成功");
                    mTvTips.setText("");
                    mTvProtocol.setVisibility(View.VISIBLE);
                    //处理协议 部分文字变色

                    SpannableStringBuilder builder = new SpannableStringBuilder("签约协议：《家庭医生签约服务协议》");

                    // ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
                    ForegroundColorSpan foreGrayColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.textColor));
                    ForegroundColorSpan foreBlueColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));

                    // Spans 0 to 5 cover the five-character label and its full-width colon in
                    // gray; 5 to 17 cover the twelve characters of the bracketed title in the
                    // primary color, 17 characters in all.
                    builder.setSpan(foreGrayColor, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(foreBlueColor, 5, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mTvProtocol.setText(builder);
                    break;

                case "3"://全退成功
                    mTvBackMoney.setVisibility(View.GONE);
                    mTvBackMoneyStatus.setVisibility(View.GONE);
                    mTvTips.setText("");
                    mClHead.setBackgroundResource(imgRes[2]);
                    mTvStatus.setText("已退款");
                    // getStateString still runs for its side effect of hiding the label on codes
                    // "4" and "5", although the label is already hidden here.
                    mTvBackMoneyStatus.setText(getStateString(orderCenterBean.refund_state));
                    break;

                case "4"://订单取消
                    mTvBackMoney.setVisibility(View.GONE);
                    mTvBackMoneyStatus.setVisibility(View.GONE);
                    mClHead.setBackgroundResource(imgRes[2]);
                    mTvStatus.setText("交易关闭");
                    mTvTips.setText(orderCenterBean.cancel_reason);
                    break;
            }
            // The state goes in before setNewData hands over the list, so rows bound from that
            // list see this order's state.
            detailAdapter.setStatus(orderCenterBean.state);
            detailAdapter.setNewData(orderCenterBean.detail);
        }
    }

    /**
     * 获取退款状态
     */
    private String getStateString(String state) {
        // Any code other than "1" to "5" returns an empty string.
        String result = "";
        switch (state) {
            case "1":
                result = "退款中";
                break;
            case "2":
                result = "已退款";
                break;
            case "3":
                result = "退款失败";
                break;
            case "4":
                result = "拒绝退款";
                // Codes "4" and "5" also hide the order-level status label, so a refused refund
                // shows no label at order level.
                mTvBackMoneyStatus.setVisibility(View.GONE);
                break;
            case "5":
                result = "拒绝退款";
                mTvBackMoneyStatus.setVisibility(View.GONE);
                break;
        }
        return result;
    }

    private void setOrderTextInfo() {
        mTvOrgni.setText(orderCenterBean.hosp_name);
        // The money string is shown after the currency sign exactly as received, with no
        // formatting.
        mTvOrderPrice.setText("￥" + orderCenterBean.money);
        // Each of the five info rows follows the same rule: if the field is non-empty, show it
        // with its label; otherwise hide the whole row.
        if (!TextUtils.isEmpty(orderCenterBean.order_number)) {
            mTvOrderId.setText("订单编号：" + orderCenterBean.order_number);
        } else {
            mTvOrderId.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderCenterBean.create_date)) {
            mTvOrderCreateTime.setText("创建时间：" + orderCenterBean.create_date);
        } else {
            mTvOrderCreateTime.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderCenterBean.ways)) {
            // A ways value of "3" picks the first payment label; any other non-empty value picks
            // the second.
            mTvPayType.setText("付款方式：" + (orderCenterBean.ways.equals("3") ? "微信" : "支付宝"));
        } else {
            mTvPayType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderCenterBean.pay_date)) {
            mTvPayTime.setText("付款时间：" + orderCenterBean.pay_date);
        } else {
            mTvPayTime.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderCenterBean.transaction_id)) {
            mTvPayId.setText("交易流水号：" + orderCenterBean.transaction_id);
        } else {
            mTvPayId.setVisibility(View.GONE);
        }
    }

    /**
     * 待支付倒计时任务
     */
    private void downTimePayDate() {
        // create_date must match this pattern. If parsing fails, the tips text is left as it was.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date creatDate = sdf.parse(orderCenterBean.create_date);
            // The deadline is two days after creation: 1000 × 60 × 60 × 24 × 2 = 172,800,000 ms,
            // which fits in an int. An order created at 10:00:00 shows 10:00:00 two days later.
            creatDate.setTime(creatDate.getTime() + 1000 * 60 * 60 * 24 * 2);
            String endDate = sdf.format(creatDate);
            mTvTips.setText("请在" + endDate + "前完成付款,超时订单将自动关闭～");
        } catch (ParseException e) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_pay_now:
                //付款
                Bundle bundle = new Bundle();
                // PayActivity gets the package list, order id and money as they are stored on the
                // bean.
                bundle.putSerializable("list", orderCenterBean.detail);
                bundle.putString("order_id", orderCenterBean.order_id);
                bundle.putString("money", orderCenterBean.money);
                startActivity(PayActivity.class, bundle);
                break;

            case R.id.tv_cancel_order:
                //取消订单
                popCancelOrder(orderCenterBean.order_id);
                break;

            case R.id.tv_back_money:
                //退全款
                refundOrder("1", orderCenterBean.order_id);
                break;
            case R.id.tv_back_money_status:
                //去退款详情
                jump2RefundDetail("1",orderCenterBean.order_id);
                break;

            case R.id.tv_protocol:
                //查看协议
                jump2ProtocolWebView();
                break;
        }
    }

    /**
     * 跳转签约协议页面
     */
    private void jump2ProtocolWebView() {
        // order_id must not be null, or isEmpty() throws.
        if (orderCenterBean != null && !orderCenterBean.order_id.isEmpty()) {
            JsonObject jsonParams = new JsonObject();
            // The token and order id are packed into JSON, encrypted with Aes.encryptStr and
            // appended to the protocol URL as the "json" query parameter.
            jsonParams.addProperty("token", SharedPreferencesUtils.getInstance().getToken());
            jsonParams.addProperty("order_id", orderCenterBean.order_id);

            // The bundle starts from the launching extras, so the "order" extra is passed along
            // with the URL and title.
            Bundle bundle = getIntent().getExtras();
            bundle.putString("mUrl", HttpConstants.URL_PROTOCOL_HISTORY + "?" + "json=" + Aes.encryptStr(jsonParams.toString()));
            bundle.putString("mTitle", "签约协议");
            startActivityForResult(WebViewActivity.class, bundle, 111);
        }
    }

    /**
     * 退款
     */
    private void refundOrder(String type, String id) {
        if (orderCenterBean != null) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("refundId", id);
            intent.putExtra("order", orderCenterBean);
            intent.setClass(this, OrderRefundActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 原因弹窗初始化
     */
    private void popCancelOrder(String orderId) {
        // Each call inflates a fresh popup, replaces the boxes in checkBoxList with its four new
        // boxes and clears cancelReason, so no earlier choice carries over.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_cancel_order, null);
        // Each call inflates a new popup. Clearing the list and the reason here means no earlier
        // choice carries over.
        checkBoxList.clear();
        cancelReason = "";

        mCbNotWant = view.findViewById(R.id.cb_not_want);
        mCbBuyMore = view.findViewById(R.id.cb_buy_more);
        mCbInfoError = view.findViewById(R.id.cb_info_error);
        mCbOtherReason = view.findViewById(R.id.cb_other_reason);

        // Each tag is the reason text. onCheckedChanged copies the checked box's tag into
        // cancelReason, and that text is sent to the server.
        mCbNotWant.setTag("我不想要了");
        mCbBuyMore.setTag("多拍了");
        mCbInfoError.setTag("信息填写错误、重新购买");
        mCbOtherReason.setTag("其他原因");
        //存入列表
        checkBoxList.add(mCbNotWant);
        checkBoxList.add(mCbBuyMore);
        checkBoxList.add(mCbInfoError);
        checkBoxList.add(mCbOtherReason);

        mCbNotWant.setOnCheckedChangeListener(this);
        mCbBuyMore.setOnCheckedChangeListener(this);
        mCbInfoError.setOnCheckedChangeListener(this);
        mCbOtherReason.setOnCheckedChangeListener(this);

        view.findViewById(R.id.tv_not_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        //取消订单
        view.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is blocked until a reason is checked.
                if (cancelReason.isEmpty()) {
                    ToastUtils.show("请先选择取消订单的原因");
                } else {
                    showLoadingDialog("正在为您取消订单，请稍后");
                    cancelOrder(orderId);
                }
            }
        });
        view.findViewById(R.id.bg_dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        // The popup fills the screen and mRlBottom serves only as the anchor for showing it.
        // Outside touches don't close it, so it closes only through the tv_not_cancel and bg_dark
        // handlers or a successful cancel.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(mRlBottom, Gravity.CENTER, 0, 0);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String orderId) {
        // On success the popup closes and the activity finishes with RESULT_OK. On error the popup
        // stays open, so the user can retry with the same reason.
        OrderModelIml.getInstance().cancelOrder(orderId, cancelReason).subscribe(new MyObserve(this) {
            @Override
            protected void onSuccess(Object result) {
                mPopupWindow.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.show("取消订单失败，请稍后再试");
            }
        });
    }

    /**
     * Holds the reason from the current popup; popCancelOrder resets it to empty on each open.
     */
    private String cancelReason = "";

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecks made by resetCheckStatus reach this method with isChecked false and are
        // ignored, so only a box the user checks sets the reason.
        if (isChecked) {
            resetCheckStatus(compoundButton);
            cancelReason = (String) compoundButton.getTag();
        }
    }

    /**
     * 重置弹窗勾选框状态
     */
    private void resetCheckStatus(CompoundButton checked) {
        // Unchecks every box, then checks the chosen one again, so at most one of the four stays
        // checked.
        for (CheckBox cb : checkBoxList) {
            cb.setChecked(false);
        }
        checked.setChecked(true);
    }

    @Override
    public void onItemViewClick(String id, int position, int type) {
        // Type 1 comes from a row's refund button and opens the refund screen for that package;
        // any other type, such as the status label's 2, opens its refund progress.
        switch (type) {
            case 1:
                //跳转退款
                refundOrder("2", id);
                break;
            default:
                //跳转退款进度
                jump2RefundDetail("2", id);
                break;
        }
    }

    /**
     * 跳转到退款详情页
     */
    private void jump2RefundDetail(String type, String id) {
        // The detail screen gets the type, the id (an order id for type "1", an order product id
        // for type "2") and the whole bean.
        if (orderCenterBean != null) {
            Intent intent = new Intent();
            intent.putExtra("type",type);
            intent.putExtra("orderId", id);
            intent.putExtra("order", orderCenterBean);
            intent.setClass(this, RefundDetailActivity.class);
            startActivity(intent);
        }
    }
}
