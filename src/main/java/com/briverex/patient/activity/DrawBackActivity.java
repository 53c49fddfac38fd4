/*
 * Lets the user apply for a refund on an order passed in as a serializable bean. The screen lists
 * the order's detail items and amount and prepares a bottom dialog whose refund reasons are
 * fetched from the server in the background. Tapping the selector fills that dialog with the
 * reasons received so far, and picking one writes its text into the selector and closes the
 * dialog. Submit sends the order tid, the chosen reason, the typed instruction and the token, all
 * Base64-encoded. On result "000000" it opens RefundRequestActivity with the order bean, reason,
 * instruction and the server's data.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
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
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawBackActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_submit;
    private RecyclerView recycler_drawback;
    /**
     * The whole order bean arrives under the key "order_id" and is passed onward under the same
     * key.
     */
    SignStateDetailsBean.DataBean dateBean;
    private TextView mTvTitle;
    private TextView mTvSelect;
    private TextView mTvMoney;
    private AppCompatEditText mEvContext;
    String order_id;
    private Dialog im_dialog;
    ConsultAdapter adapter;
    private RecyclerView mRecycler;
    private TextView TvCancel,tv_title,tv_indent;
    private AppCompatEditText ev_context;
    private RelativeLayout ll;
    /**
     * Filled asynchronously by the reasons request; the selector dialog and the item-select
     * listener both read it.
     */
    List<BecauseCancelBean.DataBean> dataBeans;
    /**
     * Captured at submit time so the success callback forwards exactly the values that were sent.
     */
    String reason = "";
    String instruction = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawback);
        // initView is called here directly, and before initPopwind, so the views that the dialog
        // code and listener use are found first.
        initView();
        initPopwind();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        getTitleBarText().setText("申请退款");
        getNavbarLeftBtn().setOnClickListener(this);
        // initData reads this bean without a check, so the extra must be present.
        dateBean = (SignStateDetailsBean.DataBean) getIntent().getSerializableExtra("order_id");
        recycler_drawback = (RecyclerView) findViewById(R.id.recycler_drawback);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_drawback.setLayoutManager(linearLayoutManager);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mTvSelect.setOnClickListener(this);
        mTvMoney = (TextView) findViewById(R.id.tv_money_context);
        mEvContext = (AppCompatEditText) findViewById(R.id.ev_context);
    }

    @Override
    public void initData() {

        List<SignStateDetailsBean.DataBean.DetailBean> detail = dateBean.getDetail();
        SignOrderContentChilderAdapter orderContentChilderAdapter = new SignOrderContentChilderAdapter(this);
        recycler_drawback.setAdapter(orderContentChilderAdapter);
        // The order's detail lines fill the list, and the money field shows the bean's amount as
        // given.
        orderContentChilderAdapter.setList(detail);
        mTvMoney.setText(dateBean.getMoney());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                DrawData();
                break;
            case R.id.relative_navbar_leftBtn:
                finish();
                break;
            case R.id.tv_select:
                // The adapter gets whatever the reasons request has delivered by the time of the
                // tap.
                adapter.setList(dataBeans);
                im_dialog.show();
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                // The width is set after show() so it applies to the displayed window; getWidth()
                // gives the full display width in pixels.
                WindowManager.LayoutParams lp = im_dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                im_dialog.getWindow().setAttributes(lp);
                break;
        }
    }

    private void DrawData() {
        order_id = dateBean.getTid();
        // The reason sent is the selector's current text, set by the dialog's item-select
        // listener.
        reason = mTvSelect.getText().toString().trim();
        instruction = mEvContext.getText().toString().trim();
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.REFUND_OYDER))
                .isSpliceUrl(true)
                .tag(this)
                .params("orderId", Base64.encode(order_id))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("reason", Base64.encode(reason))
                .params("instruction", Base64.encode(instruction))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getString throws JSONException when a key is missing, so a body
                            // without result or message ends in the generic network toast below.
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if (result.equals("000000")) {
                                // The data field is passed on to the next screen as a raw string.
                                String data = jsonObject.getString("data");
                                Intent intent = new Intent();
                                intent.putExtra("order_id", dateBean);
                                intent.putExtra("reason", reason);
                                intent.putExtra("instruction", instruction);
                                intent.putExtra("data", data);
                                intent.setClass(DrawBackActivity.this, RefundRequestActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);

                            }

                        } catch (JSONException e) {
                            ToastUitl.show("网络异常,请稍后再试!", Toast.LENGTH_SHORT);
                        }
                    }
                });

    }

    /**
     * Builds the reason dialog once from the shared dialog_cancel_sign layout. It sets the refund
     * texts, hides tv_indent and ll, and anchors the window to the bottom.
     */
    private void initPopwind() {
        // Uses the same view id as mEvContext.
        ev_context = (AppCompatEditText) findViewById(R.id.ev_context);
        im_dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);
        View bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_sign, null);
        mRecycler = (RecyclerView) bottomView.findViewById(R.id.recycler);
        tv_title = (TextView) bottomView.findViewById(R.id.tv_title);
        TvCancel=(TextView) bottomView.findViewById(R.id.tv_cancel);
        TvCancel.setText("请选择退款原因");
        tv_title.setText("退款原因");
        tv_indent=(TextView) bottomView.findViewById(R.id.tv_indent);
        tv_indent.setVisibility(View.GONE);
        ll=(RelativeLayout) bottomView.findViewById(R.id.ll);
        ll.setVisibility(View.GONE);
        im_dialog.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(linearLayoutManager);
        // This request runs while the dialog is being set up, and its result is stored without
        // checking a result code.
        OkGo.<BecauseCancelBean>post(IpManager.getInstance().getIp(HttpConstant.GET_APPALYA_REFUND_REASON))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<BecauseCancelBean>(BecauseCancelBean.class, this) {
                    @Override
                    public void onSuccess(Response<BecauseCancelBean> response) {
                        dataBeans = response.body().getData();
                    }
                });

        adapter = new ConsultAdapter(this);
        im_dialog.setContentView(bottomView);
        // Single selection with -1 so nothing is preselected.
        adapter.setSelectMode(GoodBaseAdapter.SelectMode.SINGLE_SELECT);
        adapter.setSelected(-1);
        mRecycler.setAdapter(adapter);
        // 适配器中的自定义监听
        adapter.setOnItemSelectListener(new GoodBaseAdapter.OnItemSelectListener() {
            @Override
            public void onSelected(int itemPosition) {
                // itemPosition indexes dataBeans, the same list handed to the adapter when the
                // selector was tapped.
                mTvSelect.setText(dataBeans.get(itemPosition).getText());
                im_dialog.dismiss();
            }
        });
    }
}
