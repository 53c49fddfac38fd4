/*
 * Binds each order to a card showing the hospital name, the amount, a status label and colour, and
 * the action buttons allowed for its state. A nested list of service packages is drawn through
 * OrderDetailAdapter. Button taps and package-row taps all report to one OnItemViewClickListener
 * with an action code, the order id and the position captured at bind time.
 */
package com.briverex.patient.ui.familyDoctor.ordercenter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.OrderCenterBean;

public class OrderCenterAdapter extends BaseQuickAdapter<OrderCenterBean, BaseViewHolder> {


    /**
     * Action codes passed to onItemViewClick; the activity switches on them to decide what to
     * open.
     */
    public static final int CANCEL = 1;
    public static final int PAY = 2;
    public static final int DETAIL = 3;

    public OrderCenterAdapter(int layoutId) {
        super(layoutId);
    }

    /**
     * Rebuilds the whole card for one order on every bind, including fresh click listeners and a
     * new nested adapter.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderCenterBean item) {
        helper.setText(R.id.tv_orgni, item.hosp_name);//机构
        helper.setText(R.id.tv_pay_money, "￥" + item.money);//支付金额
        TextView order_status = helper.getView(R.id.tv_order_status);//订单状态
        TextView tv_cancel_order = helper.getView(R.id.tv_cancel_order);//取消订单
        TextView tv_pay_now = helper.getView(R.id.tv_pay_now);//现在支付
        TextView tv_look_detail = helper.getView(R.id.tv_look_detail);//查看详情
        // Captured once per bind and handed back, so the activity can look up the bean with
        // getItem(position).
        int i = helper.getLayoutPosition();
        // State "1" (pending payment) shows cancel and pay, and hides detail as INVISIBLE so it
        // keeps its space. States 2 to 4 remove cancel and pay with GONE and show detail.
        switch (item.state) {
            case "1":
                order_status.setText("待支付");
                order_status.setTextColor(ContextCompat.getColor(order_status.getContext(), R.color.red_bg));
                tv_cancel_order.setVisibility(View.VISIBLE);
                tv_pay_now.setVisibility(View.VISIBLE);
                tv_look_detail.setVisibility(View.INVISIBLE);
                break;
            case "2":
                order_status.setText("交易成功");
                order_status.setTextColor(ContextCompat.getColor(order_status.getContext(), R.color.text_yellow));
                tv_cancel_order.setVisibility(View.GONE);
                tv_pay_now.setVisibility(View.GONE);
                tv_look_detail.setVisibility(View.VISIBLE);
                break;
            case "3":
                order_status.setText("已退款");
                order_status.setTextColor(ContextCompat.getColor(order_status.getContext(), R.color.text_yellow));
                tv_cancel_order.setVisibility(View.GONE);
                tv_pay_now.setVisibility(View.GONE);
                tv_look_detail.setVisibility(View.VISIBLE);
                break;
            case "4":
                order_status.setText("交易关闭");
                order_status.setTextColor(ContextCompat.getColor(order_status.getContext(), R.color.text_yellow));
                tv_cancel_order.setVisibility(View.GONE);
                tv_pay_now.setVisibility(View.GONE);
                tv_look_detail.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Listeners are set on every bind so a recycled view reports the current item's id and
        // position; mListener must be set before any tap.
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemViewClick(CANCEL, item.order_id, i);
            }
        });

        tv_pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemViewClick(PAY, item.order_id, i);
            }
        });

        tv_look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemViewClick(DETAIL, item.order_id, i);
            }
        });


        // The nested list gets its own layout manager and adapter each bind; nested scrolling is
        // off so it moves with the outer list.
        RecyclerView rv_shopping_pack = helper.getView(R.id.rv_shopping_pack);//服务包
        rv_shopping_pack.setLayoutManager(new LinearLayoutManager(rv_shopping_pack.getContext()));
        OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(R.layout.item_order_pack);
        rv_shopping_pack.setNestedScrollingEnabled(false);
        rv_shopping_pack.setAdapter(orderDetailAdapter);
        // The package rows receive the order state along with their data.
        orderDetailAdapter.setStatus(item.state);
        orderDetailAdapter.setNewData(item.detail);

        // Tapping a package row reports DETAIL, the same as the detail button.
        orderDetailAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mListener.onItemViewClick(DETAIL, item.order_id, i);
            }
        });


        // Counts the order's package lines, for example 2 lines gives "共计2个服务包".
        helper.setText(R.id.tv_pack_num, "共计" + item.detail.size() + "个服务包");
    }

    private OnItemViewClickListener mListener;

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.mListener = listener;

    }

    public interface OnItemViewClickListener {
        void onItemViewClick(int type, String orderId, int position);
    }
}
