/*
 * Registers an account by phone number against a server chosen by region. The region's name, base
 * address and id start from SharedPreferences and can be replaced by the result of the region
 * picker. Text watchers update the error hints as the user types. canPhoneRegister repeats every
 * check before the register request is sent. The SMS-code request and the register request both
 * build their URL from the region's base address and Base64-encode their parameters, and the
 * password is also RSA-encrypted. A "000000" result from registration stores the returned user
 * info application-wide and hands off to ResultActivity.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.UserInFoBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.KeyUtil;
import com.briverex.patient.utils.MyCountTimer;
import com.briverex.patient.utils.OnMultiClickListener;
import com.briverex.patient.utils.RSAUtil;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.utils.WisdomMyTool;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册
 */
public class RegisterActivity extends BaseActivity {

    private EditText et_phoneNum;
    private EditText et_smsCode;
    private EditText et_phone_pass;
    private EditText et_phone_pass_again;
    private TextView tv_phone_num_error_hint;
    private TextView tv_phone_pass_error_hint;
    private TextView tv_authcode_error_hint;
    private Button btn_sendAuthCode;
    private MyCountTimer myCountTimer;
    /**
     * Filled from the trimmed fields only when a register attempt passes validation. user is
     * reused in the success callback as the "account" passed to ResultActivity.
     */
    private String user = "";
    private String pass = "";
    private String smsCode = "";
    private Button btn_register;
    private TextView tv_protocol;
    private TextView mRegisterAddressTv;

    /**
     * addressIp is the base every request URL is built on, addressId is sent as "org" when
     * registering, and addressName is the label shown in the region field.
     */
    private String addressName;
    private String addressIp;
    private String addressId;
    /**
     * Holds the last "org" value returned by the region picker, even when it is empty.
     */
    private String org;

