/*
 * Shows one hospital's details and lets the user dial its phone number. initData reads the
 * hospital id from the launching Intent and posts it with the user's token, both Base64-encoded.
 * Its success callback fills the image, title, phone, address, route and description views, so
 * initView must have bound those views first. Tapping the call icon opens a confirm/cancel dialog,
 * and its confirm branch passes the stored number to the system dialer.
 */
package com.briverex.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.HosplitalDetailsBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IpManager;

/**
 * Handles two kinds of clicks: view clicks, which only react to the call icon, and dialog button
 * clicks, which come from DialogTool.
 */
public class FindHosplitalDetailsActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener{

    private ImageView mImage;
    private TextView mDetailHosplital;
    private TextView mBusHosplital;
    private TextView mTelTv;
    private ImageView mCallTelIv;
    private TextView mAddresTv;
    /**
     * Created on the first call-icon tap and reused for every later tap.
     */
    private DialogTool dialogTool;
    /**
     * Set only when the detail response arrives. The dialog callback reads it, so it is still null
     * if the user confirms before the request returns.
     */
    private String hosp_tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_hosp_lital_details);
        initView();

    }

    @Override
    public void initView() {
        mImage = (ImageView) findViewById(R.id.image);
        mDetailHosplital = (TextView) findViewById(R.id.hosplital_detail);
        mBusHosplital = (TextView) findViewById(R.id.hosplital_bus);
        mTelTv = (TextView) findViewById(R.id.tv_tel);
        mCallTelIv = (ImageView) findViewById(R.id.iv_call_tel);
        mCallTelIv.setOnClickListener(this);
        mAddresTv = (TextView) findViewById(R.id.tv_addres);

    }

    @Override
    public void initData() {
        // The launching screen must put the id under this exact extra key.
        String hosp_id = getIntent().getStringExtra("hosp_id");
        OkGo.<HosplitalDetailsBean>post(IpManager.getInstance().getIp(HttpConstant.FIND_HOSPLITAL_DETAIL))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("hosp_id", Base64.encode(hosp_id))
                .execute(new JsonCallback<HosplitalDetailsBean>(HosplitalDetailsBean.class, this) {
                    @Override
                    public void onSuccess(Response<HosplitalDetailsBean> response) {
                        HosplitalDetailsBean.DataBean data = response.body().getData();
                        String hosp_url = data.getHosp_url();
                        // If the image fails to load, the bundled hospital drawable is shown
                        // instead. Passing the activity ties the load to this activity's
                        // lifecycle.
                        Glide.with(FindHosplitalDetailsActivity.this).load(hosp_url).apply(new RequestOptions().error(getDrawable(R.drawable.hosp))).into(mImage);
                        hosp_tel = data.getHosp_tel();
                        String hosp_address = data.getHosp_address();
                        String hosp_route = data.getHosp_route();
                        String hosp_details = data.getHosp_details();
                        String hosp_name = data.getHosp_name();
                        if (!TextUtils.isEmpty(hosp_name)) {
                            getTitleBarText().setText(hosp_name);
                        }
                        // Without a number, both the phone text and the parent row of the call
                        // icon are hidden, so the icon is no longer shown.
                        if (!TextUtils.isEmpty(hosp_tel)) {
                            mTelTv.setText("电话: " + hosp_tel);
                        } else {
                            mTelTv.setVisibility(View.GONE);
                            ((View) mCallTelIv.getParent()).setVisibility(View.GONE);
                        }
                        // An empty address, route or description leaves whatever text the layout
                        // already holds. The title follows the same rule above.
                        if (!TextUtils.isEmpty(hosp_address)) {
                            mAddresTv.setText(hosp_address);
                        }
                        if (!TextUtils.isEmpty(hosp_route)) {
                            mBusHosplital.setText(hosp_route);
                        }
                        if (!TextUtils.isEmpty(hosp_details)) {
                            mDetailHosplital.setText(hosp_details);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_call_tel:
                if (dialogTool == null) {
                    dialogTool = new DialogTool(this);
                }
                // The listener is set on every tap so that the dialog's button presses reach
                // onClick(DialogInterface, int) below.
                dialogTool.setListener(this);
                dialogTool.showTwoButton(-1, R.string.call_phone,
                        R.string.confirm, R.string.cancel);
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // DialogTool 回调：0 为确认，1 为取消
        switch (which) {
            // Confirm first checks the number. If it is null or empty, for example because the
            // detail request has not finished, the dialog just closes; otherwise the concatenation
            // below would produce "tel:null".
            case 0:
                //打电话 监听弹窗
                if (TextUtils.isEmpty(hosp_tel)) { dialogTool.cancelDialog(); break; }
                // ACTION_DIAL opens the dialer with the number filled in, and the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + hosp_tel);
                intent.setData(data);
                startActivity(intent);
                dialogTool.cancelDialog();
                break;
            case 1:
                // ->点击了不打电话
                dialogTool.cancelDialog();
                break;
        }
    }
}
