/*
 * Binds each ServicePackageBean of an order to a row with its image, names, formatted price and
 * count, plus per-item refund controls. The order state given to setStatus, the showRefund flag
 * and the item's own refund_state together decide whether a row shows a refund button, a refund
 * status label, or neither. Both fields are read at bind time, so they must be set before rows
 * bind. Taps on the button or the label pass the item's order product id, its current position and
 * type 1 or 2 to the one registered listener.
 */
package com.briverex.patient.ui.familyDoctor.ordercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.utils.StringTools;

public class OrderDetailAdapter extends BaseQuickAdapter<ServicePackageBean, BaseViewHolder> {
    /**
     * The order-level state code; it stays empty until setStatus is called, and an empty state
     * hides all refund controls.
     */
    private String state = "";
    private boolean showRefund = false;

    private OnItemViewClickListener mListener;

    public OrderDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicePackageBean item) {
        ImageView icon = helper.getView(R.id.iv_pack);
        GlideApp.with(icon).load(item.getImg_url()).into(icon);

        helper.setText(R.id.tv_pack_name, item.getProduct_name());
        helper.setText(R.id.tv_pack_team, item.getTeam_name());
        helper.setText(R.id.tv_pack_target, "服务对象:" + item.getTarget_name());

        String refundState = item.getRefund_state();
        TextView tvRefundStatus = helper.getView(R.id.tv_had_back_money);
        //是否显示退款按钮
        helper.setVisible(R.id.tv_back_money, showRefund);

        // Only states "2" and "3" show per-item refund controls; every other state hides both the
        // button and the label.
        if (state.equals("2") || state.equals("3")) {
            if (state.equals("-1")) {
                tvRefundStatus.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_back_money, false);
                helper.setVisible(R.id.line, false);
            } else {
                // With an empty refund_state, the label is blank and the button shows when
                // showRefund is set. Otherwise the label shows the status text and the button is
                // hidden. For example, state "2", showRefund true and refund_state "1" show the
                // in-progress text with no button.
                tvRefundStatus.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(refundState)) {
                    tvRefundStatus.setText("");
                    if (showRefund) {
                        helper.setVisible(R.id.tv_back_money, true);
                        helper.setVisible(R.id.line, false);
                    }
                } else {
                    tvRefundStatus.setText(getStateString(item.getRefund_state()));
                    if (showRefund) {
                        helper.setVisible(R.id.tv_back_money, false);
                        helper.setVisible(R.id.line, false);
                    }
                }
            }
        } else {
            tvRefundStatus.setVisibility(View.GONE);
            helper.setVisible(R.id.tv_back_money, false);
            if (showRefund) {
                helper.setVisible(R.id.line, false);
            }
        }

        // The price goes through StringTools; the count is shown after a multiplication sign.
        helper.setText(R.id.tv_pack_price, StringTools.getFormatterPrice(item.getTotal_money()));
        helper.setText(R.id.tv_pack_num, "×" + item.getNumber());

        helper.setOnClickListener(R.id.tv_back_money, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Type 1 marks the refund button. The position is read at click time, and taps
                    // are dropped while no listener is registered.
                    mListener.onItemViewClick(item.getOrder_product_id(), helper.getLayoutPosition(), 1);
                }
            }
        });

        tvRefundStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Type 2 marks the status label, which the activity treats as a request for
                    // refund progress.
                    mListener.onItemViewClick(item.getOrder_product_id(), helper.getLayoutPosition(), 2);
                }
            }
        });
    }

    public void setStatus(String status) {
        state = status;
    }

    /**
     * Unlike the activity's version, code "5" has its own text here and no view is hidden; unknown
     * codes give an empty string.
     */
    private String getStateString(String state) {
        String stateStr;
        switch (state) {
            case "1":
                stateStr = "退款中";
                break;
            case "2":
                stateStr = "已退款";
                break;
            case "3":
                stateStr = "退款失败";
                break;
            case "4":
                stateStr = "拒绝退款";
                break;
            case "5":
                //已驳回
                stateStr = "已驳回";
                break;
            default:
                stateStr = "";
                break;
        }
        return stateStr;
    }

    public void showRefund(boolean res) {
        showRefund = res;
    }

    public interface OnItemViewClickListener {
        void onItemViewClick(String id, int position, int type);
    }
}
