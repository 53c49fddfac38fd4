/*
 * Shows the refund application screen for an order, either for the whole order or for one product
 * in it, and sends the request to the server. initView reads the order, the product id and the
 * refund type from the launching intent, and bindEvent fills the product list and the refund
 * amount from them, so it depends on initView having run first. The user picks a reason from a
 * popup of checkboxes, where the shared checkBoxList and this activity's onCheckedChanged keep
 * only one choice checked. The commit button is refused until a reason is set, and commitRefund
 * then calls refundOrder, broadcasts the result locally and returns to the order center.
 */
package com.briverex.patient.ui.familyDoctor.ordercenter;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.OrderCenterBean;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.config.Constants;
import com.briverex.patient.module.OrderModelIml;
import com.briverex.patient.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:服务包退款
 */
public class OrderRefundActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView mTvOrgni;
    private RecyclerView mRvPack;
    private TextView mTvRefundReason;
    private TextView mTvRefundPrice;
    private PopupWindow mPopupWindow;
    private EditText mEtRefundDetail;
    private OrderDetailAdapter detailAdapter;
    /**
     * Holds only the checkboxes of the most recently opened reason popup, because popRefundReason
     * clears it before refilling it.
     */
    private List<CheckBox> checkBoxList = new ArrayList<>();
    /**
     * refundId and refundType are replaced by the intent values in initView, so they must be
     * present whenever an order is passed or the equals calls in bindEvent fail.
     */
    private String refundId = "";
    private String refundType = "";
    private String refundReason = "";
    /**
     * Amount shown next to the currency sign, taken from one product's total_money or the whole
     * order's money.
     */
    private String refundMoney = "";
    private OrderCenterBean orderCenterBean;

    @Override
    protected void initView() {
        tvTitle.setText("退款申请");
        mTvOrgni = findViewById(R.id.tv_orgni);
        mRvPack = findViewById(R.id.rv_pack);
        mTvRefundReason = findViewById(R.id.tv_refund_reason);
        mTvRefundPrice = findViewById(R.id.tv_refund_price);
        mEtRefundDetail = findViewById(R.id.et_refund_detail);
        mTvRefundReason.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        detailAdapter = new OrderDetailAdapter(R.layout.item_order_pack);
        mRvPack.setLayoutManager(new LinearLayoutManager(this));
        mRvPack.setAdapter(detailAdapter);
        Intent intent = getIntent();
        if (intent != null) {
            orderCenterBean = (OrderCenterBean) intent.getSerializableExtra("order");
            refundId = intent.getStringExtra("refundId");
            refundType = intent.getStringExtra("type");
        }


    }


    @Override
    protected void bindEvent() {
        if (orderCenterBean != null && orderCenterBean.detail.size() > 0) {
            mTvOrgni.setText(orderCenterBean.hosp_name);
            // Type "1" refunds the whole order; any other type refunds a single product whose
            // order_product_id equals refundId. For example, with two products and refundId
            // matching the second, the list shows only that product and the price is its total
            // money.
            if (!refundType.equals("1")) {
                for (ServicePackageBean bean : orderCenterBean.detail) {
                    if (refundId.equals(bean.getOrder_product_id())) {
                        List<ServicePackageBean> list = new ArrayList<>();
                        list.add(bean);
                        detailAdapter.setStatus("-1");
                        refundMoney = bean.getTotal_money();
                        detailAdapter.setNewData(list);
                        break;
                    }

                }
            } else {
                detailAdapter.setStatus("-1");
                refundMoney = orderCenterBean.money;
                detailAdapter.setNewData(orderCenterBean.detail);

            }
        }

        // When there is no order, or no product matches, refundMoney stays empty and only the
        // currency sign is shown.
        mTvRefundPrice.setText("￥" + refundMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refund_reason:
                popRefundReason();
                break;
            case R.id.tv_commit:
                // refundReason is only ever set by choosing a checkbox in the reason popup, so
                // this blocks submitting before a choice is made.
                if (refundReason.isEmpty()) {
                    ToastUtils.show("请选选择退款原因");
                    return;
                }
                commitRefund();
                break;
        }

    }

    private void commitRefund() {
        showLoadingDialog("请稍后，正在提交申请退款");
        OrderModelIml.getInstance()
                .refundOrder(refundId, refundReason, refundType)
                .subscribe(new MyObserve(this) {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtils.show("您的退款申请已提交成功，请注意查看订单状态");
                        // Local broadcast lets other screens listening for the refund action
                        // refresh before this screen opens the order center and finishes.
                        Intent intent = new Intent(Constants.ACTION_BROADCAST_FILTER_REFUND);
                        LocalBroadcastManager.getInstance(OrderRefundActivity.this).sendBroadcast(intent);
                        startActivity(OrderCenterActivity.class);
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The loading dialog shown at the start of commitRefund is closed here, on
                        // completion.
                        hideLoadingDialog();
                    }
                });
    }

    private void popRefundReason() {
        // A fresh popup view is inflated on each tap, so earlier selections are not carried over
        // into the new checkboxes.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_refund_reason, null);
        view.findViewById(R.id.bg_dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        CheckBox mCbNotWant = view.findViewById(R.id.cb_not_want);
        CheckBox mCbBuyMore = view.findViewById(R.id.cb_buy_more);
        CheckBox mCbErrorInfo = view.findViewById(R.id.cb_info_error);
        CheckBox mCbOther = view.findViewById(R.id.cb_other_reason);
        // Each tag is the reason text itself; onCheckedChanged reads it back and sends it to the
        // server as refundReason.
        mCbNotWant.setTag("拍错/不想要了");
        mCbBuyMore.setTag("服务包内容不符");
        mCbErrorInfo.setTag("信息填写错误，重新拍");
        mCbOther.setTag("其他");
        checkBoxList.clear();
        checkBoxList.add(mCbNotWant);
        checkBoxList.add(mCbBuyMore);
        checkBoxList.add(mCbErrorInfo);
        checkBoxList.add(mCbOther);
        mCbNotWant.setOnCheckedChangeListener(this);
        mCbBuyMore.setOnCheckedChangeListener(this);
        mCbErrorInfo.setOnCheckedChangeListener(this);
        mCbOther.setOnCheckedChangeListener(this);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-screen popup with outside touches ignored, so it is closed only by tapping the dark
        // background or by picking a reason.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(mTvRefundReason, Gravity.CENTER, 0, 0);
    }

    /**
     * Unchecks every box in the current popup and then re-checks the chosen one, so at most one
     * reason stays checked.
     */
    private void resetCheckStatus(CompoundButton buttonView) {
        for (CheckBox checkBox : checkBoxList) {
            checkBox.setChecked(false);
        }
        buttonView.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks caused by resetCheckStatus arrive with isChecked false and are ignored, so only
        // a real selection updates the reason and closes the popup.
        if (isChecked) {
            resetCheckStatus(buttonView);
            refundReason = (String)buttonView.getTag();
            mTvRefundReason.setText(refundReason);
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_order_refund;
    }
}
