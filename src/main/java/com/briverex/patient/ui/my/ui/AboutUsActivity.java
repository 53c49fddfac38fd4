/*
 * Shows the installed version name and checks for updates when the check row is tapped. The local
 * version code is posted to the server, and the returned version number decides between an update
 * dialog and a "latest version" toast. The back icon closes the screen.
 */
package com.briverex.patient.ui.my.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.AppVersionBean;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.view.dialog.UploadDialog;

import java.lang.reflect.Type;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_check_version;
    private TextView tv_version;
    private UploadDialog uploadDialog;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        hideTitle();
        ImageView ivBack = findViewById(R.id.ivBackAbout);
        ivBack.setOnClickListener(this);
        rl_check_version = findViewById(R.id.rl_check_version);
        rl_check_version.setOnClickListener(this);
        tv_version = findViewById(R.id.tv_version);
        // The label shows the version name, while the update check compares the numeric version
        // code.
        tv_version.setText("版本号:"+CommonUtils.getVersionName());
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_check_version:
                popCheckOrUpdateApp();
                break;
            case R.id.ivBackAbout:
                finish();
                break;
        }

    }

    /**
     * The TypeToken gives ApiWrapper the target type, so the response body is parsed into an
     * AppVersionBean before onSuccess runs.
     */
    public void popCheckOrUpdateApp() {


        Type type = new TypeToken<AppVersionBean>() {
        }.getType();


        HttpParams httpParams = new HttpParams();
        // The version code is sent as a string form parameter.
        httpParams.put("local_version_code", CommonUtils.getVersionCode() + "");


        ApiWrapper.<AppVersionBean>request(HttpMethod.POST, "version/getVersionInfo", type, httpParams)
                .subscribe(new MyObserve<AppVersionBean>(this) {
                    @Override
                    protected void onSuccess(AppVersionBean appVersionBean) {

                        // The server's version string must parse as an integer, or parseInt
                        // throws. For example, server 12 against local 11 opens the dialog, and
                        // server 11 against local 11 shows the toast.
                        if (Integer.parseInt(appVersionBean.version) > CommonUtils.getVersionCode()) {
                            // The dialog is built from the returned bean and kept in a field.
                            uploadDialog = new UploadDialog(AboutUsActivity.this, appVersionBean);
                            uploadDialog.show();
                        } else {
                            showToast("已更新到最新版本");
                        }
                    }
                });
    }

}
