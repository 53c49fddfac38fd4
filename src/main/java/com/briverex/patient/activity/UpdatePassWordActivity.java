/*
 * Lets a logged-in user change their password. The three fields are checked live by two
 * TextWatchers and checked again by canUpdate on submit. The old and new passwords are then
 * RSA-encrypted, Base64-encoded and posted together with the user's mobile number and token. The
 * server's result code decides the outcome: "050006" reports a wrong old password, and "000000"
 * saves the new password, clears the activity stack and opens LoginActivity. Any other code, or a
 * body that is not valid JSON, shows a generic failure toast. canUpdate fills the
 * oldpass/newpass/newpass_again fields that the request reads, so it must run first.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.briverex.patient.common.ActivityPageManager;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.KeyUtil;
import com.briverex.patient.utils.RSAUtil;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassWordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mOldpassEd;
    private EditText mNewpassEd;
    private EditText mNewpassAgainEd;
    private Button mUpdatepassBtn;
    /**
     * Trimmed snapshots of the three inputs. canUpdate refreshes them, and the request and its
     * success callback read them.
     */
    private String oldpass;
    private String newpass;
    private String newpass_again;
    private TextView mUpdatePassErrorHintTv;
    private TextView mUpdateOldpassErrorHintTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepass);
        initView();
    }

    @Override
    public void initView() {
        mOldpassEd = findViewById(R.id.ed_oldpass);
        mOldpassEd.addTextChangedListener(new updateOldPassTextWatcher());
        mNewpassEd = findViewById(R.id.ed_newpass);
        mNewpassEd.addTextChangedListener(new PhonePassTextWatcher());
        mNewpassAgainEd = findViewById(R.id.ed_newpass_again);
        mNewpassAgainEd.addTextChangedListener(new PhonePassTextWatcher());
        mUpdatepassBtn = findViewById(R.id.btn_updatepass);
        mUpdatepassBtn.setOnClickListener(this);
        mUpdatePassErrorHintTv = findViewById(R.id.tv_update_pass_error_hint);
        mUpdateOldpassErrorHintTv = findViewById(R.id.tv_update_oldpass_error_hint);
    }


    @Override
    public void initData() {
        setTitleBarText("修改密码");
        // The navbar back button is routed to this activity's onClick, which passes every click to
        // super.onClick before its own switch.
        getNavbarLeftBtn().setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_updatepass:
                if (canUpdate()) {
                    // The account sent to the server is the mobile number from the cached user
                    // info. The same value is passed on to the login screen after success.
                    final String user = BaseApplication.getInstance().getUserInfoBean().getData().getMobile();
                    // isSpliceUrl(true) makes OkGo append the params to the URL even for a POST.
                    // The new password sent is newpass_again, which canUpdate has already proven
                    // equal to newpass. tag(this) lets the request be cancelled by this activity
                    // as a tag.
                    OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.UPATEPASS)).isSpliceUrl(true)
                            .params("user", Base64.encode(user), new boolean[0])
                            .params("pass", Base64.encode(RSAUtil.encrypt(KeyUtil.PUCLIC_KEY, oldpass)), new boolean[0])
                            .params("newpass", Base64.encode(RSAUtil.encrypt(KeyUtil.PUCLIC_KEY, newpass_again)), new boolean[0])
                            .tag(this)
                            .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()), new boolean[0])
                            .execute(new JsonCallback<String>(String.class, this) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    try {
                                        // getString throws JSONException when "result" is absent,
                                        // so a body without that key ends in the catch block's
                                        // failure toast.
                                        String result = new JSONObject(body).getString("result");
                                        // 原密码错误
                                        if ("050006".equals(result)) {
                                            ToastUitl.show("原始密码校验错误,请先进行找回密码", Toast.LENGTH_SHORT);
                                        } else if ("000000".equals(result)) {//成功
                                            // The plain new password is stored locally under the
                                            // "pass" key, replacing the previous value.
                                            SharedPreferenceUtil.putString(UpdatePassWordActivity.this, "pass", newpass);
                                            ToastUitl.show("密码修改成功,请重新登陆", Toast.LENGTH_SHORT);
                                            Intent intent = new Intent();
                                            // All tracked activities are removed before the login
                                            // screen starts, so going back from login does not
                                            // return to the old screens. The "flag" extra marks
                                            // this screen as the source, and the account travels
                                            // under the key "accoutn".
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("flag", "UpdatePassWordActivity");
                                            bundle.putString("accoutn", user);
                                            ActivityPageManager.getInstance().removeAllActivity();
                                            startActivity(intent, LoginActivity.class, bundle);
                                        } else {
                                            ToastUitl.show("密码修改失败,请稍后再试", Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUitl.show("密码修改失败,请稍后再试", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Returns true only when both new-password fields are 6 to 14 characters after trimming and
     * identical. For example, "abc123" and "abc123" pass, while "abc12" fails with the length
     * hint. The matching hint TextView is made visible for each check that fails.
     */
    private boolean canUpdate() {
        boolean canJump = false;
        oldpass = mOldpassEd.getText().toString().trim();
        newpass = mNewpassEd.getText().toString().trim();
        newpass_again = mNewpassAgainEd.getText().toString().trim();
        if (StringTools.hasNull(oldpass) || oldpass.length() < 6 || oldpass.length() > 14) {
            mUpdateOldpassErrorHintTv.setText(R.string.register_id_passlength_error_hint);
            mUpdateOldpassErrorHintTv.setVisibility(View.VISIBLE);
        }
        // Length is checked before equality, so with "abc" and "abcdef" the user sees the length
        // hint, not the mismatch hint.
        if (StringTools.hasNull(newpass) || StringTools.hasNull(newpass_again) || newpass.length() < 6 || newpass.length() > 14 || newpass_again.length() < 6 || newpass_again.length() > 14) {
            mUpdatePassErrorHintTv.setText(R.string.register_id_passlength_error_hint);
            mUpdatePassErrorHintTv.setVisibility(View.VISIBLE);
        } else if (!newpass.equals(newpass_again)) {
            mUpdatePassErrorHintTv.setText(R.string.register_id_passagain_error_hint);
            mUpdatePassErrorHintTv.setVisibility(View.VISIBLE);
        } else {
            canJump = true;
        }
        return canJump;
    }

    /**
     * One instance is attached to each new-password field, but each one re-reads both fields on
     * every keystroke. It first hides the hint, then shows only the first problem it finds: bad
     * length of the new password, bad length of the repeat, or a mismatch. Fields for which
     * hasNull is true are skipped, so no hint appears while they are empty.
     */
    private class PhonePassTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pass = mNewpassEd.getText().toString().trim();
            String passAgain = mNewpassAgainEd.getText().toString().trim();
            mUpdatePassErrorHintTv.setVisibility(View.INVISIBLE);
            if (!StringTools.hasNull(pass) && (pass.length() > 14 || pass.length() < 6)) {
                mUpdatePassErrorHintTv.setText(R.string.register_id_passlength_error_hint);
                mUpdatePassErrorHintTv.setVisibility(View.VISIBLE);
            } else if (!StringTools.hasNull(passAgain) && (passAgain.length() > 14 || passAgain.length() < 6)) {
                mUpdatePassErrorHintTv.setText(R.string.register_id_passlength_error_hint);
                mUpdatePassErrorHintTv.setVisibility(View.VISIBLE);
            } else if (!StringTools.hasNull(passAgain) && !pass.equals(passAgain)) {
                mUpdatePassErrorHintTv.setText(R.string.register_id_passagain_error_hint);
                mUpdatePassErrorHintTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Live check for the old-password field, using the same 6-to-14-character rule as canUpdate.
     */
    private class updateOldPassTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pass = mOldpassEd.getText().toString().trim();
            mUpdateOldpassErrorHintTv.setText(R.string.register_id_passagain_error_hint);
            mUpdateOldpassErrorHintTv.setVisibility(View.VISIBLE);
            // Only trimmed text of 6 to 14 characters hides the hint. Empty text or any other
            // length leaves the length hint showing; for example, 5 characters keep it visible and
            // 6 hide it.
            if (!StringTools.hasNull(pass) && pass.length() >= 6 && pass.length() <= 14) {
                mUpdateOldpassErrorHintTv.setVisibility(View.INVISIBLE);
            } else {
                mUpdateOldpassErrorHintTv.setText(R.string.register_id_passlength_error_hint);
                mUpdateOldpassErrorHintTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
