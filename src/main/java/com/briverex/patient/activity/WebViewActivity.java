/*
 * Hosts a web page in a WebView and links it to native features: loading progress, alerts,
 * favourite toggling, sharing, phone dialing and an address picker. initView configures the
 * WebView and footer buttons, then initData reads the launch extras, installs the page clients,
 * exposes this activity to page scripts and loads the URL. Page scripts call the
 * @JavascriptInterface methods on a bridge thread, and those methods post UI work with
 * runOnUiThread. Native code answers the page through sendMessageToJs with URL-encoded arguments.
 * The flag field carries the favourite state between initData, the click handler and both server
 * callbacks, while actionLeft, set by the page, changes what the back key does.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.briverex.management.javascript.AddressBean;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.config.Constant;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.javascript.ActionBean;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.ELog;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.widget.CustomAddressPickerDialog;
import com.briverex.patient.view.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and share-sheet entries, and as the
 * DialogInterface listener for the call confirmation shown through DialogTool.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    private Intent intent;
    WebView webView;
    FrameLayout videoFullView;
    private LoadingDialog loadingDialog;
    ProgressBar mProgressBar;
    private String mUrl;
    private String mTitle;
    private String mTvTitle;
    /**
     * Raw string from the page's callPhone call, kept until the confirmation is answered and then
     * used to build the dial URI.
     */
    private String tel;
    private int RESULT_CODE = 3;
    private DialogTool dialogTool;
    private TextView mCollectionTv;
    private TextView mShareTv;
    private TextView mShareQqTv;
    private TextView mShareQzoneTv;
    private TextView mShareWechatTv;
    private TextView mShareWxcircleTv;
    private TextView mCancelTv;
    private Dialog dialog;
    private LinearLayout mShareLl;
    private RelativeLayout mFootBtnRl;
    /**
     * Item id sent Base64-encoded to the favourite endpoints; when it is non-empty the footer with
     * the collection and share buttons is shown.
     */
    private String nid;
    /**
     * Launch extra giving the starting favourite state: "0" shows the filled star and any other
     * non-empty value shows the empty icon.
     */
    private String tag;
    /**
     * Current favourite state: "0" means the next collection click removes the item and "1" means
     * it adds it; stays null when tag is absent, and then the collection button does nothing.
     */
    private String flag;
    private boolean isCollector = false;
    private String imageUrl;
    private TextView mShareXnTv;
    private TextView mShareMoneTv;
    /**
     * Back-key override sent by the page through setBackAction; cleared whenever the WebViewClient
     * intercepts a navigation.
     */
    private ActionBean actionLeft;
    private ActionBean actionRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // initView must run before initData, because initData writes into mCollectionTv and
        // mFootBtnRl, which are found here.
        initView();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        webView = findViewById(R.id.webview_detail);
        mProgressBar = findViewById(R.id.pb_progress);
        WebSettings ws = webView.getSettings();
        // Overview mode stays off while the wide viewport below is on, so a page's viewport meta
        // tag decides the layout width.
        ws.setLoadWithOverviewMode(false);
        ws.setSaveFormData(true);
        ws.setSupportZoom(true);
        // Pinch zoom works but the on-screen zoom buttons are hidden.
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        ws.setUseWideViewPort(true); //适配
        // A 1 percent initial scale is below the allowed minimum, so the page opens at the
        // smallest zoom the WebView permits.
        webView.setInitialScale(1);
        // JavaScript must be on for page scripts to reach the bridge methods exposed in initData.
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Scripts may open windows themselves, and multiple windows are requested as well.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);//js可以让window自动打开
        ws.setSupportMultipleWindows(true);
        // Mixed-content mode exists only from Lollipop onward; compatibility mode lets an HTTPS
        // page load some HTTP resources, such as images.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Fixes text zoom at 100 percent so page text is not rescaled.
        ws.setTextZoom(100);
        mCollectionTv = findViewById(R.id.tv_collection);
        mCollectionTv.setOnClickListener(this);
        mShareTv = findViewById(R.id.tv_share);
        mShareTv.setOnClickListener(this);
        mFootBtnRl = findViewById(R.id.rl_footBtn);

        // The navbar's left button also routes to this activity's onClick, which first hands the
        // view to the superclass handler.
        getNavbarLeftBtn().setOnClickListener(this);

    }

    /**
     * Reads the launch extras and starts loading. getExtras must not return null here, and
     * initView must already have run.
     */
    @Override
    public void initData() {
        intent = getIntent();
        Bundle b = getIntent().getExtras();
        mUrl = b.getString("mUrl");
        mTitle = b.getString("mTitle");
        mTvTitle = b.getString("mTvTitle");
        nid = b.getString("nid");
        tag = b.getString("tag");

        imageUrl = b.getString("imageUrl");
        Log.e("url", String.valueOf(mUrl));

        // Example: tag "0" draws the filled star and sets flag "0", so the first collection click
        // calls delCollector; tag "1" draws the empty icon and sets flag "1", so the first click
        // calls addCollector.
        if (!StringTools.hasNull(tag)) {
            if ("0".equals(tag)) {
                //收藏
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_star_on);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mCollectionTv.setCompoundDrawables(drawable, null, null, null);
                // 绘制文本左边的图标

                flag = "0";
            } else {
                //取消收藏
                Drawable drawable = getResources().getDrawable(R.drawable.icon_collection);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mCollectionTv.setCompoundDrawables(drawable, null, null, null);
                flag = "1";
            }
        }


        // The footer with the favourite and share buttons appears only when an item id was passed.
        if (!StringTools.hasNull(nid)) {
            mFootBtnRl.setVisibility(View.VISIBLE);
        }
        getTitleBarText().setText(mTitle);
        ELog.i("WebViewActivity", "url:" + mUrl);
        // The service-agreement title loads a bundled asset page instead of mUrl; the matching
        // check before loadUrl at the end stops mUrl from replacing that page.
        if (!StringTools.hasNull(mTitle)) {
            if (mTitle.equals("服务协议")) {
                webView.loadUrl("file:///android_asset/userknow.html");
            }
        }
        // Every navigation the page starts is handed to CommonUtils.loadOrOpenExternal. Returning
        // true stops the WebView from loading it itself. Both page-supplied actions are dropped,
        // so a back override set by one page does not carry over to the next.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  //重写WebClient方法
                if (!StringTools.hasNull(url)) {
                    CommonUtils.loadOrOpenExternal(view, url);
                }
                if(actionLeft != null){
                    actionLeft = null;
                }
                actionLeft = null;
                if(actionRight != null){
                    actionRight = null;
                }
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 1 opens the loading dialog, and 100 closes it and hides the bar. Each
                // value in between shows the bar at that percentage, so 45 sets the bar to 45. If
                // the reported progress never equals exactly 1, no loading dialog appears.
                if (newProgress == 1) {
                    showLoading();
                } else if (newProgress == 100) {
                    hideLoading();
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    //动态显示进度值
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // 拦截JS的警告框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Page alerts become a native dialog that cannot be cancelled; the page stays
                // blocked until the button calls result.confirm, and returning true tells the
                // WebView the alert is handled here.
                final AlertDialog.Builder b = new AlertDialog.Builder(WebViewActivity.this).setTitle("提示")
                        .setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                AlertDialog dialog = b.create();
                dialog.show();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to the requesting origin without retaining the grant, so
                // later requests prompt this callback again.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's document title replaces the title set from mTitle earlier; a later
                // setTitle call from script replaces it again.
                setTitleBarText(title);
            }

        });

        // Exposes this activity under the Constant.NAMESPACE_JSSDK name; from API 17 onward,
        // scripts can call only the methods marked @JavascriptInterface.
        webView.addJavascriptInterface(this, Constant.NAMESPACE_JSSDK);
        if (!"服务协议".equals(mTitle)) {
            webView.loadUrl(mUrl);
        }

    }

    /**
     * Builds a new bottom action sheet with the share options on each call and stores it in
     * dialog. The share and cancel cases of onClick later dismiss that dialog. Those views exist
     * only inside this sheet, so dialog is already set whenever they are clicked.
     */
    private void show() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_collection_share, null);
        mShareQqTv = (TextView) view.findViewById(R.id.tv_share_qq);
        mShareQqTv.setOnClickListener(this);
        mShareQzoneTv = (TextView) view.findViewById(R.id.tv_share_qzone);
        mShareQzoneTv.setOnClickListener(this);
        mShareWechatTv = (TextView) view.findViewById(R.id.tv_share_wechat);
        mShareWechatTv.setOnClickListener(this);
        mShareWxcircleTv = (TextView) view.findViewById(R.id.tv_share_wxcircle);
        mShareWxcircleTv.setOnClickListener(this);

        mShareLl = (LinearLayout) view.findViewById(R.id.ll_share);
        // 定义Dialog布局和参数
        mShareLl.setOnClickListener(this);
        mCancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        mCancelTv.setOnClickListener(this);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // With bottom gravity, y is the offset from the bottom edge, so the sheet sits 20 pixels
        // above it.
        lp.y = 20; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * Marks the item as a favourite on the server. The user token and nid are each Base64-encoded
     * and spliced onto the URL of a POST tagged with this activity. Only a result of "000000"
     * switches flag to "0" and shows the filled star. Any other result shows a failure toast, and
     * a body with no result field is only logged.
     */
    private void addCollector(String nid) {
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.ADD_COLLECTOR)).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()), new boolean[0])
                .params("nid", Base64.encode(nid), new boolean[0])
                .tag(this)
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            if("000000".equals(result)){
                                flag = "0";
                                isCollector = false;
                                //收藏
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_star_on);
                                // 这一步必须要做,否则不会显示.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mCollectionTv.setCompoundDrawables(drawable, null, null, null);
                                ToastUitl.show("收藏成功", Toast.LENGTH_SHORT);
                            }else{
                                ToastUitl.show("请求失败", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mirrors addCollector for removal: on the same success code it sets flag to "1" and restores
     * the empty icon, so the next click adds the item again.
     */
    private void delCollector(String nid) {
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.DEL_COLLECTOR)).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()), new boolean[0])
                .params("nid", Base64.encode(nid), new boolean[0])
                .tag(this)
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            if("000000".equals(result)){
                                flag = "1";
                                isCollector = true;
                                //取消收藏
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_collection);
                                // 这一步必须要做,否则不会显示.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mCollectionTv.setCompoundDrawables(drawable, null, null, null);
                                // 绘制文本左边的图标
                                ToastUitl.show("取消收藏成功", Toast.LENGTH_SHORT);
                            }else{
                                ToastUitl.show("取消失败", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the shared oks instance and opens the share UI for the given platform name. Because
     * oks is a field, values set here persist across calls; a null platform keeps whatever an
     * earlier call set. When imageUrl is empty, the app logo bitmap is attached instead of a URL.
     */
    private void showShare(String platform) {
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("[智徽健康APP]是一款最方便,最实用,最惠民的医疗APP");
        oks.setTitleUrl(mUrl);
        oks.setText(mTvTitle);
        if (StringTools.hasNull(imageUrl)) {
            Bitmap b = BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), R.mipmap.ic_logo);
            oks.setImageData(b);
        } else {
            oks.setImageUrl(imageUrl);
        }
        oks.setUrl(mUrl);
        oks.setComment(mTvTitle);
        oks.setSite(mTvTitle);
        oks.setSiteUrl(mUrl);
        oks.setCallback(platformActionListener);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Reused by every showShare call; the moments case in onClick builds its own instance instead.
     */
    final OnekeyShare oks = new OnekeyShare();
    /**
     * Reports the outcome of shares started through showShare with a toast; onError also logs the
     * throwable's message.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUitl.show("分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("messageWb", String.valueOf(throwable.getMessage()));
            ToastUitl.show("分享失败", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUitl.show("分享取消", Toast.LENGTH_SHORT);
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The superclass has already seen the view; the ids below are the footer buttons and the
        // share-sheet entries.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_collection:
                // Sends no request while flag is null, which happens when the tag extra was
                // missing.
                if (!StringTools.hasNull(flag)) {
                    if ("0".equals(flag)) {
                        //取消收藏
                        delCollector(nid);
                    } else {
                        //收藏
                        addCollector(nid);
                    }
                }
                break;
            case R.id.tv_share:
                show();
                break;
            case R.id.tv_share_qq:
                showShare(QQ.NAME);
                dialog.dismiss();
                break;
            case R.id.tv_share_qzone:
                showShare(QZone.NAME);
                dialog.dismiss();
                break;
            case R.id.tv_share_wechat:
                showShare(Wechat.NAME);
                dialog.dismiss();

                break;
            case R.id.tv_share_wxcircle:
                // Moments sharing uses a fresh local OnekeyShare in silent mode, which shadows the
                // field. Its customize callback fills the parameters only when the chosen platform
                // is moments, sharing mUrl as a web page with mTvTitle as the title.
                final OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(WechatMoments.NAME);
                // 关闭sso授权
                oks.disableSSOWhenAuthorize();
                oks.setSilent(true);
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams shareParams) {
                        if (platform.getName().equals(WechatMoments.NAME)) {
                            shareParams.setText("智徽健康APP");
                            shareParams.setTitle(mTvTitle);
                            if (StringTools.hasNull(imageUrl)) {
                                Bitmap b = BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), R.mipmap.ic_logo);
                                shareParams.setImageData(b);
                            } else {
                                shareParams.setImageUrl(imageUrl);
                            }
                            shareParams.setUrl(mUrl);
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        }
                    }
                });
                oks.show(this);
                dialog.dismiss();
                break;
        }
    }

    /**
     * Set while the picker is open and cleared after a selection; setAddressData ignores page
     * replies while this is null.
     */
    private CustomAddressPickerDialog addressPickerDialog;//地址选择

    /**
     * 地址选择js交互
     */
    @JavascriptInterface
    public void showAddressPicker(final String json) {
        // Bridge calls arrive off the UI thread, so the picker is built and shown from a posted
        // Runnable. Picking an address sends the code and text to the page's setOrgData function
        // and closes the picker. When the picker needs a level's entries, it asks the page through
        // getAllOrgByPidNew, and the page answers through setAddressData.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        addressPickerDialog = CustomAddressPickerDialog.newInstance(json);
        addressPickerDialog.setOnAddressSelectListener(new CustomAddressPickerDialog.OnAddressSelectListener() {
            @Override
            public void onSelectAddress(String addressCode, String address) {
                com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                data.put("code",addressCode);
                data.put("address",address);
                sendMessageToJs("setOrgData",data.toString());
                addressPickerDialog.dismiss();
                addressPickerDialog = null;
            }

            @Override
            public void getData(String level, String orgId) {
                com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                data.put("orgLevel", level);
                data.put("orgId", orgId);
                sendMessageToJs("getAllOrgByPidNew", data.toString());
            }
        });
        addressPickerDialog.show(getSupportFragmentManager(), addressPickerDialog.getClass().getName());
            }
        });
    }

    @JavascriptInterface
    public void setAddressData(final String json) {
        // Takes the URL-encoded reply to getAllOrgByPidNew, decodes it and parses it into an
        // AddressBean whose level and data are handed to the open picker; an empty decoded string
        // is skipped.
        if (addressPickerDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String data = getStringDecoder(json);
                    if (!StringUtils.isEmpty(data)) {
                        AddressBean addressBean = JSON.parseObject(data, AddressBean.class);
                        addressPickerDialog.setAddressData(addressBean.getOrgLevel(),addressBean.getData());
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void callPhone(final String json){
        // Stores the page's string as the number without decoding and shows a two-button
        // confirmation. The DialogTool is created once and reused, and its listener is this
        // activity's DialogInterface onClick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tel = json;
                if(dialogTool==null){
                    dialogTool = new DialogTool(WebViewActivity.this);
                }
                dialogTool.setListener(WebViewActivity.this);
                dialogTool.showTwoButton(-1,R.string.call_phone,R.string.confirm,R.string.cancel);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Answers the callPhone confirmation. Value 0 opens the dialer prefilled with tel: plus
        // the stored string, so 12345 gives tel:12345, without placing the call. Value 1 only
        // closes the dialog, and any other value is ignored.
        switch(i){
            case 0:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent.setData(data);
                startActivity(intent);
                dialogTool.cancelDialog();
                break;
            case 1:
                dialogTool.cancelDialog();
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void setTitle(final String json){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page sends the title URL-encoded, so it is decoded before it reaches the
                // title bar.
                setTitleBarText(getStringDecoder(json));
            }
        });
    }

    @JavascriptInterface
    public void setBackAction(final String json){
        // Runs on the bridge thread without posting. The decoded JSON becomes the ActionBean read
        // by onBackPressed, and it stays until the WebViewClient clears it on the next intercepted
        // navigation.
        actionLeft = JSON.parseObject(getStringDecoder(json),ActionBean.class);
    }

    @JavascriptInterface
    public void showLoading(){
        // Shared by page scripts and onProgressChanged; creates the dialog lazily and skips show
        // when it is already showing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog==null){
                    loadingDialog = new LoadingDialog(WebViewActivity.this);
                }
                if(!loadingDialog.isShowing()){
                    loadingDialog.show();
                }
            }
        });
    }

    @JavascriptInterface
    public void hideLoading(){
        // Dismisses and drops the dialog, so the next showLoading creates a new one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * 拼接js脚本
     * */
    public String getLoadUrl(String function, String content) {
        // Wraps content as the single string argument of a call to function: setOrgData with a%2Cb
        // gives setOrgData("a%2Cb");. content is inserted unchanged, so callers pass it
        // URL-encoded, which also turns any quote into %22.
        return function+"(\""+content+"\");";
    }

    /**
     * 给浏览器发送消息
     * @param function 浏览器绑定方法名
     * @param msg 传递数据
     */
    public void sendMessageToJs(String function, String msg) {
        // URL-encodes msg, builds the call with getLoadUrl and runs it in the page with no result
        // callback; the page function has to decode the argument itself, and evaluateJavascript
        // must be called on the UI thread.
        String url = getLoadUrl(function, getStringEncoder(msg));
        webView.evaluateJavascript(url, null);
    }

    /**
     * URL编码
     * */
    public String getStringEncoder(String content){
        // Encodes in form style with UTF-8, so a space becomes + and a comma becomes %2C; the
        // result stays null only if the charset is unsupported, and Java always supports UTF-8.
        String msg = null;
        try {
            msg = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * URL解码
     * */
    public String getStringDecoder(String content){
        // Reverses getStringEncoder: + becomes a space and %2C a comma; a malformed escape such as
        // a lone % throws IllegalArgumentException, which this catch does not handle.
        String msg = null;
        try {
            msg = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return msg;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's page processing together with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // WebView timers are global to the process, so they are resumed here together with the
        // view itself.
        webView.resumeTimers();
        // 非横屏时设为竖屏
        if (this.getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed first so it does not outlive the activity's window.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Tears the WebView down in order: detach it from its parent, clear its children, switch
        // to a blank page and stop loading, drop both clients so no callback reaches this
        // activity, then destroy it and null the field.
        if (webView != null) {
            ViewGroup vg = (ViewGroup) (webView.getParent());
            if (vg != null) {
                vg.removeView(webView);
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

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public void onBackPressed() {
        // With no page-supplied action, back walks the WebView history and leaves the activity
        // only at the first page. With an action, type link loads its action URL. Type app closes
        // the activity for close, steps back in history for goBack, and does nothing for other
        // actions. Any other type falls back to the default back behaviour.
        if(actionLeft == null){
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }else{
            if("link".equals(actionLeft.getType())){
                webView.loadUrl(actionLeft.getAction());
            }else if("app".equals(actionLeft.getType())){
                if("close".equals(actionLeft.getAction())){
                    finish();
                }else if("goBack".equals(actionLeft.getAction())){
                    webView.goBack();
                }
            }else{
                super.onBackPressed();
            }
        }

    }
}
