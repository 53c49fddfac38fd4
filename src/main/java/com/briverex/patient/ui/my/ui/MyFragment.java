/*
 * Drives the profile tab: it fills the name, avatar and verification label from the cached user in
 * SharedPreferencesUtils, and sends every tap through one onClick switch. A tap opens another
 * screen, builds a full-screen share or QR-code popup, or hands content to the OnekeyShare share
 * sheet. Both popups are stored in the single mPopupWindow field, so each dismiss case in onClick
 * closes whichever popup was built last. The share buttons and the QR image view exist only after
 * popShareApp or popMyInfoCode has inflated them. A version check posts the installed version code
 * and shows an UploadDialog when the server reports a higher one.
 */
package com.briverex.patient.ui.my.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.AppVersionBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.HttpConstants;
import com.briverex.patient.ui.WebViewActivity;
import com.briverex.patient.ui.appointment.AppointHistoryActivity;
import com.briverex.patient.ui.certification.CertificationActivity;
import com.briverex.patient.ui.certification.CertificationIDCardActivity;
import com.briverex.patient.ui.familyDoctor.ordercenter.OrderCenterActivity;
import com.briverex.patient.ui.familymember.MemberActivity;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.ToastUtils;
import com.briverex.patient.view.dialog.UploadDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Relative path of the QR-code request that getCode passes to ApiWrapper.request.
     */
    private static final String CODE_URL = "user/getPersonQRCode";
    private ImageView ivAvatar;
    /**
     * Shared by every showShare call, which sets its fields again each time; the platform is set
     * only when one is given, so a null argument keeps the platform from an earlier call.
     */
    private OnekeyShare oks = new OnekeyShare();
    /**
     * Holds the popup most recently built by popShareApp or popMyInfoCode; it stays null until one
     * of them has run.
     */
    private PopupWindow mPopupWindow;

    private TextView tvVertifyStatus;
    /**
     * Stays null until popMyInfoCode points it at the popup's image, so getCode's result has
     * nowhere to go before then; initView only binds a click on the layout's own ivCode view and
     * never stores it.
     */
    private ImageView ivCode;
    private TextView tvMyName;
    /**
     * cvShare and ivQRCode belong to the share popup; popShareApp resets them, and the tv_QRcode
     * case switches between them.
     */
    private CardView cvShare;
    private ImageView ivQRCode;
    private UploadDialog uploadDialog;

    /**
     * Arguments are an empty Bundle, so the fragment carries no per-instance input.
     */
    public static MyFragment newInstance() {
        MyFragment myFragment = new MyFragment();
        Bundle bundle = new Bundle();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View rootView) {
        tvVertifyStatus = rootView.findViewById(R.id.tv_vertify_status);
        tvMyName = rootView.findViewById(R.id.tv_my_name);
        ivAvatar = rootView.findViewById(R.id.iv_my_avatar);
        rootView.findViewById(R.id.rl_my_family_member).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_order_center).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_collect).setOnClickListener(this);
        rootView.findViewById(R.id.tv_feedBack).setOnClickListener(this);
        rootView.findViewById(R.id.tv_signTeam).setOnClickListener(this);
        rootView.findViewById(R.id.tvHelp).setOnClickListener(this);
        rootView.findViewById(R.id.tv_settings).setOnClickListener(this);
        rootView.findViewById(R.id.tvVersion).setOnClickListener(this);
        rootView.findViewById(R.id.ivCode).setOnClickListener(this);
        rootView.findViewById(R.id.tv_share_app).setOnClickListener(this);
        rootView.findViewById(R.id.tv_vertify).setOnClickListener(this);
        rootView.findViewById(R.id.tvAppointment).setOnClickListener(this);
        // The status label is routed through the same case as tv_vertify in onClick.
        tvVertifyStatus.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // TextUtils.isEmpty treats null as empty, so a user without a name is shown by mobile
        // number.
        String name = SharedPreferencesUtils.getInstance().getUser().getName();
        tvMyName.setText(TextUtils.isEmpty(name) ? SharedPreferencesUtils.getInstance().getUser().getMobile() : name);

        // With no ID number the sex defaults to "男" and the man drawable; with one, any result
        // from IDUtil other than "男" selects the women drawable.
        String sex = StringUtils.isEmpty(SharedPreferencesUtils.getInstance().getUser().getId_number()) ? "男" : IDUtil.getSexFromIDNumber(SharedPreferencesUtils.getInstance().getUser().getId_number());
        ivAvatar.setImageResource(sex.equals("男") ? R.drawable.man : R.drawable.women);
        // Only the string "1" counts as verified; any other value, including null, shows the
        // unverified label.
        if ("1".equals(SharedPreferencesUtils.getInstance().getUser().getAutonym())) {
            tvVertifyStatus.setText("已认证");
        } else {
            tvVertifyStatus.setText("未认证");
        }
    }

    /**
     * Fragment 隐藏和显示
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the cached user each time the tab is shown again, so changes made on other
        // screens appear; initData then sets the status label a second time.
        if (!hidden) {
            if ("1".equals(SharedPreferencesUtils.getInstance().getUser().getAutonym())) {
                tvVertifyStatus.setText("已认证");
            } else {
                tvVertifyStatus.setText("未认证");
            }
            initData();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_family_member: // 家庭成员
                // Family members need a verified user; otherwise the user is sent to ID-card
                // verification first.
                if ("1".equals(SharedPreferencesUtils.getInstance().getUser().getAutonym())) {
                    startActivity(MemberActivity.class);
                } else {
                    startActivity(CertificationIDCardActivity.class);
                }
                break;
            case R.id.rl_my_order_center: // 订单中心
                startActivity(OrderCenterActivity.class);
                break;
            case R.id.tvVersion: // 关于我们
                startActivity(AboutUsActivity.class);
                break;
            case R.id.tv_settings: // 设置
                startActivity(SettingsActivity.class);
                break;
            case R.id.tvHelp: //帮助
                Bundle bundle = new Bundle();
                // Help page address is BASE_URL plus a fixed path; WebViewActivity reads it under
                // the keys mUrl and mTitle.
                bundle.putString("mUrl", HttpConstants.BASE_URL + "helpDocument/main");
                bundle.putString("mTitle", "使用帮助");
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.rl_my_collect: // 收藏
                startActivity(MyNewsListActivity.class);
                break;
            case R.id.tv_signTeam:
                startActivity(MySignTeamActivity.class);
                break;
            case R.id.tv_feedBack:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.tv_qzone:  // QQ空间
                // Each single-platform share case hands the platform name to showShare and then
                // closes the share popup.
                showShare(QZone.NAME);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_moments: // 微信朋友圈
                // A local OnekeyShare, separate from the field, so the moments settings never
                // change what showShare later sends; no platformActionListener is attached, so
                // this path shows no result toast.
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(WechatMoments.NAME);
                oks.disableSSOWhenAuthorize();
                oks.setSilent(true);
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        // The callback fills the share params only when the chosen platform is
                        // moments, and it shares as a webpage with the logo as image.
                        if (platform.getName().equals(WechatMoments.NAME)) {
                            paramsToShare.setText("智徽健康APP");
                            paramsToShare.setTitle("[智慧健康APP]是一款最方便,最实用,最惠民的医疗APP");
                            Bitmap mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_logo);
                            paramsToShare.setImageData(mIcon);
                            paramsToShare.setUrl("http://www.health-share.example/share.html");
                            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                        }
                    }
                });
                oks.show(getContext());
                mPopupWindow.dismiss();
                break;
            case R.id.tv_qq:  // QQ好友
                showShare(QQ.NAME);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_wechat: // 微信好友
                showShare(Wechat.NAME);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_share_app: // 分享app
                popShareApp();
                break;
            case R.id.tv_sina:  // 新浪微博
                showShare(SinaWeibo.NAME);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_cancel: // 分享取消
                mPopupWindow.dismiss();
                break;
            // The personal QR code is offered only to verified users; others go to ID-card
            // verification.
            case R.id.ivCode: // 我的二维码
                if ("1".equals(SharedPreferencesUtils.getInstance().getUser().getAutonym())) {
                    popMyInfoCode();
                } else {
                    startActivity(CertificationIDCardActivity.class);
                }
                break;
            case R.id.tv_QRcode:
                // Switches the open share popup from the platform card to the QR image; both views
                // were found in popShareApp.
                cvShare.setVisibility(View.GONE);
                ivQRCode.setVisibility(View.VISIBLE);
                break;
            case R.id.tvAppointment:
                startActivity(AppointHistoryActivity.class);
                break;
            case R.id.tv_vertify_status:
            case R.id.tv_vertify:
                // A verified user opens CertificationActivity to see the verification; an
                // unverified one starts ID-card verification.
                if ("1".equals(SharedPreferencesUtils.getInstance().getUser().getAutonym())) {
                    startActivity(CertificationActivity.class);
                } else {
                    startActivity(CertificationIDCardActivity.class);
                }
                break;
            case R.id.tv_update_cancel:
                // Closes whichever popup mPopupWindow holds at the time.
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Attached to the shared OnekeyShare in showShare; each outcome shows its own toast.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // String.valueOf keeps a null message loggable as "null".
            Log.e("MyFragment", String.valueOf(throwable.getMessage()));
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.show("分享取消");
        }
    };

    public void popCheckOrUpdateApp() {
        // The anonymous TypeToken subclass captures AppVersionBean as the type used to parse the
        // response.
        Type appVersionMsgType = new TypeToken<AppVersionBean>() {
        }.getType();
        HttpParams httpParams = new HttpParams();
        // The local version code is sent as a string, built by concatenating it with an empty
        // string.
        httpParams.put("local_version_code", CommonUtils.getVersionCode() + "");
        ApiWrapper.<AppVersionBean>request(HttpMethod.POST, "version/getVersionInfo", appVersionMsgType, httpParams).subscribe(new MyObserve<AppVersionBean>(MyFragment.this) {
            @Override
            protected void onSuccess(AppVersionBean bean) {
                // bean.version is parsed as an integer: a server value of 12 against a local code
                // of 11 opens the update dialog, while 11 or lower gives the up-to-date toast; a
                // non-numeric version makes parseInt throw NumberFormatException.
                if (Integer.parseInt(bean.version) > CommonUtils.getVersionCode()) { //说明版本可以更新,弹出版本更新提示框
                    uploadDialog = new UploadDialog(getActivity(), bean);
                    uploadDialog.show();
                } else {
                    showToast("已更新到最新版本");
                }
            }
        });
    }

    private void popShareApp() {
        // Inflated with no parent because the view becomes the content of a new PopupWindow.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_share_app, null);
        // Platform buttons use this fragment as their listener, so their taps are handled by the
        // cases in onClick.
        popView.findViewById(R.id.tv_qq).setOnClickListener(this);
        popView.findViewById(R.id.tv_sina).setOnClickListener(this);
        popView.findViewById(R.id.tv_wechat).setOnClickListener(this);
        popView.findViewById(R.id.tv_moments).setOnClickListener(this);
        popView.findViewById(R.id.tv_qzone).setOnClickListener(this);
        popView.findViewById(R.id.tv_QRcode).setOnClickListener(this);
        popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Tapping the popup's background closes it.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        cvShare = popView.findViewById(R.id.cv_share_app);
        ivQRCode = popView.findViewById(R.id.iv_mQRCode);
        // Each opening starts on the platform card with the QR image hidden, whatever state the
        // last popup was left in.
        cvShare.setVisibility(View.VISIBLE);
        ivQRCode.setVisibility(View.GONE);
        mPopupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        // tvMyName only supplies the window to attach to; the full-screen popup is centred on the
        // screen.
        mPopupWindow.showAtLocation(tvMyName, Gravity.CENTER, 0, 0);

    }

    private void getCode() {
        HttpParams httpParams = new HttpParams();
        // Sends the person id stored in SharedPreferencesUtils.
        httpParams.put("personId", SharedPreferencesUtils.getInstance().getPersonId());
        Type type = new TypeToken<String>() {
        }.getType();
        ApiWrapper.request(HttpMethod.POST, CODE_URL, type, httpParams).subscribe(new MyObserve<Object>(this) {
            @Override
            protected void onSuccess(Object bean) {
                if (ivCode != null) {
                    try {
                        // The response text is read as Base64, decoded to image bytes and loaded
                        // by Glide into ivCode, with the placeholder shown until it loads.
                        Glide.with(ivCode)
                                .load(Base64.decode(bean.toString().getBytes("UTF-8"), Base64.DEFAULT))
                                .placeholder(R.drawable.pic_djdzk_placeholder_chart)//占位图
                                .into(ivCode);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }


    /**
     * Builds the QR-code popup from the name and avatar already on screen, shows it, and then
     * requests the code image, which arrives after the popup is visible.
     */
    private void popMyInfoCode() {

        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_myinfo_code, null);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvName = popView.findViewById(R.id.tvName);
        ImageView ivSex = popView.findViewById(R.id.ivSex);
        // Must be assigned before getCode runs, because getCode's success handler draws into this
        // view.
        ivCode = popView.findViewById(R.id.ivCode);
        tvName.setText(tvMyName.getText().toString());
        // Tapping the code image closes the popup just as a tap on the background does.
        popView.findViewById(R.id.ivCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Reuses the avatar drawable, so the sex icon matches what initData chose.
        ivSex.setImageDrawable(ivAvatar.getDrawable());
        mPopupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(tvMyName, Gravity.CENTER, 0, 0);
        getCode();
    }


    /**
     * Fills the shared OnekeyShare with the title, text, logo and links and opens the share sheet;
     * the result is reported through platformActionListener.
     */
    private void showShare(String platform) {
        //指定分享的平台，如果为空，还是会调用九宫格的平台列表界面
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，在印象笔记、邮箱、信息、微信（包括好友和朋友圈）、人人网和QQ空间使
        oks.setTitle("这是一个很好用的APP,快点下载吧!");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://www.health-share.example/share.html");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("[智徽健康APP]是一款最方便,最实用,最惠民的医疗APP");
        // The logo is decoded from resources again on every call.
        Bitmap mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_logo);
        oks.setImageData(mIcon);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://www.health-share.example/share.html");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("这是一个很好用的APP,快点下载吧!");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("这是一个很好用的APP,快点下载吧!");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.health-share.example/share.html");

        // 启动分享GUI
        oks.setCallback(this.platformActionListener);
        // Passes the host activity as the context for the share sheet.
        oks.show(getActivity());
    }
}