    /**
     * Starts checked, and registration is refused while it is unchecked.
     */
    private CheckBox regist_checkbox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
    }

    @Override
    public void initView() {
        et_phoneNum = this.findViewById(R.id.et_phoneNum);
        et_phoneNum.addTextChangedListener(new PhoneTextWatcher());
        et_smsCode = this.findViewById(R.id.et_smsCode);
        et_smsCode.addTextChangedListener(new smsTextWatcher());
        et_phone_pass = this.findViewById(R.id.et_phone_pass);
        et_phone_pass.addTextChangedListener(new PhonePassTextWatcher());
        et_phone_pass_again = this.findViewById(R.id.et_phone_pass_again);
        et_phone_pass_again.addTextChangedListener(new PhonePassTextWatcher());
        tv_phone_num_error_hint = this.findViewById(R.id.tv_phone_num_error_hint);
        tv_phone_pass_error_hint = this.findViewById(R.id.tv_phone_pass_error_hint);
        btn_sendAuthCode = this.findViewById(R.id.btn_sendAuthCode);
        // The countdown runs on the send-code button.
        myCountTimer = new MyCountTimer(this, btn_sendAuthCode, MyCountTimer.TIME_COUNT);
        btn_sendAuthCode.setOnClickListener(this);
        tv_authcode_error_hint = this.findViewById(R.id.tv_authcode_error_hint);
        btn_register = findViewById(R.id.btn_register);
        tv_protocol = findViewById(R.id.tv_register_protocol);
        tv_protocol.setOnClickListener(this);
        mRegisterAddressTv=findViewById(R.id.tv_register_address);
        mRegisterAddressTv.setOnClickListener(this);

        regist_checkbox = findViewById(R.id.regist_checkbox);
        regist_checkbox.setChecked(true);
        regist_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    regist_checkbox.setChecked(true);
                } else {
                    regist_checkbox.setChecked(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        setTitleBarText("已有账号，直接登陆");
        setTitleBarTextColor(R.color.white);
        setTvTitleBarTextSize(14);
        setTvTitleBarTextgravity();
        setIvNavbarRightImg(R.drawable.back_blue);
        getNavbarLeftBtn().setOnClickListener(this);

        // A missing addressIp here means the send-code button only shows a toast until a region is
        // picked.
        addressName = SharedPreferenceUtil.getString(RegisterActivity.this, "addressName");
        addressIp = SharedPreferenceUtil.getString(RegisterActivity.this, "addressIp");
        addressId = SharedPreferenceUtil.getString(RegisterActivity.this, "addressId");
        if (!StringTools.hasNull(addressName)){
            mRegisterAddressTv.setText(addressName);
        }
        btn_register.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The request is built only after canPhoneRegister passes, so the values read
                // below have already been checked in the same trimmed form.
                if (canPhoneRegister()) {
                    user = et_phoneNum.getText().toString().trim();
                    pass = et_phone_pass.getText().toString().trim();
                    smsCode = et_smsCode.getText().toString().trim();
                    // Every parameter is Base64-encoded, and the password is first RSA-encrypted
                    // with KeyUtil.PUCLIC_KEY. "type" is always "2", and "org" carries the region
                    // id. Inside this anonymous listener, "this" is the listener, so the request
                    // is tagged with the listener object rather than the activity.
                    OkGo.<UserInFoBean>post(IpManager.getInstance().appendIp(addressIp, HttpConstant.REGISTER))
                            .isSpliceUrl(true)
                            .params("user", Base64.encode(user))
                            .params("pass", Base64.encode(RSAUtil.encrypt(KeyUtil.PUCLIC_KEY, pass)))
                            .params("code", Base64.encode(smsCode))
                            .params("type", Base64.encode("2"))
                            .params("org", Base64.encode(addressId))
                            .tag(this)
                            .execute(new JsonCallback<UserInFoBean>(UserInFoBean.class, RegisterActivity.this) {
                                @Override
                                public void onSuccess(Response<UserInFoBean> response) {
                                    UserInFoBean body = response.body();
                                    // The response becomes the app-wide user info only when its
                                    // result is a success.
                                    // "000000" is the only result treated as success. Any other
                                    // result shows the server's message and stays on this screen.
                                    if ("000000".equals(body.getResult())) {
                                        BaseApplication.getInstance().setUserInfoBean(body);
                                        // ResultActivity receives the flag "RegisterActivity" and
                                        // the phone number as the account. Finishing this activity
                                        // keeps back navigation from returning to the filled-in
                                        // form.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag", "RegisterActivity");
                                        bundle.putString("account", user);
                                        startActivity(ResultActivity.class,bundle);
                                        RegisterActivity.this.finish();
                                    } else {
                                        ToastUitl.show(body.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The code is requested only for a non-blank phone number of exactly 11 characters
            // that passes checkMobileOne, and only once a region address is known. For example,
            // "1381234567" has 10 characters, so it just shows the phone hint. The countdown
            // starts before the request, whatever the server answers.
            case R.id.btn_sendAuthCode: {
                String phone = et_phoneNum.getText().toString().trim();
                if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
                    Boolean isTelephoneOne = WisdomMyTool.checkMobileOne(phone);
                    if (isTelephoneOne) {
                        tv_phone_num_error_hint.setVisibility(View.INVISIBLE);
                        if (!StringTools.hasNull(addressIp)){
                            myCountTimer.start();
                            request();
                        }else {
                            ToastUitl.show("请选择您所在地区",Toast.LENGTH_SHORT);
                        }

                    } else {
                        tv_phone_num_error_hint.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_phone_num_error_hint.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.tv_register_address:
                // Opens the region picker with request code 1 and type "1". onActivityResult reads
                // the picked region only when this request code comes back with result code 1.
                Intent intent = new Intent(this, IndexRegionAvtivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_register_protocol: {
                Bundle b = new Bundle();
                // The protocol page receives its title through the "mTitle" key.
                b.putString("mTitle", "服务协议");
                startActivity(WebViewActivity.class, b);
            }
            break;
        }
    }

    /**
     * Asks the chosen region's server to send an SMS code to the phone number. The number is
     * Base64-encoded, and the device id from WisdomMyTool goes as the token. A "000000" result
     * shows nothing, and any other result shows the server's message. A body lacking "result" or
     * "message" throws JSONException, which is only printed, so the user sees no feedback.
     */
    private void request() {
        OkGo.<String>post(IpManager.getInstance().appendIp(addressIp, HttpConstant.AUTH_CODE))
                .isSpliceUrl(true)
                .params("phone", Base64.encode(et_phoneNum.getText().toString().trim()))
                .params("token", WisdomMyTool.getIphoneID())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if (!"000000".equals(result)) {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Checks are made in a fixed order, and only the first failing one shows its hint or toast.
     * Phone validity is decided by checkMobileOne alone. The code needs at least 6 characters, and
     * both passwords need 6 to 14 characters and must match. For example, "abc12" fails the length
     * check before the match is tested.
     */
    private boolean canPhoneRegister() {
        String phone = et_phoneNum.getText().toString().trim();
        String smsCode = et_smsCode.getText().toString().trim();
        String pass = et_phone_pass.getText().toString().trim();
        String pass_again = et_phone_pass_again.getText().toString().trim();
        boolean canRegister = false;
        if (StringUtils.isBlank(phone) || !WisdomMyTool.checkMobileOne(phone)) {
            tv_phone_num_error_hint.setVisibility(View.VISIBLE);
        } else if (smsCode.length() < 6) {
            tv_authcode_error_hint.setVisibility(View.VISIBLE);
        } else if (StringUtils.isBlank(pass) || StringUtils.isBlank(pass_again) || pass.length() < 6 || pass.length() > 14 || pass_again.length() < 6 || pass_again.length() > 14) {
            tv_phone_pass_error_hint.setText(R.string.register_id_passlength_error_hint);
            tv_phone_pass_error_hint.setVisibility(View.VISIBLE);
        } else if (!pass.equals(pass_again)) {
            tv_phone_pass_error_hint.setText(R.string.register_id_passagain_error_hint);
            tv_phone_pass_error_hint.setVisibility(View.VISIBLE);
        } else if (StringTools.hasNull(mRegisterAddressTv.getText().toString().trim())||mRegisterAddressTv.getText().equals("请您先选择地区")) {
            ToastUitl.show("请选择您所在地区",Toast.LENGTH_SHORT);
        }else if (!regist_checkbox.isChecked()){
            ToastUitl.show("请先阅读使用条款",Toast.LENGTH_SHORT);
        }else {
            canRegister = true;
        }
        return canRegister;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // addressId and addressIp change only when the picker returns non-empty values, and the
        // label changes only for a non-empty name. addressName, however, always takes the returned
        // name, even when it is null or empty.
        if (requestCode==1&&resultCode==1){
            Bundle extras = data.getBundleExtra("data");
            String name = extras.getString("name");
            org = extras.getString("org");
            if (!TextUtils.isEmpty(org)){
                addressId=org;
            }
            if (!TextUtils.isEmpty(name)){
                mRegisterAddressTv.setText(name);
            }
            addressName=name;

            if (!TextUtils.isEmpty(extras.getString("curl"))){
                addressIp = extras.getString("curl");
            }
        }
    }

    /*
    验证码错误提示，输入变化时触发。
     */
    private class smsTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The hint stays visible while the trimmed code is shorter than 6 characters. Any
            // length of 6 or more hides it.
            String s = et_smsCode.getText().toString().trim();
            if (s.length() < 6) {
                tv_authcode_error_hint.setVisibility(View.VISIBLE);
            } else {
                tv_authcode_error_hint.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Shared by both password fields, so it reads both fields whichever one changed. It first
     * hides the hint and then shows only the first failure. Empty fields are skipped. For example,
     * "123456" with "12345" shows the length hint, and "123456" with "1234567" shows the mismatch
     * hint.
     */
    private class PhonePassTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String s = et_phone_pass.getText().toString().trim();
            String pass_agin = et_phone_pass_again.getText().toString().trim();
            tv_phone_pass_error_hint.setVisibility(View.INVISIBLE);
            if (!StringTools.hasNull(s) && (s.length() > 14 || s.length() < 6)) {
                tv_phone_pass_error_hint.setText(R.string.register_id_passlength_error_hint);
                tv_phone_pass_error_hint.setVisibility(View.VISIBLE);
            } else if (!StringTools.hasNull(pass_agin) && (pass_agin.length() > 14 || pass_agin.length() < 6)) {
                tv_phone_pass_error_hint.setText(R.string.register_id_passlength_error_hint);
                tv_phone_pass_error_hint.setVisibility(View.VISIBLE);
            } else if (!StringTools.hasNull(pass_agin) && !s.equals(pass_agin)) {
                tv_phone_pass_error_hint.setText(R.string.register_id_passagain_error_hint);
                tv_phone_pass_error_hint.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /*
    手机号码的错误提示，输入变化后触发。
     */
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Runs once the edit is applied. The hint stays visible until the text has exactly 11
         * characters and passes checkMobileOne, so a partly typed number shows it.
         */
        @Override
        public void afterTextChanged(Editable s) {
            //当前内容不为空且长度为11时
            if (StringUtils.isNotBlank(s) && s.length() == 11) {
                Boolean isTelephoneOne = WisdomMyTool.checkMobileOne(s.toString().toString());
                if (isTelephoneOne) {
                    tv_phone_num_error_hint.setVisibility(View.INVISIBLE);
                } else {
                    tv_phone_num_error_hint.setVisibility(View.VISIBLE);
                }
            } else {
                tv_phone_num_error_hint.setVisibility(View.VISIBLE);
            }
        }
    }
}
