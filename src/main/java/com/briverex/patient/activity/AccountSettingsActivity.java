/*
 * Settings screen with a change-password entry and a logout action. Taps on the two text rows
 * reach the View click handler: one opens the password screen, the other shows a two-button
 * confirm dialog. The dialog's choice comes back through the DialogInterface handler. Confirming
 * posts a logout request with the Base64-encoded token; on a success code the app restarts at the
 * login screen with the task cleared.
 */
package com.briverex.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 设置
 */
public class AccountSettingsActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    private TextView mChangepassTv;
    private TextView mOutTv;
    private DialogTool mDialogTool;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        initView();
    }

    @Override
    public void initView() {

        // The dialog reports button presses back to this activity, so the DialogInterface onClick
        // below must stay implemented.
        mDialogTool = new DialogTool(this);
        mDialogTool.setListener(this);

        mChangepassTv = findViewById(R.id.tv_changepass);
        mChangepassTv.setOnClickListener(this);
        mOutTv = findViewById(R.id.tv_out);
        mOutTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitleBarText("设置");
        // No case in the switch below matches the back button, so only super.onClick handles its
        // clicks.
        getNavbarLeftBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_changepass:
                startActivity(UpdatePassWordActivity.class);
                break;
            case R.id.tv_out:
                mDialogTool.showTwoButton(-1, R.string.loginout_select, R.string.confirm, R.string.cancel);
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only which == 0 sends the logout request; any other button just reaches the dismiss call
        // below.
        switch (which) {
            case 0:
                // isSpliceUrl(true) makes OkGo append the params to the URL query string even for
                // this POST; tag(this) lets requests be cancelled using this activity as the tag.
                OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.LOGINOUT))
                        .isSpliceUrl(true)
                        .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                        .params("type", Base64.encode("1"))
                        .tag(this)
                        .execute(new JsonCallback<String>(String.class, this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    String result = jsonObject.getString("result");
                                    String message = jsonObject.getString("message");
                                    // "000000" is the success result; any other code shows the
                                    // server's message and leaves the user on this screen.
                                    if ("000000".equals(result)) {
                                        Intent intent = new Intent();
                                        // CLEAR_TASK with NEW_TASK removes the existing activities
                                        // in the task, so Back from the login screen cannot return
                                        // to the logged-in screens.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent, LoginActivity.class);
                                    } else {
                                        ToastUitl.show(message,Toast.LENGTH_SHORT);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
        }
        // The dialog closes at once; the logout request keeps running asynchronously and its
        // callback acts later.
        dialog.dismiss();
    }
}
