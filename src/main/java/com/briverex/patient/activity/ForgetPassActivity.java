/*
 * Runs the password-recovery screen: the user enters a phone number, asks for an SMS code, types a
 * new password twice, picks a region and submits. Text watchers on the phone, code and password
 * fields show or hide the inline error hints while the user types, and canResetPassword() repeats
 * those checks in a fixed order before a submit is sent. The region choice comes back through
 * onActivityResult() and sets addressIp, which both network requests pass to IpManager.appendIp()
 * as the server to call. A reply whose result field is "000000" counts as success, and a
 * successful reset starts LoginActivity with a flag extra.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.KeyUtil;
import com.briverex.patient.utils.MyCountTimer;
import com.briverex.patient.utils.RSAUtil;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.utils.WisdomMyTool;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class ForgetPassActivity extends BaseActivity {

    //输入手机号
    private EditText mForgetPhoneNumEt;
    //手机号输入错误提示
    private TextView mForgetPhoneNumErrorHintTv;
    //输入验证码
    private EditText mForgetSmsCodeEt;
    //获取验证码按钮
    private Button mForgetSendAuthCodeBtn;
    //验证码错误提示
    private TextView mForgetAuthcodeErrorHintTv;
    //输入密码编辑框
    private EditText mForgetPhonePassEt;
    //密码错误提示
    private TextView mForgetPhonePassErrorHintTv;
    //再次输入密码编辑框
    private EditText mForgetPhonePassAgainEt;
    //提交按钮
    private Button mForgetSubmitBtn;
    //倒计时60秒
    private MyCountTimer myCountTimer;
    //条目布局视图（找回地址选项）
    private View mLineView;
    //选择地点
    private TextView mForgetAddressTv;
    //地址Ip
    private String addressIp;
    //地址名称
    private String addressName;
    /**
     * Set only after canResetPassword() passes. They hold the trimmed values that were sent with
     * the reset request.
     */
    private String user="";
    private String pass="";
    private String smsCode="";
    private String org;//县卫健委

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only inflates the layout; initView() looks up views with findViewById, so it depends on
        // this layout already being set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass_new);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        //输入手机号
        mForgetPhoneNumEt = (EditText) findViewById(R.id.et_forget_phoneNum);
        //设置输入手机号判断长度是否为11位
        mForgetPhoneNumEt.addTextChangedListener(new PhoneTextWatcher());
        //手机号错误提示
        mForgetPhoneNumErrorHintTv = (TextView) findViewById(R.id.tv_forget_phone_num_error_hint);
        //验证码
        mForgetSmsCodeEt = (EditText) findViewById(R.id.et_forget_smsCode);
        //设置验证码6位
        mForgetSmsCodeEt.addTextChangedListener(new smsTextWatcher());
        //发送验证码
        mForgetSendAuthCodeBtn = (Button) findViewById(R.id.btn_forget_sendAuthCode);
        // This button, the submit button and the region label all use the activity as their
        // listener, so every tap lands in onClick() below, which switches on the view id.
        mForgetSendAuthCodeBtn.setOnClickListener(this);

        //验证码错误提示
        mForgetAuthcodeErrorHintTv = (TextView) findViewById(R.id.tv_forget_authcode_error_hint);
        //输入密码
        mForgetPhonePassEt = (EditText) findViewById(R.id.et_forget_phone_pass);
        //设置密码位数6-14位
        mForgetPhonePassEt.addTextChangedListener(new PhonePassTextWatcher());
        //密码错误提示
        mForgetPhonePassErrorHintTv = (TextView) findViewById(R.id.tv_forget_phone_pass_error_hint);
        //再次输入密码
        mForgetPhonePassAgainEt = (EditText) findViewById(R.id.et_forget_phone_pass_again);
        //设置密码位数6-14位
        mForgetPhonePassAgainEt.addTextChangedListener(new PhonePassTextWatcher());
        //提交按钮
        mForgetSubmitBtn = (Button) findViewById(R.id.btn_forget_submit);
        mForgetSubmitBtn.setOnClickListener(this);

        //倒计时
        myCountTimer = new MyCountTimer(this, mForgetSendAuthCodeBtn, MyCountTimer.TIME_COUNT);

        //条目布局视图
        mForgetAddressTv = (TextView)findViewById(R.id.tv_forget_address);
        // Tapping the region label opens the region picker with request code 3; the picker's reply
        // updates this label and can replace addressIp.
        mForgetAddressTv.setOnClickListener(this);
        mLineView = findViewById(R.id.view_line);

        //地址Ip
        addressIp = SharedPreferenceUtil.getString(this, "addressIp");

    }


    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        setTitleBarText("找回密码");
        getNavbarLeftBtn().setOnClickListener(this);

        //地址名称
        addressName = SharedPreferenceUtil.getString(this, "addressName");
        // The saved region name replaces the label text only when it is non-empty; otherwise the
        // label keeps the text the layout gives it, and canResetPassword() checks that text before
        // a submit.
        if (!StringTools.hasNull(addressName)) {
            mForgetAddressTv.setText(addressName);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the navbar left button registered in initData()
        // has no case of its own here and falls through to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_forget_sendAuthCode:
                String phoneNum = mForgetPhoneNumEt.getText().toString().trim();
                // The send-code path needs a non-empty number of exactly 11 characters that
                // WisdomMyTool.checkMobileOne() accepts, the same rule PhoneTextWatcher uses.
                // Example: a 10-digit entry shows the hint and sends nothing.
                if (StringTools.hasNull(phoneNum) || phoneNum.length() != 11 || !WisdomMyTool.checkMobileOne(phoneNum)) {
                    mForgetPhoneNumErrorHintTv.setVisibility(View.VISIBLE);
                } else {
                    mForgetPhoneNumErrorHintTv.setVisibility(View.INVISIBLE);

                    // addressIp comes from preferences in initView() or from the region picker;
                    // while it is empty there is no server to send to, so the user is asked to
                    // choose a region and the countdown does not start.
                    if(StringTools.hasNull(addressIp)){
                        ToastUitl.show("请选择您所在地区",Toast.LENGTH_SHORT);
                    }else {
                        // The countdown starts before the request is made, so it keeps running
                        // whether the request later succeeds, fails or returns an error result.
                        myCountTimer.start();

                        // Each parameter goes through Base64.encode; type carries "forget_pwd" so
                        // the code is requested for password recovery, and tag(this) links the
                        // request to this activity in OkGo.
                        OkGo.<String>post(IpManager.getInstance().appendIp(addressIp,HttpConstant.AUTH_CODE))
                                .isSpliceUrl(true)
                                .params("phone", Base64.encode(phoneNum))
                                .params("token", WisdomMyTool.getIphoneID())
                                .params("type", Base64.encode("forget_pwd"))
                                .tag(this)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        try {
                                            JSONObject jsonObject = new JSONObject(body);
                                            String result = jsonObject.getString("result");
                                            String message = jsonObject.getString("message");
                                            // The body is parsed by hand: result "000000" shows a
                                            // fixed "sent" toast, and any other result shows the
                                            // server's message text.
                                            if ("000000".equals(result)) {
                                                ToastUitl.show("已发送",Toast.LENGTH_SHORT);
                                            } else {
                                                ToastUitl.show(message,Toast.LENGTH_SHORT);
                                            }
                                        } catch (JSONException e) {
                                            // If the body is not JSON or lacks result or message,
                                            // getString throws and only a stack trace is printed;
                                            // the user sees no toast while the countdown keeps
                                            // running.
                                            e.printStackTrace();
                                        }

                                    }
                                });
                    }
                }
                break;
            case R.id.btn_forget_submit:
                // On false, canResetPassword() has already shown the hint or toast for the first
                // failing field, so nothing else happens here.
                if (canResetPassword()) {
                    user=mForgetPhoneNumEt.getText().toString().trim();
                    pass=mForgetPhonePassEt.getText().toString().trim();
                    smsCode=mForgetSmsCodeEt.getText().toString().trim();

                    // The reset goes to the same region server as the code request. The password
                    // is passed to RSAUtil.encrypt with KeyUtil.PUCLIC_KEY and the result then
                    // goes through Base64.encode; the phone and code only go through
                    // Base64.encode.
                    OkGo.<String>post(IpManager.getInstance().appendIp(addressIp,HttpConstant.FORGET_PASS))
                            .isSpliceUrl(true)
                            .params("user",Base64.encode(user))
                            .params("pass",Base64.encode(RSAUtil.encrypt(KeyUtil.PUCLIC_KEY,pass)))
                            .params("code", Base64.encode(smsCode))
                            .tag(this)
                            .execute(new JsonCallback<String>(String.class,this) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        String result = jsonObject.getString("result");
                                        String message = jsonObject.getString("message");
                                        // On success the server's message is shown, then
                                        // LoginActivity is started through the base class's
                                        // startActivity(Intent, Class) with flag
                                        // "forgetPassActivity"; any other result only shows the
                                        // message.
                                        if ("000000".equals(result)){
                                            ToastUitl.show(message,Toast.LENGTH_SHORT);

                                            Intent intent = new Intent();
                                            intent.putExtra("flag","forgetPassActivity");
                                            ForgetPassActivity.this.startActivity(intent,LoginActivity.class);
                                        }else {
                                            ToastUitl.show(message,Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        // As with the code request, a reply that cannot be parsed
                                        // leaves the screen unchanged with no toast.
                                        e.printStackTrace();
                                    }
                                }
                            });


                }
                break;
            //选择地址
            case R.id.tv_forget_address:
                Intent intent = new Intent(this, IndexRegionAvtivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                intent.putExtra("type", "1");
                // The picker opens with extra type "1" and request code 3; onActivityResult() only
                // reads a reply whose request code and result code are both 3.
                startActivityForResult(intent, 3);
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码判断是否可以进行重置密码
     *
     * @return
     */
    private boolean canResetPassword() {
        //默认不进行重置密码
        boolean canReset = false;
        //获取输入手机号（去除左右两边空格）
        String phone = mForgetPhoneNumEt.getText().toString().trim();
        //获取输入验证码（去除左右两边空格）
        String smsCode = mForgetSmsCodeEt.getText().toString().trim();
        //获取第一次输入密码（去除左右两边空格）
        String pass = mForgetPhonePassEt.getText().toString().trim();
        //获取第二次输入密码（去除左右两边空格）
        String pass_again = mForgetPhonePassAgainEt.getText().toString().trim();
        //判断手机号是否为空，格式是否正确
        if (StringTools.hasNull(phone) || !WisdomMyTool.checkMobileOne(phone)) {
            // Checks run in a fixed order and stop at the first failure, so a submit shows at most
            // one hint or toast: phone, code length, password lengths, password match, then
            // region.
            mForgetPhoneNumErrorHintTv.setVisibility(View.VISIBLE);
        } else {
            //判断验证码是否为6位
            if (smsCode.length() < 6) {
                // Only a minimum length is enforced here; a 5-character code fails, while 6 or
                // more characters pass.
                mForgetAuthcodeErrorHintTv.setVisibility(View.VISIBLE);
            } else {
                //判断要输入的密码是否为空及长度是否为6-14位
                if (StringTools.hasNull(pass) || StringTools.hasNull(pass_again) || pass.length()<6 || pass.length()>14 || pass_again.length()<6 || pass_again.length()>14) {
                    // Both entries must be 6 to 14 characters after trimming; for example, a
                    // 5-character first entry or a 15-character second entry lands here and shows
                    // the length message.
                    mForgetPhonePassErrorHintTv.setText(R.string.register_id_passlength_error_hint);
                    mForgetPhonePassErrorHintTv.setVisibility(View.VISIBLE);
                } else {
                    if (!pass.equals(pass_again)) {
                        // Equal valid lengths but different text, such as "abc123" and "abc124",
                        // swaps the same hint view to the mismatch message.
                        mForgetPhonePassErrorHintTv.setText(R.string.register_id_passagain_error_hint);
                        mForgetPhonePassErrorHintTv.setVisibility(View.VISIBLE);
                    } else {
                        //判断选择地址名称是否为空或为默认提示
                        if(StringTools.hasNull(mForgetAddressTv.getText().toString().trim()) ||(mForgetAddressTv.getText().equals("请您先选择地区"))){
                            // The region is judged by the label text, not by addressIp: a blank
                            // label or one that still reads the default prompt stops the submit
                            // with a toast.
                            ToastUitl.show("请选择您所在地区",Toast.LENGTH_SHORT);
                        }else {
                            // The only path to true; every earlier branch leaves canReset false.
                            canReset = true;
                        }
                    }
                }
            }
        }
        return canReset;
    }



    /**
     * Activity接收页面返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择地区
        if (requestCode == 3 && resultCode == 3) {
            // The picker returns its values in a Bundle under "data": name replaces the label when
            // non-empty, and org is stored whatever it holds.
            Bundle bundle = data.getBundleExtra("data");
            String name = bundle.getString("name");
            org = bundle.getString("org");//县名
            if (!TextUtils.isEmpty(name)) {
                mForgetAddressTv.setText(name);
            }
            // curl replaces addressIp only when non-empty, so an empty curl keeps the previous
            // server address.
            if (!TextUtils.isEmpty(bundle.getString("curl"))) {
                addressIp = bundle.getString("curl");//其展示ip
            }
        }
    }

    /**
     * 手机号码输入框监听
     */
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //判断如果不为空且长度为11位
            if (StringUtils.isNotBlank(s)) {
                // The hint hides only for an 11-character entry that checkMobileOne() accepts;
                // blank text, any other length, or a rejected number shows it. Example: typing the
                // 11th digit of a valid number hides the hint, and deleting one digit shows it
                // again.
                if (s.length() == 11) {
                    Boolean isTelephoneOne = WisdomMyTool.checkMobileOne(s.toString().toString());
                    if (isTelephoneOne) {
                        mForgetPhoneNumErrorHintTv.setVisibility(View.INVISIBLE);
                    } else {
                        mForgetPhoneNumErrorHintTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    mForgetPhoneNumErrorHintTv.setVisibility(View.VISIBLE);
                }
            } else {
                mForgetPhoneNumErrorHintTv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 验证码输入监听
     */
    private class smsTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //判断验证码是否为6位
            String sms = mForgetSmsCodeEt.getText().toString().trim();
            // Reads the field directly rather than s. The hint shows until the trimmed code
            // reaches 6 characters, so it appears with the first typed character and again when
            // the field is cleared.
            if (sms.length() < 6) {
                mForgetAuthcodeErrorHintTv.setVisibility(View.VISIBLE);
            } else {
                mForgetAuthcodeErrorHintTv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * 第一次输入密码和第二次输入密码 监听
     */
    private class PhonePassTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //获取第一次输入密码（去除左右两边空格）
            String pass = mForgetPhonePassEt.getText().toString().trim();
            //获取第二次输入密码（去除左右两边空格）
            String passAgain = mForgetPhonePassAgainEt.getText().toString().trim();
            // One instance watches each password field, and each reads both fields, so typing in
            // either re-checks both. The hint is hidden first and shown again only by the first
            // rule that matches; empty fields are not flagged here, because canResetPassword()
            // catches them.
            mForgetPhonePassErrorHintTv.setVisibility(View.INVISIBLE);
            if(!StringTools.hasNull(pass) && (pass.length()>14 || pass.length()<6)){
                mForgetPhonePassErrorHintTv.setText(R.string.register_id_passlength_error_hint);
                mForgetPhonePassErrorHintTv.setVisibility(View.VISIBLE);
            }else if(!StringTools.hasNull(passAgain) && (passAgain.length()>14 || passAgain.length()<6)){
                mForgetPhonePassErrorHintTv.setText(R.string.register_id_passlength_error_hint);
                mForgetPhonePassErrorHintTv.setVisibility(View.VISIBLE);
            }else if(!StringTools.hasNull(passAgain) && !pass.equals(passAgain)){
                mForgetPhonePassErrorHintTv.setText(R.string.register_id_passagain_error_hint);
                mForgetPhonePassErrorHintTv.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
