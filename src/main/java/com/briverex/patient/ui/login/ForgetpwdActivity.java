/*
 * Password-reset screen that collects a phone number, an SMS code and a new password entered
 * twice, and hands them to an AccountPresenter created in bindEvent. The code button requests a
 * reset-type code. While the presenter's countdown runs, the button shows the remaining seconds
 * and is disabled, and it is re-enabled when the countdown finishes. A successful reset shows a
 * toast and closes the screen.
 */
package com.briverex.patient.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class ForgetpwdActivity extends BaseActivity<AccountContract.Presenter> implements View.OnClickListener, AccountContract.AccountInterface {

    private EditText mEtForgetPhoneNum;
    private EditText mEtForgetVertify;
    private TextView mTvForgetGetCode;
    private EditText mEtForgetPwd;
    private EditText mEtForgetPwdOnce;
    private TextView mTvForgetModified;

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_forgetpwd;
    }

    @Override
    protected void initView() {
        hideTitle();
        mEtForgetPhoneNum =  findViewById(R.id.et_forget_phone_num);
        mEtForgetVertify =  findViewById(R.id.et_forget_vertify);
        mTvForgetGetCode =  findViewById(R.id.tv_forget_get_code);
        mEtForgetPwd =  findViewById(R.id.et_forget_pwd);
        mEtForgetPwdOnce =  findViewById(R.id.et_forget_pwd_once);
        mTvForgetModified =  findViewById(R.id.tv_forget_modified);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvForgetGetCode.setOnClickListener(this);
        mTvForgetModified.setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {
        createPresenter(new AccountPresenter(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forget_get_code:
                // The phone format is checked by the presenter; an invalid number produces a toast
                // and no request.
                presenter.getForgetVertify(mEtForgetPhoneNum.getText().toString());
                break;
            case R.id.tv_forget_modified:
                // Argument order is phone, new password, confirmation, code, matching the
                // presenter's forget signature.
                presenter.forget(mEtForgetPhoneNum.getText().toString(),
                        mEtForgetPwd.getText().toString(),
                        mEtForgetPwdOnce.getText().toString(),
                        mEtForgetVertify.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void showTick(long time) {
        mTvForgetGetCode.setText(time + " 秒");
        // Disabling the button during the countdown prevents another code request until
        // timeFinished re-enables it.
        mTvForgetGetCode.setEnabled(false);
    }

    @Override
    public void timeFinished() {
        mTvForgetGetCode.setText("获取验证码");
        mTvForgetGetCode.setEnabled(true);

    }

    @Override
    public void successed() {
        showToast("修改成功");
        finish();
    }
}
