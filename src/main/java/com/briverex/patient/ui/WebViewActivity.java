/*
 * Shows one web page in a WebView and links it to native features. It reads the URL, title and
 * article id from the launching intent, then loads a bundled asset, the raw URL, or the URL plus
 * an AES-encrypted JSON of session and location values. Pages call the @JavascriptInterface
 * methods to set the title, show or hide a loading dialog and override the back button, and native
 * code calls page functions through sendMessageToJs. A footer lets the user collect the article
 * through NewsModelIml and share it through OnekeyShare, and switching member reloads the page for
 * the new person.
 */
package com.briverex.patient.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.Constants;
import com.briverex.patient.javascript.ActionBean;
import com.briverex.patient.module.NewsModelIml;
import com.briverex.patient.ui.familymember.MemberActivity;
import com.briverex.patient.ui.fileCorrection.CorrectionActivity;
import com.briverex.patient.utils.Aes;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUtils;
import com.briverex.patient.view.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class WebViewActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private int RESULT_CODE = 3;
    private WebView webView;
    private ImageView mBack, mColse, mImageViewAvatar,iv_currection;
    private TextView mTitleView, mTextViewName,mCollectionTv,mShareTv;
    private ProgressBar mProgressBar;
    private String mTitle;
    /**
     * tag starts as an intent extra that only decides whether to ask for the collection state;
     * after getCollect it holds the server's "1" (collected) or another value, and collector flips
     * it between "1" and "0".
     */
    private String mUrl, nid, tag;
    private String imageUrl;
    private LinearLayout mFootBtnLl;
    /**
     * Set by the page through setBackAction and read by onBackPressed; every navigation caught in
     * shouldOverrideUrlLoading clears it, so a custom back action applies only to the page that
     * set it.
     */
    private ActionBean actionLeft, actionRight;


    @Override
    public void initView() {
        head.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webview_detail);
        mProgressBar = findViewById(R.id.pb_progress);
        WebSettings settings = webView.getSettings();
        // Clearing the cache on each open makes every page start from the network, even though app
        // cache is enabled below.
        webView.clearCache(true);
        //页面自适应
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
        settings.setUseWideViewPort(true);
        // With a wide viewport, an initial scale of 1 lets the WebView pick its own starting zoom
        // instead of a fixed one.
        webView.setInitialScale(1);

        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);


        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //根据不同的系统版本设置MIXED_CONTENT
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A fixed 100 percent text zoom keeps the system font size setting from resizing page
        // text.
        settings.setTextZoom(100);//强制文字大小
        mCollectionTv = findViewById(R.id.tv_collection);
        mCollectionTv.setOnClickListener(this);
        mShareTv = findViewById(R.id.tv_share);
        mShareTv.setOnClickListener(this);
        mFootBtnLl = findViewById(R.id.ll_footBtn);
        // The app version name is appended to the default user agent so loaded pages can recognise
        // this client and its version.
        settings.setUserAgentString(settings.getUserAgentString() + " zhihui/Android/jumin/" + CommonUtils.getVersionName());
        mBack = (ImageView) findViewById(R.id.back);
        mColse = (ImageView) findViewById(R.id.close);
        mTitleView = (TextView) findViewById(R.id.titleView);
        mBack.setOnClickListener(this);
        mColse.setOnClickListener(this);
        findViewById(R.id.tv_change).setOnClickListener(this);

        mImageViewAvatar = findViewById(R.id.iv_avata);
        mTextViewName = findViewById(R.id.tv_name);
        iv_currection = findViewById(R.id.iv_currection);
        iv_currection.setOnClickListener(this);

    }
    private boolean chooseMember;
    @Override
    public void bindEvent() {
        Bundle bundle = getIntent().getExtras();
        mUrl = bundle.getString("mUrl");
        mTitle = bundle.getString("mTitle");
        nid = bundle.getString("nid");
        tag = bundle.getString("tag");
        imageUrl = bundle.getString("imageUrl");
        chooseMember = getIntent().getBooleanExtra("choosePerson",false);

        // The correction button only shows for the title "我的档案"; the next line gives its parent
        // the same visibility, so the whole container collapses with it.
        if ("我的档案".equals(mTitle)){
            iv_currection.setVisibility(View.VISIBLE);
        }else {
            iv_currection.setVisibility(View.GONE);
        }
        ((View) iv_currection.getParent()).setVisibility(iv_currection.getVisibility());

        if (chooseMember){
            findViewById(R.id.tv_change).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.tv_change).setVisibility(View.GONE);
        }

        String names = SharedPreferencesUtils.getInstance().getString("personName");
        mTextViewName.setText(names);
        String sex = SharedPreferencesUtils.getInstance().getString("sex");
        // A stored sex of exactly "男性" selects the man avatar; any other value gets the women
        // avatar.
        mImageViewAvatar.setImageResource(sex.equals("男性") ? R.drawable.man : R.drawable.women);

        // A non-empty tag extra only triggers the lookup; getCollect then replaces tag with the
        // server value.
        if(!StringTools.hasNull(tag)) {
            getCollect();
        }
        // The collect and share footer needs an article id, because both collecting and the share
        // targets work from nid and mUrl.
        if (!StringTools.hasNull(nid)) {
            mFootBtnLl.setVisibility(View.VISIBLE);
        }
        if (!StringTools.hasNull(mTitle)) {
            setTitle(mTitle);
        }
        // Every navigation goes to CommonUtils.loadOrOpenExternal, and returning true stops the
        // WebView from loading the URL itself. Both custom actions are dropped, so back behaviour
        // set by one page does not carry into the next.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!StringTools.hasNull(url)) {
                    CommonUtils.loadOrOpenExternal(view, url);
                }
                if (actionLeft != null) {
                    actionLeft = null;

                }
                actionLeft = null;
                if (actionRight != null) {

                    actionRight = null;
                }
                return true;
            }


        });



        // Progress 1 opens the modal loading dialog, 100 closes it and hides the bar, and any
        // other value shows the bar at that value; for example, 45 shows the bar at 45.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 1) {
                    showLoading();
                } else if (newProgress == 100) {
                    hideLoading();
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle("提示") //设置对话框标题
                        .setMessage(s1)//设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                jsResult.confirm();//确定按钮的响应事件
                            }
                        });

                builder.setCancelable(false);//点击对话框以外的其他地方不起作用
                builder.create().show();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle("提示")
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // Exposes every @JavascriptInterface method of this activity to page scripts under the
        // object name Constants.NAMESPACE_JSSDK.
        webView.addJavascriptInterface(this, Constants.NAMESPACE_JSSDK);
        // "服务协议" loads the bundled asset and ignores mUrl. Because && binds tighter than ||, the
        // next test is true for "签约协议" (with a non-empty title) or "使用帮助", and those load mUrl
        // unchanged. Every other title goes through loadConfigUrl.
        if (!StringUtils.isEmpty(mTitle) && mTitle.equals("服务协议")) {
            webView.loadUrl("file:///android_asset/userknow.html");
        } else if (!StringUtils.isEmpty(mTitle) && mTitle.equals("签约协议") || "使用帮助".equals(mTitle)) {
            webView.loadUrl(mUrl);
        } else {
            loadConfigUrl();
        }


    }

    /**
     * Also called from onResume after a member switch, so it must rebuild the query from the
     * current stored values each time.
     */
    private void loadConfigUrl() {
        String stringExtra = getIntent().getStringExtra("params");

        Uri.Builder builder = Uri.parse(mUrl).buildUpon();
        JsonObject jsonObject;
        if (StringUtils.isEmpty(stringExtra)) {
            jsonObject = new JsonObject();
        } else {
            // The optional "params" extra must parse as a JSON object; its keys are kept, and any
            // key also added below is overwritten by the stored value.
            jsonObject = new JsonParser().parse(stringExtra).getAsJsonObject();
        }
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();

        // URLs containing "phonetwo" get only the Base64 id card number as idCardNumber and return
        // early, without the token or the encrypted json parameter.
        if (mUrl.contains("phonetwo")) {
            builder.appendQueryParameter("idCardNumber", Base64.encode(SharedPreferencesUtils.getInstance().getString("idcard")));
            webView.loadUrl(builder.toString());
            return;
        }
        jsonObject.addProperty("token", sp.getToken());
        jsonObject.addProperty("login_device", "android");
        if (chooseMember){
            // person_id is sent only when the page was opened for member choice, so the page can
            // follow the member picked through tv_change.
            jsonObject.addProperty("person_id", sp.getPersonId());
        }
        jsonObject.addProperty("idcard_num", SharedPreferencesUtils.getInstance().getString("idcard"));
        jsonObject.addProperty("app_version", CommonUtils.getVersionName());
        // The stored longitude goes out under both "lng" and "lon", next to "lat".
        jsonObject.addProperty("lng", SharedPreferencesUtils.getInstance().getString("longitude"));
        jsonObject.addProperty("lon", SharedPreferencesUtils.getInstance().getString("longitude"));
        jsonObject.addProperty("lat", SharedPreferencesUtils.getInstance().getString("latitude"));
        jsonObject.addProperty("gatherplace", SharedPreferencesUtils.getInstance().getString("address"));
        // The JSON is AES-encrypted as one string and added as the "json" query parameter;
        // appendQueryParameter percent-encodes it. For example, params {"a":1} becomes
        // {"a":1,"token":...,"login_device":"android",...} before encryption.
        builder.appendQueryParameter("json", Aes.encryptStr(jsonObject.toString()));
        webView.loadUrl(builder.toString());
    }


    //获取是否收藏
    public void getCollect() {
        // Only a "confirm" value of "1" in the response shows the filled star; any other value,
        // including a missing one, shows the empty star.
        NewsModelIml.getInstance().ifCollect(nid).subscribe(new MyObserve<LinkedTreeMap>(this) {
            @Override
            public void onSuccess(LinkedTreeMap data) {
                tag = (String) data.get("confirm");
                if ("1".equals(tag)) {
                    //已收藏
                    Drawable left = getResources().getDrawable(R.drawable.ic_star_on);
                    // setCompoundDrawables draws using the drawable's bounds, so they are set to
                    // its minimum size first, or the icon would not appear.
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    mCollectionTv.setCompoundDrawables(left, null, null, null);

                } else {
                    //未收藏
                    Drawable left = getResources().getDrawable(R.drawable.ic_star_off);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    mCollectionTv.setCompoundDrawables(left, null, null, null);
                }
            }
        });
    }

    /**
     * A tag of "0" calls addCollect; any other value, null included, calls cancelCollect. tag only
     * changes in onSuccess, so a failed request leaves the state and icon as they were.
     */
    private void collector() {
        ("0".equals(tag) ? NewsModelIml.getInstance().addCollect(nid) :
                NewsModelIml.getInstance().cancelCollect(nid)).subscribe(new MyObserve(this) {
            @Override
            public void onSuccess(Object data) {
                if ("0".equals(tag)) {
                    tag = "1";
                    //添加收藏
                    Drawable left = getResources().getDrawable(R.drawable.ic_star_on);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    mCollectionTv.setCompoundDrawables(left, null, null, null);
                } else {
                    //取消收藏
                    tag = "0";
                    Drawable left = getResources().getDrawable(R.drawable.ic_star_off);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    mCollectionTv.setCompoundDrawables(left, null, null, null);
                }
                // Returns the new tag with RESULT_OK so the opening screen can update its own
                // collection state.
                Intent intent = new Intent();
                intent.putExtra("tag", tag);
                setResult(RESULT_OK, intent);
            }

        });
    }
    private Dialog dialog;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_currection:
                startActivity(new Intent(WebViewActivity.this, CorrectionActivity.class));
                break;
            case R.id.tv_collection:
                // Collecting needs a logged-in user; isLogin decides, and nothing happens if it
                // returns false.
                if (!isLogin()) return;
                collector();
                break;
            case R.id.tv_share:
                show();
                break;
            // The share buttons exist only inside the sheet built by show, so dialog is already
            // set whenever these cases run.
            case R.id.tv_share_qq:
                showShare(QQ.NAME);
                dialog.dismiss();
                break;
            case R.id.tv_share_wechat:
                showShare(Wechat.NAME);
                dialog.dismiss();
                break;
            case R.id.tv_share_wxcircle:
                // The moments share builds its own silent OnekeyShare and fills the parameters in
                // the customize callback as a web page share. It sets no PlatformActionListener,
                // so no result toast is shown for it.
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(WechatMoments.NAME);
                oks.disableSSOWhenAuthorize();
                oks.setSilent(true);
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        if (platform.getName().equals(WechatMoments.NAME)) {
                            paramsToShare.setText("智徽健康APP");
                            paramsToShare.setTitle(mTitle);
                            if (StringTools.hasNull(imageUrl)) {
                                paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo));
                            } else {
                                paramsToShare.setImageUrl(imageUrl);
                            }
                            paramsToShare.setUrl(mUrl);
                            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

                        }
                    }
                });
                oks.show(WebViewActivity.this);
                dialog.dismiss();
                break;
            case R.id.tv_share_qzone:
                showShare(QZone.NAME);
                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.close:
                finish();
                break;
            case R.id.tv_change:
                // Starts member selection with request code 123. No result is read here: onResume
                // sees the changed stored name and reloads the page.
                Intent intent = new Intent();
                intent.setClass(this, MemberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromHome", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 123);
                break;
            default:
                break;
        }
    }
    /*******************分享************************/
    private void show() {
        // A new bottom sheet is built on every tap and replaces the previous dialog reference,
        // which the share buttons then dismiss.
        dialog = new BottomSheetDialog(this);
        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_collection_share, null);
        shareView.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        shareView.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        shareView.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        shareView.findViewById(R.id.tv_share_wxcircle).setOnClickListener(this);
        shareView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialog.setContentView(shareView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // The y offset is in pixels and, with bottom gravity, lifts the sheet 20 pixels above the
        // screen edge.
        p.y = 20;    //  20 底部与屏幕的高度
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Only showShare attaches this listener, so only QQ, Wechat and QZone shares show these
     * toasts.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.show("分享取消");
        }
    };

    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        // A null platform leaves the OnekeyShare platform unset; every caller here passes a
        // platform name.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("[智徽健康APP]是一款最方便,最实用,最惠民的医疗APP");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(mUrl);
        // text是分享文本
        oks.setText(mTitle);
        // 没有图片地址时使用应用图标
        if (StringTools.hasNull(imageUrl)) {
            oks.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo));
        } else {
            oks.setImageUrl(imageUrl);
        }

        oks.setUrl(mUrl);
        // comment是我对这条分享的评论
        oks.setComment(mTitle);
        // site是分享此内容的网站名称
        oks.setSite(mTitle);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(mUrl);
        oks.setCallback(platformActionListener);
        // 启动分享GUI
        oks.show(this);
    }

    /*******************************供给js调用的方法********************************/
    private String tel;

    /**
     * WebView calls these bridge methods on its own background thread, so anything that touches
     * views or shared fields is posted to the UI thread.
     */
    @JavascriptInterface
    public void callPhone(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tel = json;
            }
        });

    }

    @JavascriptInterface
    public void setTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTitleView.setText(getStringDecoder(title));
            }
        });

    }

    @JavascriptInterface
    public void setBackAction(String actionBack) {
        Gson gson = new Gson();
        actionLeft = gson.fromJson(getStringDecoder(actionBack), ActionBean.class);

    }

    @JavascriptInterface
    public void setAddressData(String data) {

    }

    @JavascriptInterface
    public void showAddressPicker(String addressPicker) {

    }




    @JavascriptInterface
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(WebViewActivity.this);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    @JavascriptInterface
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });

    }

    /****************************************webView相关事件************************************************/

    public String getLoadUrl(String methodName, String param) {
        // Builds a call with one quoted string argument; for example, ("cb", "a%20b") gives
        // cb("a%20b");. The text is not escaped, so param must not contain quotes.
        StringBuilder builder = new StringBuilder(methodName);
        builder.append("(\"").append(param).append("\");");
        return builder.toString();
    }

    public void sendMessageToJs(String methodName, String param) {
        // The parameter is URL-encoded first, so quotes and backslashes become percent escapes and
        // cannot break the string literal. URLEncoder turns spaces into "+", which the page must
        // decode. The result of the call is ignored.
        webView.evaluateJavascript(getLoadUrl(methodName, getStringEncoder(param)), null);
    }

    /**
     * 编码
     */
    public String getStringEncoder(String paramer) {
        String encode = null;
        try {
            // On UnsupportedEncodingException the stack trace is printed and null is returned; the
            // decoder below behaves the same way.
            encode = URLEncoder.encode(paramer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * 解码
     */
    public String getStringDecoder(String paramer) {
        String decode = null;
        try {
            decode = URLDecoder.decode(paramer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decode;
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        // Forces portrait unless the activity is already landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // For member-choice pages, a stored personName that differs from the shown name means
        // another member was picked. The header is refreshed, the history is cleared so back
        // cannot return to the previous member's pages, and the page reloads with the new
        // person_id.
        if (chooseMember) {
            String textName = mTextViewName.getText().toString();
            String personName = SharedPreferencesUtils.getInstance().getString("personName");
            if (!textName.equals(personName)) {
                mTextViewName.setText(personName);
                String sex = SharedPreferencesUtils.getInstance().getString("sex");
                mImageViewAvatar.setImageResource(sex.equals("男性") ? R.drawable.man : R.drawable.women);
                webView.clearHistory();
                loadConfigUrl();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        if (webView != null) {
            // The WebView is removed from its parent before destroy, and its clients are dropped,
            // so no callback reaches this finished activity.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }

    }

    @Override
    public void onBackPressed() {
        // With no page action, back walks the WebView history and then closes the activity. A
        // "link" action loads its URL, and an "app" action either finishes ("close") or goes back
        // ("goBack"), doing nothing for other values. Any other type falls back to the default
        // back.
        if (actionLeft == null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else if ("link".equals(actionLeft.getType())) {
            webView.loadUrl(actionLeft.getAction());
        } else if ("app".equals(actionLeft.getType())) {
            if ("close".equals(actionLeft.getAction())) {
                finish();
            } else if ("goBack".equals(actionLeft.getAction())) {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
}
