/*
 * Confirms an order for a service package: it shows hospital, team, user, ID card and price, and
 * posts the signing request. initData gathers values from intent extras (price, fid, fwb, qy_type,
 * qy_tid) and from SharedPreferenceUtil (names, ids, user) and builds the agreement URL. These
 * values are kept in fields that onClick and request read later. The pay button requires the
 * agreement box and one payment box to be checked, and the three payment boxes clear each other so
 * at most one stays checked. On success it opens SigningStautActivity with flag
 * "SingServicePayActivity", which leads on to SigningLookActivity.
 */
package com.briverex.patient.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StringHandler;
import com.briverex.patient.utils.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付
 */

public class SingPayActivity extends BaseActivity implements View.OnClickListener{
    private TextView mNameTv;
    private TextView mIdCardTv;
    private TextView mHospNameTv;
    private TextView mTeamNameTv;
    private TextView mFwbNameTv;
    private TextView mMoneyTv;
    private CheckBox mZfbPayCb;
    private CheckBox mWxPayCb;
    private CheckBox mXxPayCb;
    private Button mSingPayBtn;
    /**
     * Amount as passed in the intent; it is only displayed and is not sent with the request.
     */
    private String price;
    /**
     * Service package id from the intent, sent as fid.
     */
    private String fid;
    private String fwb;
    private TextView mServiceProtTv;
    private CheckBox mCheckbox;
    /**
     * Agreement page address built in initData and opened by the tv_service_prot click.
     */
    private String url;
    private String name;
    private String team;
    /**
     * Read from the "tid" preference but sent as pid.
     */
    private String hospId;
    private String user_name;
    private String user_id_card;
    private String qy_type;
    /**
     * Team id actually sent, chosen in onClick from qy_type just before request runs.
     */
    private String qy_tid;
    /**
     * Raw "qy_tid" extra, used only when qy_type is "3".
     */
    private String qy_tid_again;
    private DialogTool dialogTool;
    /**
     * Read from the "teamId" preference and sent as tid.
     */
    private String teamId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initView() {
        getTitleBarText().setText("确认订单");
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mIdCardTv = (TextView) findViewById(R.id.tv_IdCard);
        mCheckbox = (CheckBox) findViewById(R.id.checkbox2);
        mCheckbox.setOnClickListener(this);
        mServiceProtTv = (TextView) findViewById(R.id.tv_service_prot);
        mServiceProtTv.setOnClickListener(this);
        mHospNameTv = (TextView) findViewById(R.id.tv_hosp_name);
        mTeamNameTv = (TextView) findViewById(R.id.tv_team_name);
        mFwbNameTv = (TextView) findViewById(R.id.tv_fwb_name);
        mMoneyTv = (TextView) findViewById(R.id.tv_money);
        mSingPayBtn = (Button) findViewById(R.id.btn_sing_pay);
        mSingPayBtn.setOnClickListener(this);
        mZfbPayCb = (CheckBox) findViewById(R.id.cb_zfb_pay);
        mZfbPayCb.setOnClickListener(this);
        mWxPayCb = (CheckBox) findViewById(R.id.cb_wx_pay);
        mWxPayCb.setOnClickListener(this);
        mXxPayCb = (CheckBox) findViewById(R.id.cb_xx_pay);
        mXxPayCb.setOnClickListener(this);
        mWxPayCb.setOnClickListener(this);
        mZfbPayCb.setOnClickListener(this);
    }

