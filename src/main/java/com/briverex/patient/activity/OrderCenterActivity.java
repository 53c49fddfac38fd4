/*
 * Order center with four tabs, each an OrderCenterFragment given its tab index as a string. It
 * also offers a bottom-sheet dialog for cancelling an order with a chosen reason. getData loads
 * the cancel reasons at startup. showDialog builds the dialog once and reuses it, with a
 * single-select reason list. A picked reason is stored in becauseString. The confirm button then
 * calls commit, which posts the cancellation and on success sends a local broadcast and closes the
 * dialog. The back key and the nav left button both open HomeActivity and finish this screen.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.ConsultAdapter;
import com.briverex.patient.adapter.OrderCenterTabLayoutAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.bean.BecauseCancelBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.fragment.OrderCenterFragment;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中心
 */

public class OrderCenterActivity extends BaseActivity {
    private TabLayout mTablayout;
    /**
     * Created on the first showDialog call and reused afterwards; getData and commit also reach
     * into it.
     */
    public Dialog im_dialog;
    /**
     * Cancel reasons from getData, null until that reply arrives; both the dialog adapter and the
     * selection listener read it.
     */
    private List<BecauseCancelBean.DataBean> data;
    /**
     * Text of the selected reason. Only the selection listener sets it and nothing here clears it,
     * so it carries over to later showings of the dialog.
     */
    private String becauseString;
    /**
     * The order the shown dialog cancels; the kept dialog's confirm reads it.
     */
    private String cancelOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_center);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("订单中心");
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        mViewpagerTab = (ViewPager) findViewById(R.id.tab_viewpager);

    }

    private OrderCenterTabLayoutAdapter mAdapter;
    private ViewPager mViewpagerTab;
    List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab order fixes each fragment's index argument, e.g. "已支付" is tab 2 and gets "2".
     */
    String [] strings = new String[]{"全部","待支付","已支付","退款/取消"};
    List<String> mListHead =Arrays.asList(strings);

    @Override
    public void initData() {
        for (int i = 0; i < mListHead.size(); i++) {
            OrderCenterFragment orderCenterFragment = (OrderCenterFragment) OrderCenterFragment.newInstance(i + "");
            mFragmentList.add(orderCenterFragment);
        }
        mAdapter = new OrderCenterTabLayoutAdapter(getSupportFragmentManager(), mFragmentList, mListHead);
        mViewpagerTab.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewpagerTab);
        // Reasons are fetched after the tabs are set up, so showDialog may run before they arrive.
        getData();
    }

    /**
     * orderId is the order id that commit sends.
     */
    public void showDialog(final String orderId) {
        // Stored before the null check because the reused dialog's confirm listener reads this
        // field, not the captured orderId, so it always cancels the order of the latest call.
        cancelOrderId = orderId;
        if (im_dialog == null) {
            im_dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_sign, null);
            RecyclerView mRecycler = (RecyclerView) view.findViewById(R.id.recycler);
            TextView mNoCancelTv = (TextView) view.findViewById(R.id.tv_no_cancel);
            TextView mYesCancelTv = (TextView) view.findViewById(R.id.tv_yes_cancel);
            //dialog 显示在窗口底部
            im_dialog.getWindow().setGravity(Gravity.BOTTOM);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecycler.setLayoutManager(linearLayoutManager);
            ConsultAdapter commentAdapter = new ConsultAdapter(this);
            // data can still be null here; getData's callback sets the list on this adapter once
            // it arrives.
            commentAdapter.setList(data);
            mRecycler.setAdapter(commentAdapter);
            im_dialog.setContentView(view);
//            设置为单选模式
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
                    // Commits only once StringTools.hasNull accepts becauseString; otherwise it
                    // asks the user to pick a reason.
                    if (StringTools.hasNull(becauseString)) {
                        ToastUitl.show("请选择取消原因!", Toast.LENGTH_SHORT);
                    } else {
                        commit(cancelOrderId);
                    }
                }
            });

            // 取消默认选中
            commentAdapter.setSelected(-1);
            commentAdapter.setOnItemSelectListener(new GoodBaseAdapter.OnItemSelectListener() {
                @Override
                public void onSelected(int itemPosition) {
                    // itemPosition indexes data, the same list the adapter shows.
                    becauseString = data.get(itemPosition).getText();
                }
            });
        }
        // The width is set to the display width on every show, so the bottom sheet spans the
        // screen.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = im_dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        //将属性设置给窗体
        im_dialog.getWindow().setAttributes(lp);
        im_dialog.show();
    }

    /**
     * Posts the token, the order id and the chosen reason, each Base64-encoded. A JSON result of
     * "000000" counts as success; any other result shows the server's message. A body that is not
     * JSON, or lacks the result or message keys, throws JSONException and shows a generic network
     * error.
     */
    public void commit(String orderId) {

        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.CANCEL_SIGN_ORDER))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("orderId", Base64.encode(orderId))
                .params("orderCloseReason", Base64.encode(becauseString))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if ("000000".equals(result)) {
                                // On success, receivers registered for this action are notified
                                // and the dialog closes; on failure the dialog stays open.
                                LocalBroadcastManager.getInstance(OrderCenterActivity.this).sendBroadcast(new Intent("com.briverex.patient.fragment.LOCAL_BROADCAST"));
                                im_dialog.dismiss();

                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUitl.show("网络异常,请稍后再试!", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Fetches the cancel reasons with the token.
     */
    public void getData() {
        OkGo.<BecauseCancelBean>post(IpManager.getInstance().getIp(HttpConstant.CANCEL_SIGN_ORDER_BECAUSE))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<BecauseCancelBean>(BecauseCancelBean.class, this, false) {
                    @Override
                    public void onSuccess(Response<BecauseCancelBean> response) {
                        // Replaces the list; a dialog built later reads it directly.
                        data = response.body().getData();
                        // A dialog built before the reasons came gets them now.
                        if (im_dialog != null) {
                            ((ConsultAdapter) ((RecyclerView) im_dialog.findViewById(R.id.recycler)).getAdapter()).setList(data);
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the nav bar left button is handled: it opens HomeActivity and finishes this screen.
        switch (v.getId()) {
            case R.id.relative_navbar_leftBtn:
                startActivity(HomeActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back key-down opens HomeActivity and finishes. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(HomeActivity.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
