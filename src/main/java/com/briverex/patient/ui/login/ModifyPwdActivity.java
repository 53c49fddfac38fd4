/*
 * Change-password screen that asks for the old password and the new one twice, and checks locally
 * that both new entries match. It then passes the new and old passwords to an AccountPresenter for
 * format checking and submission. On success it shows a toast, opens the login screen and closes
 * itself.
 */
package com.briverex.patient.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.ToastUtils;

public class ModifyPwdActivity extends BaseActivity<AccountContract.Presenter> implements View.OnClickListener, AccountContract.AccountInterface {

    private EditText mEtOldPwd;//登录密码
    private EditText mEtForgetPwd;
    private EditText mEtForgetPwdOnce;
    private TextView mTvForgetModified;

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_modifypwd;
    }

    @Override
    protected void initView() {
        hideTitle();
        mEtForgetPwd =  findViewById(R.id.et_forget_pwd);
        mEtOldPwd =  findViewById(R.id.et_old_pwd);
        mEtForgetPwdOnce =  findViewById(R.id.et_forget_pwd_once);
        mTvForgetModified =  findViewById(R.id.tv_forget_modified);

        findViewById(R.id.iv_back).setOnClickListener(this);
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
            case R.id.tv_forget_modified://修改密码
                String pwd = mEtForgetPwd.getText().toString();
                String pwdOnce = mEtForgetPwdOnce.getText().toString();
                // A mismatch shows a toast and stops here, so the presenter only ever receives a
                // confirmed new password.
                if (pwd.equals(pwdOnce)) {
                    presenter.modify(mEtForgetPwd.getText().toString(), mEtOldPwd.getText().toString());
                } else {
                    showToast("两次输入的新密码不一致，请重新输入");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty because this screen requests no SMS code, so the presenter's countdown never
     * starts for it.
     */
    @Override
    public void showTick(long time) {

    }

    @Override
    public void timeFinished() {

    }

    @Override
    public void successed() {
        ToastUtils.show("密码修改成功，请重新登录");
        // The login screen is started before finishing so the user signs in again with the new
        // password.
        startActivity(LoginActivity.class);
        finish();
    }
}
