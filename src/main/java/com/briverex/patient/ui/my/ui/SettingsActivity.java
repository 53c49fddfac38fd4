/*
 * Settings screen with a back button, a change-password link, switch-user and log-out. Both
 * account actions confirm through a DialogTool two-button dialog and clear the stored login with
 * SharedPreferencesUtils.logout(). Switching user then opens LoginActivity and closes this screen,
 * while logging out calls BaseApplication.exit().
 */
package com.briverex.patient.ui.my.ui;

import android.content.DialogInterface;
import android.view.View;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.ui.login.ModifyPwdActivity;
import com.briverex.patient.utils.DialogTool;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initView() {
        // The shared title bar is hidden, so the layout's own iv_title_back handles going back.
        hideTitle();
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_modify_pwd).setOnClickListener(this);
        findViewById(R.id.tv_change_user).setOnClickListener(this);
        findViewById(R.id.tv_log_out).setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_modify_pwd:
                startActivity(ModifyPwdActivity.class);
                break;
            case R.id.tv_change_user:
                final DialogTool tool=new DialogTool(this);
                tool.setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Per the dialog labels, 0 is the confirm button and 1 is cancel.
                        switch (which){
                            case 0:
                                //点击确定
                                SharedPreferencesUtils.getInstance().logout();
                                startActivity(LoginActivity.class);
                                finish();
                                break;
                            case 1:
                                //点击取消
                                break;
                            default:
                                // Any other button value returns without reaching dialog.cancel(),
                                // so the dialog stays open.
                                return;
                        }
                        dialog.cancel();
                    }
                });
                // Arguments are -1, then the title, confirm and cancel string resources; confirm
                // and cancel match cases 0 and 1 above.
                tool.showTwoButton(-1,R.string.title_change_user,R.string.confirm,R.string.cancel);
                break;
            case R.id.tv_log_out:
                final DialogTool tool1=new DialogTool(this);
                tool1.setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                //点击确定
                                SharedPreferencesUtils.getInstance().logout();
                                // Unlike switch user, this opens no login screen and hands off to
                                // the application-wide exit.
                                BaseApplication.getInstance().exit();
                                break;
                            case 1:
                                //点击取消
                                break;
                            default:
                                return;
                        }
                        dialog.cancel();
                    }
                });
                tool1.showTwoButton(-1,R.string.title_logout,R.string.confirm,R.string.cancel);
                break;
        }
    }
}
