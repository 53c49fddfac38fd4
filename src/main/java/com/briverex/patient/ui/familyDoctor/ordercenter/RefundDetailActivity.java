/*
 * Shows the status of an existing refund request for an order, either for the whole order or for
 * one of its products. initView reads the order, a product id and the refund type from the intent,
 * and bindEvent picks the matching refund data and passes it to setOrderTextInfo. That method
 * hides each text view whose value is empty and calls getStateString, which maps the refund state
 * code to a message and also switches the pending-apply and refund-amount sections. The reject and
 * disagree reasons are fields read inside getStateString, so they must be stored before
 * setOrderTextInfo runs.
 */
package com.briverex.patient.ui.familyDoctor.ordercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.OrderCenterBean;
import com.briverex.patient.bean.ServicePackageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 订单退款详情
 */
public class RefundDetailActivity extends BaseActivity {
    private RecyclerView mRvRefundPack;
    private OrderDetailAdapter adapter;
    private TextView mTvRefundReason;
    private TextView mTvRefundMoney;
    private TextView mTvRefunTime;
    private TextView mTvRefundId;
    private ImageView mIvBack;
    private OrderCenterBean orderCenterBean;
    /**
     * Product id matched against order_product_id when the refund covers one product; read from
     * the "orderId" extra.
     */
    private String orderId = "";
    private String refundType = "";
    private String refundMoney = "";
    /**
     * rejectReason and disagreeReason are filled only for single-product refunds; for whole-order
     * refunds they stay empty and the default messages are used.
     */
    private String rejectReason = "";
    private String disagreeReason = "";
    private ConstraintLayout mClRefundMoney;
    private RelativeLayout mRlInfo;
    private LinearLayout mLlApply;
    private TextView mTvRefundResult;
    private TextView mTvRefundPrice;

    @Override
    protected void initView() {
        tvTitle.setText("退款详情");
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvRefundResult = findViewById(R.id.tv_refund_result);
        mTvRefundPrice = findViewById(R.id.tv_refund_price);
        mClRefundMoney = findViewById(R.id.cl_refund_money);
        mRlInfo = findViewById(R.id.rl_info);
        mLlApply = findViewById(R.id.ll_apply);
        mRvRefundPack = findViewById(R.id.tv_refund_pack);
        mTvRefundReason = findViewById(R.id.tv_refund_reason);
        mTvRefundMoney = findViewById(R.id.tv_refund_money);
        mTvRefunTime = findViewById(R.id.tv_refun_time);
        mTvRefundId = findViewById(R.id.tv_refund_id);
        mRvRefundPack.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderDetailAdapter(R.layout.item_order_pack);
        mRvRefundPack.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null) {
            orderCenterBean = (OrderCenterBean) intent.getSerializableExtra("order");
            orderId = intent.getStringExtra("orderId");
            refundType = intent.getStringExtra("type");
        }
    }

    @Override
    protected void bindEvent() {
        if (orderCenterBean != null && orderCenterBean.detail.size() > 0) {
            // Type "1" means the whole order was refunded and its fields come from the order; any
            // other type looks up the single product with the matching id.
            if (!refundType.equals("1")) {
                for (ServicePackageBean bean : orderCenterBean.detail) {
                    if (orderId.equals(bean.getOrder_product_id())) {
                        List<ServicePackageBean> list = new ArrayList<>();
                        list.add(bean);
                        adapter.setStatus("-1");
                        refundMoney = bean.getRefund_money();
                        // These must be assigned before setOrderTextInfo, because getStateString
                        // reads them when the state is "4" or "5".
                        rejectReason = bean.getReject_reason();
                        disagreeReason = bean.getDisagree_reason();
                        setOrderTextInfo(bean.getRefund_state(),
                                bean.getRefund_reason(),
                                refundMoney,
                                bean.getRefund_applay_dat(),
                                bean.getRefund_number());

                        adapter.setNewData(list);
                        break;
                    }

                }
            } else {
                adapter.setStatus("-1");
                refundMoney = orderCenterBean.refund_money;
                setOrderTextInfo(orderCenterBean.refund_state,
                        orderCenterBean.refund_reason,
                        refundMoney,
                        orderCenterBean.refund_applay_date,
                        orderCenterBean.refund_number);
                adapter.setNewData(orderCenterBean.detail);
            }
        }
        // Empty when no order was passed or no product matched, leaving only the currency sign.
        mTvRefundPrice.setText("￥" + refundMoney);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * Each value either fills its labelled text view or hides that view when it is null or empty;
     * a hidden view is never made visible again here.
     */
    private void setOrderTextInfo(String state, String reason, String money, String time, String number) {
        if (!TextUtils.isEmpty(state)) {
            mTvRefundResult.setText(getStateString(state));
        } else {
            mTvRefundResult.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(reason)) {
            mTvRefundReason.setText("退款原因：" + reason);
        } else {
            mTvRefundReason.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(money)) {
            mTvRefundMoney.setText("退款金额：" + money);
        } else {
            mTvRefundMoney.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(time)) {
            mTvRefunTime.setText("申请时间：" + time);
        } else {
            mTvRefunTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(number)) {
            mTvRefundId.setText("退款编号：" + number);
        } else {
            mTvRefundId.setVisibility(View.GONE);
        }


    }

    /**
     * Besides returning the message, this sets which section is visible: only state "1" shows the
     * apply section and only state "2" shows the refund amount section. An unknown code returns an
     * empty string and leaves both sections as they were.
     */
    private String getStateString(String refundState) {
        String state = "";
        switch (refundState) {
            case "1"://待审核
                state = "退款申请成功，等待机构处理";
                mLlApply.setVisibility(View.VISIBLE);
                mClRefundMoney.setVisibility(View.GONE);
                break;
            case "2"://通过
                state = "退款成功";
                mLlApply.setVisibility(View.GONE);
                mClRefundMoney.setVisibility(View.VISIBLE);
                break;
            case "3"://退款失败
                state = "退款失败，请电话联系服务团队协商处理。";
                mLlApply.setVisibility(View.GONE);
                mClRefundMoney.setVisibility(View.GONE);
                break;
            case "4"://不同意退款
                // For example, a state "4" with no disagree reason shows the default refusal
                // message; otherwise the institution's own reason is shown.
                state = TextUtils.isEmpty(disagreeReason) ? "机构拒绝了您的退款申请，请电话联系服务团队协商处理。" : disagreeReason;
                mLlApply.setVisibility(View.GONE);
                mClRefundMoney.setVisibility(View.GONE);
                break;
            case "5"://被驳回
                state = TextUtils.isEmpty(rejectReason) ? "您的订单不符合要求，已被驳回" : rejectReason;
                mLlApply.setVisibility(View.GONE);
                mClRefundMoney.setVisibility(View.GONE);
                break;

        }

        return state;
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_refund_detail;
    }
}
