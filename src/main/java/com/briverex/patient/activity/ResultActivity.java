/*
 * Shows a success screen whose message and single button depend on the "flag" extra, which names
 * the screen that launched it. initData picks the texts from flag. Both the button and the nav-bar
 * back button send the user to a follow-up screen chosen by the same flag, and the hardware back
 * key repeats that routing. The payment case rebuilds the follow-up screen's arguments from values
 * stored in SharedPreferences, not from the intent.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StringTools;

public class ResultActivity extends BaseActivity {
    private String flag;
    private ImageView mResultIv;
    private TextView mResultTitleTv;
    private Button mResultOneBtn;
    private String tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
    }

    @Override
    public void initView() {
        mResultIv = findViewById(R.id.iv_result);
        mResultTitleTv = findViewById(R.id.tv_result_title);
        mResultOneBtn = findViewById(R.id.btn_result_one);
        mResultOneBtn.setOnClickListener( this);
    }

    @Override
    public void initData() {
        getNavbarLeftBtn().setOnClickListener( this);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        tag = intent.getStringExtra("tag");
        // Texts are set only when flag passes StringTools.hasNull. An unrecognised flag keeps the
        // layout's default texts.
        if (!StringTools.hasNull(flag)) {
            if ("HighEditUserInfoActivity".equals(flag)||"EditUserInfoActivity".equals(flag)||"SelSignedActivity".equals(flag)) {
                mResultOneBtn.setText("确定");
                mResultTitleTv.setText("成员添加成功");
            }else if ("RegisterActivity".equals(flag)) {
                mResultOneBtn.setText("去登陆");
                mResultTitleTv.setText("注册成功");
            } else if ("MemberActivity".equals(flag)) {
                mResultOneBtn.setText("确定");
                mResultTitleTv.setText("成员修改成功");
            }else if ("WXPayEntryActivity".equals(flag)) {
                mResultOneBtn.setText("确定");
                mResultTitleTv.setText("您已缴费成功");
                // For a completed payment the nav-bar back button is hidden, which leaves the
                // single button and the hardware back key as the ways to move on.
                getNavbarLeftBtn().setVisibility(View.GONE);
            }else if ("mianfei".equals(flag)) {
                mResultOneBtn.setText("我知道了");
                mResultTitleTv.setText("您的信息已经提交成功,医生会在30分钟内回复您,请关注消息!");
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The nav-bar back button and the result button share one route.
            case R.id.relative_navbar_leftBtn:
            case R.id.btn_result_one:
                switch (flag){
                    case "RegisterActivity":
                        Bundle bundle = new Bundle();
                        bundle.putString("flag","RegisterActivity");
                        // The account extra this screen received is passed on to the login screen
                        // unchanged.
                        bundle.putString("account",getIntent().getStringExtra("account"));
                        startActivity(LoginActivity.class,bundle);
                        break;
                    case "HighEditUserInfoActivity":
                    case "EditUserInfoActivity":
                    case "SelSignedActivity":
                    case "MemberActivity" :
                        Bundle bundle_member = new Bundle();
                        // All four member-related origins open MemberActivity with the same
                        // "HighEditUserInfoActivity" flag.
                        bundle_member.putString("flag","HighEditUserInfoActivity");
                        startActivity(MemberActivity.class,bundle_member);
                        // Only the member branch finishes this screen. The other branches leave it
                        // on the back stack beneath the new screen.
                        finish();
                        break;
                    case "WXPayEntryActivity":
                        // Payer name and ID card come from SharedPreferences and default to empty
                        // strings when not stored.
                        String payMentName = SharedPreferenceUtil.getString(this, "payMentName", "");
                        String payMentIDCard = SharedPreferenceUtil.getString(this, "payMentIDCard", "");
                        Bundle bundleLook = new Bundle();
                        bundleLook.putString("tag","pay");
                        bundleLook.putString("name",payMentName);
                        bundleLook.putString("idnum",payMentIDCard);
                        startActivity(NongHeMentPAyLookActivity.class,bundleLook);
                        break;
                    case "mianfei":
                        startActivity(HomeActivity.class);
                        break;
                }

                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !StringTools.hasNull(flag)) {
            switch (flag){
                case "RegisterActivity":
                    Intent intent = new Intent();
                    // 跳转至登录Activity，并清除其上的Activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putString("flag","RegisterActivity");
                    bundle.putString("account",getIntent().getStringExtra("account"));
                    // Uses the base class overload that takes the prepared intent, so the
                    // clear-top flag goes with the launch.
                    startActivity( intent,LoginActivity.class,bundle);
                    break;
                case "HighEditUserInfoActivity":
                case "EditUserInfoActivity":
                case "SelSignedActivity":
                case "MemberActivity" :
                    Bundle bundle_member = new Bundle();
                    bundle_member.putString("flag","HighEditUserInfoActivity");
                    startActivity(MemberActivity.class,bundle_member);
                    finish();
                    break;
                case "WXPayEntryActivity":
                    String payMentName = SharedPreferenceUtil.getString(this, "payMentName", "");
                    String payMentIDCard = SharedPreferenceUtil.getString(this, "payMentIDCard", "");
                    Bundle bundleLook = new Bundle();
                    bundleLook.putString("tag","pay");
                    bundleLook.putString("name",payMentName);
                    bundleLook.putString("idnum",payMentIDCard);
                    startActivity(NongHeMentPAyLookActivity.class,bundleLook);
                    break;
                case "mianfei":
                    startActivity(HomeActivity.class);
                    break;
            }

        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no flag, back just closes this screen.
            finish();
        }
        // Returning true for every back press keeps the default back handling from also running.
        // Other keys still go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
