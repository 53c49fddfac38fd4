/*
 * Shows a payment summary for one person and, once the payment checkbox is ticked, places an order
 * with the CMS_PAY endpoint. initData copies the Intent extras into the text views and keeps name,
 * idnum, money and year in fields. The register button posts those fields, each passed through
 * Base64.encode together with the user token. On a "000000" result the returned prepay_id, name
 * and idnum are stored in shared preferences and prepay_id is handed to WXpayUtils.Pay; any other
 * result shows the server's message. The request uses whatever initData stored, so initData has to
 * run before the button is pressed.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.util.Log;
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
import com.briverex.patient.test.WXpayUtils;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 确认缴费页面
 */

public class ConfrimPayMentActivity extends BaseActivity
        implements View.OnClickListener {
    private TextView mErrorHintTv;
    private TextView mRegisterHospNameTv;
    private TextView mRegisterKsTv;
    private TextView mRegisterDataTv;
    private TextView mFamilyNameTv;
    private TextView mRegisterPriceTv;
    private CheckBox mPayCb;
    private Button mRegisterBtn;
    /**
     * Read from the Intent in initData and reused as order parameters: name is sent as "name",
     * idnum as "id_number", year as "sys_year" and money as "money".
     */
    private String name;
    private String money;
    private String idnum;
    private String year;
    private TextView mJiaofeiYearTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confrim_pay_ment);
        initView();
    }

    @Override
    public void initView() {
        mErrorHintTv = (TextView) findViewById(R.id.tv_error_hint);//缴费错误
        mRegisterHospNameTv = (TextView) findViewById(R.id.tv_register_hosp_name);//户主
        mRegisterKsTv = (TextView) findViewById(R.id.tv_register_ks);//户号
        mRegisterDataTv = (TextView) findViewById(R.id.tv_register_data);//身份证号
        mFamilyNameTv = (TextView) findViewById(R.id.tv_family_name);//家庭户别
        mRegisterPriceTv = (TextView) findViewById(R.id.tv_register_price);//缴费金额
        mPayCb = (CheckBox) findViewById(R.id.cb_pay);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);
        mRegisterBtn.setOnClickListener(this);
        getNavbarLeftBtn().setOnClickListener(this);
        getTitleBarText().setText("确认缴费");
        mJiaofeiYearTv = (TextView) findViewById(R.id.tv_jiaofei_year);

    }

    @Override
    public void initData() {
        //获取前面页面传过来的值
        name = getIntent().getStringExtra("name");//户号
        idnum = getIntent().getStringExtra("idnum");//身份证号
        String holder_name = getIntent().getStringExtra("holder_name");//户主名
        String householdattributes = getIntent().getStringExtra("householdattributes");//家庭户别
        money = getIntent().getStringExtra("money");//个人应缴
        year = getIntent().getStringExtra("year");//年份
        //赋值
        mRegisterHospNameTv.setText(holder_name);
        mRegisterDataTv.setText(idnum);
        mRegisterKsTv.setText(name);
        mFamilyNameTv.setText(householdattributes);
        // ".00" is only added for display, e.g. "120" shows as "120.00"; the raw money string
        // without the suffix is what the order request sends.
        mRegisterPriceTv.setText(money + ".00");
        mJiaofeiYearTv.setText(year + "年");
    }


    @Override
    public void onClick(View v) {
        // Every click goes to BaseActivity first; this class then handles only the register
        // button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register:
                // With the checkbox unticked no request is sent; a toast asks the user to choose a
                // payment method.
                if (mPayCb.isChecked()) {
                    // The literal "android" is sent as type, and isSpliceUrl(true) puts the
                    // encoded parameters into the URL of this POST.
                    OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.CMS_PAY))//进行下单
                            .isSpliceUrl(true)
                            .params("id_number", Base64.encode(idnum))
                            .params("type", Base64.encode("android"))
                            .params("name", Base64.encode(name))
                            .params("sys_year", Base64.encode(year))
                            .params("money", Base64.encode(money))
                            .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                            .execute(new JsonCallback<String>(String.class, this) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Base64.decode(Base64.encode(name));
                                    // The body is parsed by hand; result and message are read
                                    // before anything else, so a body missing either key goes to
                                    // the JSONException branch and the user sees no toast.
                                    final String body = response.body();
                                    String result;
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        result = jsonObject.getString("result");
                                        String message = jsonObject.getString("message");
                                        // Only "000000" leads to storing the order data and
                                        // starting payment; any other result shows the server's
                                        // message.
                                        if (("000000").equals(result)) {
                                            String prepay_id = jsonObject.getString("prepay_id");
                                            // prepay_id, name and idnum are kept in shared
                                            // preferences under the keys prepayId, payMentName and
                                            // payMentIDCard.
                                            SharedPreferenceUtil.putString(ConfrimPayMentActivity.this, "prepayId", prepay_id);
                                            // Saving and paying sit in separate try blocks, so a
                                            // failure while saving name or idnum still lets
                                            // WXpayUtils.Pay run.
                                            try {
                                                SharedPreferenceUtil.putString(ConfrimPayMentActivity.this, "payMentName", name);
                                                SharedPreferenceUtil.putString(ConfrimPayMentActivity.this, "payMentIDCard", idnum);
                                            } catch (Exception e) {
                                                ToastUitl.show("网络状态不稳定,请您稍后再试!", Toast.LENGTH_SHORT);
                                            }
                                            try {
                                                // An exception from WXpayUtils.Pay is caught and
                                                // shown as a toast, so the callback still reaches
                                                // the log line below.
                                                WXpayUtils.Pay(prepay_id);//下单成功去支付
                                            } catch (Exception e) {
                                                ToastUitl.show("网络状态不稳定,请您稍后再选择人员进行缴费!", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            ToastUitl.show(message, Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The raw body is logged under the "rsp" tag on every success
                                    // callback, including non-success results and bodies that
                                    // failed to parse.
                                    Log.d("rsp", response.body());
                                }
                            });
                } else {
                    ToastUitl.show("请选择支付方式!", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

}
