/*
 * Builds the account page: the signed-in mobile number, a real-name verification label, and rows
 * that open settings, feedback, help, knowledge, signing, member and payment screens. One onClick
 * handles both the page rows and the buttons of a bottom share sheet. show() builds that sheet and
 * stores it in dialog, which the share buttons then dismiss, so the sheet must be open before
 * those cases run. showShare fills the shared OnekeyShare field with a fixed title, text, logo and
 * link and reports results through platformActionListener. The dialog-button callback posts a
 * logout request and, on success, goes to the login screen. The verification flag autonym is read
 * when views are built and again in onVisible, and decides whether the verification row opens the
 * ID-card screen.
 */
package com.briverex.patient.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.activity.AccountSettingsActivity;
import com.briverex.patient.ui.certification.CertificationIDCardActivity;
import com.briverex.patient.ui.my.ui.FeedbackActivity;
import com.briverex.patient.activity.HelpActivity;
import com.briverex.patient.activity.KnowledgeActivity;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.activity.MemberActivityTwo;
import com.briverex.patient.activity.NongHeMentPAyLookActivity;
import com.briverex.patient.activity.SignStateActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.UserInFoBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.widget.Navbar;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as View.OnClickListener for its own rows and the share-sheet buttons, and as
 * DialogInterface.OnClickListener for the DialogTool instances it registers with. The two onClick
 * overloads differ only by parameter types.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnClickListener {
    private static final String TAG = "MyFragment";
    private TextView mMyAccountTv;
    private RelativeLayout mSettingLl;
    private RelativeLayout mFeedbackLl;
    private RelativeLayout mHelpLl;
    private RelativeLayout mShareAppLl;
    private RelativeLayout mMemberLl;
    private RelativeLayout mMycollectorLl;
    private TextView mShareWechatTv;
    private TextView mShareWxcircleTv;
    private TextView mShareQzoneTv;
    private TextView mShareXnTv;
    private TextView mShareQqTv;
    private TextView mShareMoneTv;
    private TextView mCancelTv;
    private RelativeLayout mLoginoutLl;
    private DialogTool dialogTool;

    private ImageView mMyHeadIv;
    private RelativeLayout mPayMentRl;
    private TextView mRegisterInfo;
    private RelativeLayout mRlSmrz;

    /**
     * Real-name flag copied from the cached user info. It stays as last read until onVisible runs
     * again, and the verification row's click check uses that copy.
     */
    String autonym;
    private TextView mSmRzTv;
    private Navbar mFragmentNavbar;
    private TextView mMyNameTv;
    private RelativeLayout mSignLl;
    private List<UserInFoBean.DataBean> infos;

    private String flag;
    private ImageView mIvQrCode;

    /**
     * Single share builder reused by every showShare call. Its settings persist between calls, so
     * a null platform argument keeps whichever platform was set last.
     */
    final OnekeyShare oks = new OnekeyShare();

    private final int CODE = 222;

    private DialogTool mDialogTool;
    /**
     * Bottom share sheet created by show(). The share and cancel cases in onClick dismiss it, so
     * they rely on show() having run first.
     */
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mDialogTool = new DialogTool(getActivity());
        mDialogTool.setListener(this);
        View view = inflater.inflate(R.layout.fragment_my, null);
        initView(view);
        return view;
    }

    /**
     * Looks up each row, routes its clicks to onClick, and fills the account number and
     * verification label from the user info cached in BaseApplication. It runs on each view
     * creation, from onCreateView.
     */
    protected void initView(@NonNull View itemView) {

        mMemberLl = itemView.findViewById(R.id.rl_member);
        mHelpLl = itemView.findViewById(R.id.ll_help);
        mMemberLl.setOnClickListener(this);
        mHelpLl.setOnClickListener(this);
        mSignLl = itemView.findViewById(R.id.rl_sign);
        mSignLl.setOnClickListener(this);

        //设置
        mSettingLl = itemView.findViewById(R.id.ll_setting);
        mSettingLl.setOnClickListener(this);
        //联系客服
        mFeedbackLl = itemView.findViewById(R.id.ll_Feedback);
        mFeedbackLl.setOnClickListener(this);

        mMycollectorLl = itemView.findViewById(R.id.rl_mycollector);
        mMycollectorLl.setOnClickListener(this);
        mShareAppLl = itemView.findViewById(R.id.ll_share_App);
        mShareAppLl.setOnClickListener(this);
        dialogTool = new DialogTool(getActivity());
        dialogTool.setListener(this);

        mPayMentRl = itemView.findViewById(R.id.rl_payMent);
        mPayMentRl.setOnClickListener(this);

        mMyAccountTv = itemView.findViewById(R.id.tv_myAccountTv);
        mSmRzTv = itemView.findViewById(R.id.tv_is_smrz);
        // "1" means real-name verification is done. This value is read here, and onVisible
        // reads it again along with refreshing the label.
        autonym = BaseApplication.getInstance().getUserInfoBean().getData().getAutonym();


        final UserInFoBean userInfoBean = BaseApplication.getInstance().getUserInfoBean();
        // The mobile number is set only when cached user info exists; otherwise the text view
        // keeps its layout default.
        if (userInfoBean != null) {
            mMyAccountTv.setText(userInfoBean.getData().getMobile());
        }

        mRlSmrz = itemView.findViewById(R.id.rl_smrz);
        mRlSmrz.setOnClickListener(this);
        // Only the exact string "1" counts as verified; null, empty or any other value gets the
        // unverified label.
        if ("1".equals(autonym)) {
            mSmRzTv.setText("已认证");
        } else {
            mSmRzTv.setText("未认证");
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Dispatches on view id for both the page rows and the share sheet's buttons. Each share case
     * closes the sheet after starting its share, and the cancel case only closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_help:
                startActivity(HelpActivity.class);
                break;
            case R.id.ll_setting:
                startActivity(AccountSettingsActivity.class);
                break;
            case R.id.tv_share_qzone:
                // QZone, Weibo, QQ and WeChat friends all go through showShare with the shared
                // builder; only the platform name differs.
                showShare(QZone.NAME);
                dialog.dismiss();
                break;
            case R.id.tv_share_xn:
                showShare(SinaWeibo.NAME);
                dialog.dismiss();
                break;
            case R.id.tv_share_qq:
                showShare(QQ.NAME);
                dialog.dismiss();
                break;
            case R.id.tv_share_mone:
                // Instead of an external share, this closes the sheet and opens a second dialog
                // showing a bundled download QR image. That dialog is held only in a local
                // variable.
                dialog.dismiss();
                final Dialog im_dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);

                @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_qr, null);
                mIvQrCode = view.findViewById(R.id.iv_qr);
                mIvQrCode.setImageResource(R.drawable.iv_app_download_new);
                im_dialog.setContentView(view);
                im_dialog.show();
                break;
            case R.id.tv_share_wechat:
                showShare(Wechat.NAME);
                dialog.dismiss();
                break;
            case R.id.tv_share_wxcircle:
                // Uses a fresh local builder, not the shared field, so none of showShare's
                // settings or its result callback apply here. The content comes from the customize
                // callback below instead.
                final OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(WechatMoments.NAME);
                oks.disableSSOWhenAuthorize();
                oks.setSilent(true);
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams shareParams) {
                        // Fills parameters only when the chosen platform is WeChat Moments,
                        // sharing as a web page whose image is the logo decoded from resources.
                        if (platform.getName().equals(WechatMoments.NAME)) {
                            shareParams.setText("智徽健康APP");
                            shareParams.setTitle("[智慧健康APP]是一款最方便,最实用,最惠民的医疗APP");
                            Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_logo);
                            shareParams.setImageData(bmp);
                            shareParams.setUrl("http://www.patient-app.example/share.html");
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        }
                    }
                });
                oks.show(getContext());
                dialog.dismiss();
                break;
            case R.id.ll_share_App:
                show();//显示弹窗
                break;
            case R.id.rl_mycollector:
                startActivity(KnowledgeActivity.class);
                break;
            case R.id.rl_sign:
                // The sign, member and payment rows use explicit Intents so
                // overridePendingTransition can apply the slide-in-from-right animation right
                // after each launch.
                Intent intent1 = new Intent(getActivity(), SignStateActivity.class);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            case R.id.rl_member:
                Intent intent = new Intent(getActivity(), MemberActivityTwo.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            case R.id.rl_payMent:
                Intent intent2 = new Intent(getActivity(), NongHeMentPAyLookActivity.class);
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            case R.id.rl_smrz:
                // Opens the ID-card certification screen only while autonym is not "1"; once
                // verified, tapping the row does nothing.
                if (!"1".equals(autonym)) {
                    Intent intent3 = new Intent(getActivity(), CertificationIDCardActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                }
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Configures the shared builder for one platform and shows it. Each call resets the same
     * title, text, links, comment and site fields, decodes the logo bitmap again, and attaches
     * platformActionListener so that success, failure and cancel each show a toast.
     */
    private void showShare(String platform) {
        // A null platform skips setPlatform, leaving the builder on the platform from an earlier
        // call, or unset on the first call.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("这是一个很好用的APP,快点下载吧!");
        oks.setTitleUrl("http://www.patient-app.example/share.html");
        oks.setText("[智徽健康APP]是一款最方便,最实用,最惠民的医疗APP");
        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_logo);
        oks.setImageData(bmp);
        oks.setUrl("http://www.patient-app.example/share.html");
        oks.setComment("这是一个很好用的APP,快点下载吧!");
        oks.setSite("这是一个很好用的APP,快点下载吧!");
        oks.setSiteUrl("http://www.patient-app.example/share.html");

        // 设置自定义的外部回调
        oks.setCallback(platformActionListener);
        // 启动分享GUI
        oks.show(getActivity());
    }


    /**
     * Result callback used only by showShare. onError logs the message through String.valueOf, so
     * a null message is logged as "null" rather than throwing.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUitl.show("分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, String.valueOf(throwable.getMessage()));
            ToastUitl.show("分享失败", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(Platform platform, int i) {

            ToastUitl.show("分享取消", Toast.LENGTH_SHORT);
        }
    };

    //点击分享菜单 弹出 该对话框
    private void show() {
        // Builds a new bottom-sheet dialog on each call and stores it in dialog, replacing any
        // earlier one. Every button in the layout is wired to this fragment's onClick, which
        // dismisses the sheet after handling the choice.
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share, null);
        mShareXnTv = inflate.findViewById(R.id.tv_share_xn);
        mShareXnTv.setOnClickListener(this);
        mShareQqTv = inflate.findViewById(R.id.tv_share_qq);
        mShareQqTv.setOnClickListener(this);
        mShareQzoneTv = inflate.findViewById(R.id.tv_share_qzone);
        mShareQzoneTv.setOnClickListener(this);
        mShareWechatTv = inflate.findViewById(R.id.tv_share_wechat);
        mShareWechatTv.setOnClickListener(this);
        mShareWxcircleTv = inflate.findViewById(R.id.tv_share_wxcircle);
        mShareWxcircleTv.setOnClickListener(this);
        mShareMoneTv = inflate.findViewById(R.id.tv_share_mone);
        mShareMoneTv.setOnClickListener(this);
        mCancelTv = inflate.findViewById(R.id.tv_cancel);
        mCancelTv.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Pins the window to the bottom edge; with bottom gravity, y = 20 lifts it 20 pixels above
        // that edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Button callback for the dialogs this fragment listens to. Only which == 0 sends the logout
     * request; any other button just closes the dialog. The dialog parameter shadows the
     * share-sheet field, so the final dismiss closes the dialog that reported the click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Posts the Base64-encoded session token and a Base64-encoded type of "1". Tagging
                // the request with this fragment lets OkGo find or cancel it by that tag.
                OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.LOGINOUT))//
                        .isSpliceUrl(true)
                        .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                        .params("type", Base64.encode("1"))
                        .tag(this)//
                        .execute(new JsonCallback<String>(String.class, getActivity()) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String result = jsonObject.getString("result");
                                    String message = jsonObject.getString("message");
                                    // Result code "000000" marks success. The intent gets NEW_TASK
                                    // and CLEAR_TASK, the flags that discard the current task, and
                                    // is handed with LoginActivity to the base start helper. Any
                                    // other code shows the server's message and stays on the page.
                                    if ("000000".equals(result)) {
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent, LoginActivity.class);
                                    } else {
                                        ToastUitl.show(message, Toast.LENGTH_SHORT);

                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON, or lacks result or message, only
                                    // prints the stack trace, with no toast and no navigation.
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
        }
        dialog.dismiss();
    }

    /**
     * Re-reads autonym through BaseFragment's visibility hook, so a verification finished on
     * another screen updates the label on return. A null or empty value leaves the label as
     * previously set.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        autonym = BaseApplication.getInstance().getUserInfoBean().getData().getAutonym();
        if (!TextUtils.isEmpty(autonym)) {
            if ("1".equals(autonym)) {
                mSmRzTv.setText("已认证");
            } else {
                mSmRzTv.setText("未认证");
            }
        }
    }
}
