/*
 * Shows the patient's orders in a tabbed, paged list and lets the user open, pay for or cancel an
 * order. Each tab sets a status filter in currentType. Choosing a tab clears the list and starts a
 * pull-to-refresh, which resets pageIndex to 1 and calls getOrder. Load-more raises pageIndex
 * until it reaches totalPage. The isRefresh and isLoadMore flags, set in those two callbacks,
 * decide whether a result replaces or extends the adapter data and which indicator is finished. A
 * local refund broadcast and a successful cancellation both start the refresh again.
 */
package com.briverex.patient.ui.familyDoctor.ordercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.OrderBean;
import com.briverex.patient.bean.OrderCenterBean;
import com.briverex.patient.config.Constants;
import com.briverex.patient.module.OrderModelIml;
import com.briverex.patient.ui.familyDoctor.shoppingcar.PayActivity;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OrderCenterAdapter.OnItemViewClickListener, OnLoadMoreListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private TabLayout tableTitle;

    /**
     * The order of these titles must match tab positions 0 to 3 in the onTabSelected switch, which
     * maps each position to a filter value.
     */
    private String[] titles = {"全部", "待支付", "已完成", "取消/退款"};

    private PopupWindow mPopupWindow;

    private CheckBox mCbNotWant;
    private CheckBox mCbBuyMore;
    private CheckBox mCbInfoError;
    private CheckBox mCbOtherReason;

    private List<CheckBox> checkBoxList = new ArrayList<>();
    private RecyclerView rvTab;
    private SmartRefreshLayout srlRefresh;
    /**
     * One-based page number sent with each request; onRefresh sets it back to 1 and onLoadMore
     * increments it before fetching.
     */
    private int pageIndex = 1;
    /**
     * Starts as ALL to match the first tab, which is selected once tabs are added; the listener is
     * attached afterwards, so the first load comes from bindEvent instead.
     */
    private String currentType = ALL;
    private OrderCenterAdapter orderCenterAdapter;
    /**
     * Filter values passed as the type argument of getOrderList; REFUND joins two status codes
     * with a comma, covering states 3 and 4 that the adapter labels as refunded and closed.
     */
    private static final String ALL = "";
    private static final String NEED_PAY = "1";
    private static final String FINISH = "2";
    private static final String REFUND = "3,4";
    /**
     * Page count from the latest successful response; while it is still 0, onLoadMore finds
     * pageIndex (1) >= 0 and only marks no more data.
     */
    private int totalPage = 0;
    private ConstraintLayout clEmpty;
    /**
     * Which gesture started the current request; resetRefresh and addDataToTypeList read these to
     * pick the indicator to finish and whether to append.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private RecyclerViewSkeletonScreen skeletonScreenOrder;

    @Override
    protected void initView() {
        tvTitle.setText("订单中心");
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        tableTitle = findViewById(R.id.tl_title);
        rvTab = findViewById(R.id.rv_order);
        srlRefresh = findViewById(R.id.srl_fresh);
        clEmpty = findViewById(R.id.cl_empty);
        rvTab.setLayoutManager(new LinearLayoutManager(this));
        orderCenterAdapter = new OrderCenterAdapter(R.layout.item_order_center);
        orderCenterAdapter.setOnItemViewClickListener(this);
        orderCenterAdapter.setOnItemClickListener(this);
        rvTab.setAdapter(orderCenterAdapter);
        // Placeholder of 10 skeleton rows over the real adapter, hidden in getOrder's onComplete
        // when the completed request was for page 1.
        skeletonScreenOrder = Skeleton.bind(rvTab)
                .adapter(orderCenterAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_order)
                .show();
        for (int i = 0; i < titles.length; i++) {
            tableTitle.addTab(tableTitle.newTab());
            tableTitle.getTabAt(i).setText(titles[i]);
        }
        tableTitle.setTabIndicatorFullWidth(false);
        tableTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 在这里确定 type 的取值
                switch (tab.getPosition()) {
                    case 0:
                        currentType = ALL;
                        break;
                    case 1:
                        currentType = NEED_PAY;
                        break;
                    case 2:
                        currentType = FINISH;
                        break;
                    case 3:
                        currentType = REFUND;
                        break;
                }
                // Emptying the list first keeps the previous tab's orders from showing while the
                // new filter loads.
                orderCenterAdapter.setNewData(new ArrayList<>());
                // autoRefresh fires onRefresh, which resets the page to 1 and fetches with the
                // currentType just set.
                srlRefresh.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        srlRefresh.setOnLoadMoreListener(this);
        srlRefresh.setOnRefreshListener(this);
        //注册广播
        registerMessageReceiver();
    }

    @Override
    protected void bindEvent() {
        // The first load goes through the refresh callback so the indicator and flags are set the
        // same way as for a manual pull.
        srlRefresh.autoRefresh();
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_order_center;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initView so it no longer refreshes this activity
        // after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    // receives the local refund broadcast to refresh the order list
    private MessageReceiver mMessageReceiver;

    /**
     * Listens on the local broadcast manager for the refund action only; each call creates a new
     * receiver and replaces the one held in mMessageReceiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(Constants.ACTION_BROADCAST_FILTER_REFUND);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);

    }

    /**
     * On the refund action, refreshes through the same path as a pull, reloading from page 1 with
     * the current filter.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.ACTION_BROADCAST_FILTER_REFUND.equals(intent.getAction())) {
                srlRefresh.autoRefresh();
            }
        }
    }

    /**
     * Fetches page pageIndex of orders for currentType. A success hides the empty view, passes
     * only a non-empty rows list to addDataToTypeList and always stores total_page for onLoadMore.
     * An error shows the empty view.
     */
    private void getOrder() {
        OrderModelIml.getInstance().getOrderList(currentType, String.valueOf(pageIndex))
                .subscribe(new MyObserve<OrderBean>(this) {
                    @Override
                    protected void onSuccess(OrderBean bean) {
                        clEmpty.setVisibility(View.GONE);
                        if (bean.getRows() != null && bean.getRows().size() > 0) {
                            addDataToTypeList(bean.getRows());
                        }
                        totalPage = bean.getTotal_page();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showEmptyView();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The skeleton covers only the first page, so later pages leave it alone.
                        if (pageIndex == 1) {
                            skeletonScreenOrder.hide();
                        }

                    }
                });
    }

    /**
     * Finishes any running indicator before showing the empty layout.
     */
    private void showEmptyView() {
        resetRefresh();
        clEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * For load-more the rows are appended, for example 10 shown plus 10 from page 2 gives 20.
     * Otherwise, for a refresh, they replace the list.
     */
    private void addDataToTypeList(List<OrderCenterBean> rows) {
        resetRefresh();
        if (isLoadMore) {
            orderCenterAdapter.addData(rows);
        } else {
            orderCenterAdapter.setNewData(rows);
        }
    }

    /**
     * Both checks are independent; onLoadMore and onRefresh each clear the other flag, so at most
     * one indicator is finished per response.
     */
    private void resetRefresh() {
        if (isLoadMore) {
            srlRefresh.finishLoadMore();
        }
        if (isRefresh) {
            srlRefresh.finishRefresh();
        }
    }

    /**
     * Handles the title back arrow and the popup's keep-order button, both registered with this
     * activity as listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_not_cancel:
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reason text from the checked box's tag; emptied each time the popup opens so confirming
     * without a choice is refused.
     */
    private String cancelReason = "";

    /**
     * Builds a fresh full-screen cancel popup for one order each time; the check boxes act as a
     * single choice and the confirm button sends the chosen reason.
     */
    private void popCancelOrder(final String orderId) {
        cancelReason = "";
        View view = LayoutInflater.from(this).inflate(R.layout.pop_cancel_order, null);
        mCbNotWant = view.findViewById(R.id.cb_not_want);
        mCbBuyMore = view.findViewById(R.id.cb_buy_more);
        mCbInfoError = view.findViewById(R.id.cb_info_error);
        mCbOtherReason = view.findViewById(R.id.cb_other_reason);
        // Tags hold the reason text that onCheckedChanged copies into cancelReason.
        mCbNotWant.setTag("我不想要了");
        mCbBuyMore.setTag("多拍了");
        mCbInfoError.setTag("信息填写错误、重新购买");
        mCbOtherReason.setTag("其他原因");
        // Cleared so only the boxes of this new popup are unchecked by resetCheckStatus.
        checkBoxList.clear();
        checkBoxList.add(mCbNotWant);
        checkBoxList.add(mCbBuyMore);
        checkBoxList.add(mCbInfoError);
        checkBoxList.add(mCbOtherReason);
        mCbNotWant.setOnCheckedChangeListener(this);
        mCbBuyMore.setOnCheckedChangeListener(this);
        mCbInfoError.setOnCheckedChangeListener(this);
        mCbOtherReason.setOnCheckedChangeListener(this);
        view.findViewById(R.id.tv_not_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelReason.isEmpty()) {
                    ToastUtils.show("请先选择取消订单的原因");
                    return;
                }
                // 确认取消订单
                showLoadingDialog("正在为您取消订单，请稍后");
                cancelOrder(orderId);
            }
        });
        // Tapping the dark backdrop dismisses the popup without cancelling.
        view.findViewById(R.id.bg_dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // With outside touches off, the popup closes only through the backdrop, the keep-order
        // button or a successful cancel.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(tableTitle, Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the cancel request with the chosen reason. On success it closes the popup and reloads
     * the list. On failure it shows a toast and leaves the popup open for another try.
     */
    private void cancelOrder(String orderId) {
        OrderModelIml.getInstance().cancelOrder(orderId, cancelReason)
                .subscribe(new MyObserve(this) {
                    @Override
                    protected void onSuccess(Object o) {
                        //隐藏弹窗
                        mPopupWindow.dismiss();
                        //刷新界面
                        srlRefresh.autoRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show("取消订单失败，请稍后再试");
                    }
                });
    }

    /**
     * Unchecks every box and then checks the tapped one, giving single-choice behaviour;
     * unchecking fires onCheckedChanged with false, which is ignored.
     */
    private void resetCheckStatus(CompoundButton buttonView) {
        for (CheckBox b : checkBoxList) {
            b.setChecked(false);
        }
        buttonView.setChecked(true);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box becoming checked updates the reason, so the unchecks inside resetCheckStatus
        // leave cancelReason alone.
        if (isChecked) {
            resetCheckStatus(buttonView);
            cancelReason = (String) buttonView.getTag();
        }
    }

    /**
     * Dispatches the adapter's action codes. Detail opens the order bean, pay prepares and
     * forwards the order's package lines, and cancel opens the reason popup.
     */
    @Override
    public void onItemViewClick(int type, String orderId, int position) {
        switch (type) {
            case OrderCenterAdapter.DETAIL:
                startActivity(new Intent(this, OrderDetailActivity.class).putExtra("order", orderCenterAdapter.getItem(position)));
                break;
            case OrderCenterAdapter.PAY:
                // Each package line gets a formatted price from its total money and the order's
                // hospital name, changed on the adapter's own item before the list is put in the
                // Bundle.
                for (int i = 0; i < ((OrderCenterBean) orderCenterAdapter.getItem(position)).detail.size(); i++) {
                    ((OrderCenterBean) orderCenterAdapter.getItem(position)).detail.get(i).setPrice(StringTools.getFormatterPrice(((OrderCenterBean) orderCenterAdapter.getItem(position)).detail.get(i).getTotal_money()));
                    ((OrderCenterBean) orderCenterAdapter.getItem(position)).detail.get(i).setHosp_name(((OrderCenterBean) orderCenterAdapter.getItem(position)).hosp_name);

                }
                Bundle bu = new Bundle();
                bu.putSerializable("list", ((OrderCenterBean) orderCenterAdapter.getItem(position)).detail);
                bu.putString("order_id", ((OrderCenterBean) orderCenterAdapter.getItem(position)).order_id);
                bu.putString("money", ((OrderCenterBean) orderCenterAdapter.getItem(position)).money);
                startActivity(PayActivity.class, bu);
                break;
            case OrderCenterAdapter.CANCEL:
                popCancelOrder(orderId);
                break;
            default:
                break;
        }
    }


    //上拉加载
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Stops at the last page. For example, with totalPage 3 and pageIndex 3 it only sets no
        // more data. With pageIndex 2 it requests page 3 and marks the result for appending.
        isRefresh = false;
        if (pageIndex >= totalPage) {
            isLoadMore = false;
            srlRefresh.setNoMoreData(true);
        } else {
            pageIndex++;
            isLoadMore = true;
            getOrder();
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refresh) {
        // Marks a replacing load and restarts from page 1 with the current filter.
        isRefresh = true;
        isLoadMore = false;
        pageIndex = 1;
        getOrder();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row tap opens the same detail screen as the detail button, passing the whole order
        // bean.
        startActivity(new Intent(this, OrderDetailActivity.class).putExtra("order", orderCenterAdapter.getItem(position)));
    }
}
