/*
 * Registration screen that gathers a phone number, an SMS code and a password entered twice, and
 * requires the agreement checkbox before handing the form to an AccountPresenter. The code button
 * requests a register-type SMS code and then mirrors the presenter's 60-second countdown on its
 * label while disabled. The agreement link opens a web page screen whose title is passed in a
 * bundle extra. A successful registration shows a toast and closes the screen.
 */
package com.briverex.patient.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.ui.WebViewActivity;

/**
 * Typed with the concrete AccountPresenter rather than the contract interface, though only
 * contract methods are called.
 */
public class RegisterActivity extends BaseActivity<AccountPresenter> implements View.OnClickListener, AccountContract.AccountInterface {

    private TextView mTvRegisterGetCode;
    private EditText mEtRegisterPhomeNum;
    private EditText mEtRegisterVertify;
    private EditText mEtRegisterPwd;
    private EditText mEtRegisterPwdOnce;
    private CheckBox mCbRegister;
    private TextView mTvSubmit;
    private TextView mTextViewProtocol;

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initView() {
        hideTitle();
        mTvRegisterGetCode =  findViewById(R.id.tv_register_get_code);
        mEtRegisterPhomeNum = findViewById(R.id.et_register_phome_num);
        mEtRegisterVertify =  findViewById(R.id.et_register_vertify);
        mEtRegisterPwd =  findViewById(R.id.et_register_pwd);
        mEtRegisterPwdOnce =  findViewById(R.id.et_register_pwd_once);
        mCbRegister =  findViewById(R.id.cb_register);
        mTextViewProtocol =  findViewById(R.id.textViewProtocol);
        mTvSubmit =  findViewById(R.id.tv_register_login);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvRegisterGetCode.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        findViewById(R.id.tv_had_register).setOnClickListener(this);
        findViewById(R.id.textViewProtocol).setOnClickListener(this);

    }

    @Override
    protected void bindEvent() {
        createPresenter(new AccountPresenter(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and "already registered" both fall through to finish, returning to whatever
            // screen started this one.
            case R.id.iv_back:
            case R.id.tv_had_register:
                finish();
                break;
            case R.id.tv_register_get_code:
                presenter.getRegVertify(mEtRegisterPhomeNum.getText().toString());
                break;
            case R.id.tv_register_login:
                // The checkbox is checked before any presenter validation, so an unchecked box
                // shows a toast without validating the fields.
                if (mCbRegister.isChecked()) {
                    presenter.register(mEtRegisterPhomeNum.getText().toString(),
                            mEtRegisterPwd.getText().toString(),
                            mEtRegisterPwdOnce.getText().toString(),
                            mEtRegisterVertify.getText().toString());
                } else {
                    showToast("请查看并勾选同意《用户协议》");
                }
                break;
            case R.id.textViewProtocol:
                Intent intent = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // Only a title extra under "mTitle" is put in the bundle; no URL is passed here.
                bundle.putString("mTitle","服务协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public void showTick(long time) {
        mTvRegisterGetCode.setText(time + " 秒");
        // Stays disabled until timeFinished, so a second code cannot be requested mid-countdown.
        mTvRegisterGetCode.setEnabled(false);
    }

    @Override
    public void timeFinished() {
        mTvRegisterGetCode.setText("获取验证码");
        mTvRegisterGetCode.setEnabled(true);
    }

    @Override
    public void successed() {
        showToast("注册成功");
        // finish returns to the screen that opened registration; no login is performed here.
        finish();
    }


}
