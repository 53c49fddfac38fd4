/*
 * Login screen that checks only that account and password are non-empty. It then logs in through
 * the shared account model, sending the MD5-hashed password, the push registration id and a stored
 * city district. On success it stores the user info and identifiers in shared preferences. If the
 * typed password fails the 8-16 letter-and-digit rule, it prompts for a password change; otherwise
 * it moves on. Two intent extras decide routing: fromPackage finishes back to the caller instead
 * of opening the home screen, and fromVisitor keeps back-press from exiting the whole application.
 */
package com.briverex.patient.ui.login;

import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.lzy.imagepicker.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.UserInfo;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.module.AccountModelIml;
import com.briverex.patient.ui.main.MainHomeActivity;
import com.briverex.patient.utils.MD5;
import com.briverex.patient.view.dialog.ChangePasswordDialogView;
import com.briverex.patient.view.dialog.UploadDialog;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends BaseActivity {

    private EditText mEtLoginUserName;
    private EditText mEtLoginUserPwd;

    private boolean isFromVisitor = false;
    private boolean isFromPackage = false;

    private ChangePasswordDialogView dialogView;
    private UploadDialog uploadDialog;

    @Override
    protected int onSetLayoutId() {
        return com.briverex.patient.R.layout.fragment_login;
    }

    @Override
    protected void initView() {
        hideTitle();
        isFromVisitor = getIntent().getBooleanExtra("fromVisitor", false);
        isFromPackage=getIntent().getBooleanExtra("fromPackage",false);
        findViewById(R.id.ll_content).setFitsSystemWindows(false);
        findViewById(com.briverex.patient.R.id.tv_register).setOnClickListener(this);
        findViewById(com.briverex.patient.R.id.tv_forget).setOnClickListener(this);
        findViewById(com.briverex.patient.R.id.tv_login).setOnClickListener(this);
        mEtLoginUserName = findViewById(com.briverex.patient.R.id.et_login_user_name);
        mEtLoginUserPwd = findViewById(com.briverex.patient.R.id.et_login_user_pwd);

        // The dialog's button dismisses it and opens the change-password screen; it is built here
        // because the success callback in login shows it.
        dialogView = new ChangePasswordDialogView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
                startActivity(ModifyPwdActivity.class);
            }
        });
    }

    @Override
    protected void bindEvent() {
        //看有没有之前录入进来的账号
        String account = SharedPreferencesUtils.getInstance().getString("account");
        // Prefills the account saved under the "account" key by an earlier login, if one exists.
        mEtLoginUserName.setText(account);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.briverex.patient.R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case com.briverex.patient.R.id.tv_forget:
                startActivity(ForgetpwdActivity.class);
                break;
            case com.briverex.patient.R.id.tv_login:
                // The city district is read from preferences at click time, so the value stored
                // when the button is pressed is the one sent.
                login(mEtLoginUserName.getText().toString(),
                        mEtLoginUserPwd.getText().toString(),
                        SharedPreferencesUtils.getInstance().getString("city_district"));
                break;
            default:
                break;
        }
    }


    private void login(String account, String pwd, String cityDistrict) {
        // Unlike registration, no phone or password format check runs here, so a password that
        // breaks the current rule can still log in and then trigger the change prompt.
        if (!verify(account, pwd)) return;
        showLoadingDialog("登录中……");
        AccountModelIml.getInstance().login(account, MD5.hex(pwd), JPushInterface.getRegistrationID(this), cityDistrict).subscribe(new MyObserve<UserInfo>(this) {
            @Override
            protected void onSuccess(UserInfo info) {
                //本地保存账号密码
                SharedPreferencesUtils.getInstance().saveUserInfo(info, account, pwd);
                //保存矫正id
                SharedPreferencesUtils.getInstance().putString("correctionId", info.getId_number());
                // 本地保存身份证
                SharedPreferencesUtils.getInstance().putString("idcard", info.getId_number());

                //判断是否需要修改密码
                if (!pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
                    // On this path the user stays on the login screen with the dialog, and neither
                    // the home screen nor finish is reached.
                    dialogView.show();
                } else {
                    if (!isFromPackage) {
                        startActivity(MainHomeActivity.class);
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    private boolean verify(String phone, String pwd) {
        if(StringUtils.isEmpty(phone)){
            showToast("请输入手机号");
            return  false;
        }

        if(StringUtils.isEmpty(pwd)){
            showToast("请输入密码");
            return  false;
        }

        return true;
    }



    @Override
    public void onBackPressed() {
        if(!isFromVisitor){
            // The exit runs before super.onBackPressed; a visitor-mode login just closes and
            // returns to the previous screen.
            BaseApplication.getInstance().exit();
        }

        super.onBackPressed();
    }
}