    @Override
    public void initData() {
        price = getIntent().getStringExtra("price");
        fid = getIntent().getStringExtra("fid");
        fwb = getIntent().getStringExtra("fwb");
        qy_type = getIntent().getStringExtra("qy_type");
        qy_tid_again = getIntent().getStringExtra("qy_tid");
        // Missing preferences default to empty strings, so the labels show only their prefixes
        // rather than "null".
        name = SharedPreferenceUtil.getString(this, "name", "");
        team = SharedPreferenceUtil.getString(this,"teamName","");
        hospId = SharedPreferenceUtil.getString(this, "tid", "");
        user_name = SharedPreferenceUtil.getString(this, "user_name", "");
        user_id_card = SharedPreferenceUtil.getString(this, "user_id_card", "");
        teamId = SharedPreferenceUtil.getString(this, "teamId", "");
        mHospNameTv.setText("签约医院:"+name);
        mTeamNameTv.setText("签约团队:"+team);
        mNameTv.setText("签约人员:"+user_name);
        mIdCardTv.setText("身份证号:"+user_id_card);
        mFwbNameTv.setText(fwb);
        // For example, price "100" shows "金", the place_one string, then "额:100元".
        mMoneyTv.setText("金"+getResources().getString(R.string.place_one)+"额:" + price+"元");
        // Each value goes through Uri.encode so Chinese text and reserved characters such as & or
        // = cannot break the query string.
        url = StringHandler.append(IpManager.getInstance().getIp(HttpConstant.SERVICE_PORT)) + "?hosp="+Uri.encode(name)+"&team="+Uri.encode(team)+"&uname="+Uri.encode(user_name)+"&fwb="+Uri.encode(fwb);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_sing_pay:
                // Checks run in order, agreement first and then payment method, and only when both
                // pass is the request sent; the chosen method itself is not sent.
                if(!mCheckbox.isChecked()){
                    ToastUitl.show("请您先选择签约服务协议才能进行签约服务!", Toast.LENGTH_SHORT);
                }else if ((!mZfbPayCb.isChecked()) && (!mWxPayCb.isChecked()) && (!mXxPayCb.isChecked())){
                    ToastUitl.show("请您先选择支付方式!", Toast.LENGTH_SHORT);
                }else {

                    //选择续签或者跟签约本人的团队类型和团队id
                    if (qy_type.equals("1") || qy_type.equals("2")) {
                        qy_tid = "0";
                    } else if (qy_type.equals("3")) {
                        qy_tid = qy_tid_again;
                    }
                    request(qy_tid);
                }
                break;

            // A tap toggles the box and clears whichever other box is checked; because at most one
            // other can be checked, else-if is enough. For example, with mZfbPayCb checked,
            // tapping mWxPayCb leaves only mWxPayCb checked.
            case R.id.cb_wx_pay:
                if (mZfbPayCb.isChecked()){
                    mZfbPayCb.setChecked(false);
                }else if (mXxPayCb.isChecked()){
                    mXxPayCb.setChecked(false);
                }
                break;
            case R.id.cb_xx_pay:
                if (mZfbPayCb.isChecked()){
                    mZfbPayCb.setChecked(false);
                }else if (mWxPayCb.isChecked()){
                    mWxPayCb.setChecked(false);
                }

                break;
            case R.id.cb_zfb_pay:
                if (mWxPayCb.isChecked()){
                    mWxPayCb.setChecked(false);
                }else if(mXxPayCb.isChecked()){
                    mXxPayCb.setChecked(false);
                }
                break;
            // Opens WebViewActivity on the agreement URL built in initData, titled as the service
            // agreement.
            case R.id.tv_service_prot:
                Bundle bundle = new Bundle();
                bundle.putString("mUrl", url);
                bundle.putString("mTitle","服务包签约协议");
                startActivity(WebViewActivity.class,bundle);
                break;
        }
    }

    /**
     * 服务包签约
     */
    private void request(String qy_tid) {
        // Every parameter is passed through Base64.encode; pid, tid and idnum come from
        // preferences, fid and qy_type from the intent, and token from the logged-in user.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SIGNING_SERVICE)).isSpliceUrl(true)
                .tag(this)
                .params("pid", Base64.encode(hospId))
                .params("tid", Base64.encode(teamId))
                .params("fid", Base64.encode(fid))
                .params("sys_year", Base64.encode("2018"))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(user_id_card))
                .params("qy_type", Base64.encode(qy_type))
                .params("qy_tid", Base64.encode(qy_tid))
                .execute(new JsonCallback<String>(String.class, this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject = null;
                        try {
                            // This uses org.json rather than fastjson; a body without result or
                            // message throws JSONException, which is only printed, so the user
                            // sees no toast.
                            jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            // On "000000" the extras below make SigningStautActivity show the
                            // success text and route its button to SigningLookActivity; any other
                            // result shows the server's message and stays on this page.
                            if ("000000".equals(result)){
                                Bundle bundle = new Bundle();
                                bundle.putString("user_id_card",user_id_card);
                                bundle.putString("flag","SingServicePayActivity");
                                bundle.putString("btn_text","签约详情");
                                bundle.putString("title","签约详情");
                                bundle.putString("message","您已签约完成,请到签约菜单查看!");
                                startActivity(SigningStautActivity.class,bundle);
                            }else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
