/*
 * Shows web-hosted health pages for the account's linked persons inside a WebView. initData picks
 * the title and the base address `ip`, either from intent extras or from moduleType.
 * reGetNewPerson then fetches the person list, fills the spinner and loads the first person's
 * page; choosing another spinner entry reloads the page for that person. Page scripts call back
 * through the bridge to toggle the shared loading dialog and to install a back action, which
 * onBackPressed consults and which is cleared whenever the page follows a link. `ip` must be set
 * before getHealthRecords runs, because it starts every URL built there.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.AndroidBugWorkaround;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.config.Constant;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.javascript.ActionBean;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringHandler;
import com.briverex.patient.utils.WisdomMyTool;
import com.briverex.patient.view.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.apache.commons.lang3.StringUtils;

public class NewHealthRecordsActivity extends BaseActivity {
    private WebView mWebview;
    ProgressBar mProgressBar;
    private String mUrl;
    private String mTitle;
    /**
     * Last URL built by getHealthRecords; it is overwritten on every person switch.
     */
    private String url;
    private LoadingDialog loadingDialog;
    /**
     * Back-button behaviour set by the page through setBackAction; null means the default back
     * handling applies.
     */
    private ActionBean actionLeft;
    private ActionBean actionRight;
    private ImageView mEmptyIv;
    private NiceSpinner mSpinnerNice;
    /**
     * Persons returned by the server, in the same order as the labels in dataList, so spinner
     * position i maps to dateBeanList.get(i).
     */
    private List<NewPersonTypeBean.DataBean> dateBeanList;
    List<String> dataList = new ArrayList<>();
    /**
     * Read from intent extra "00000"; the default 100 matches none of the branches in initData.
     */
    private int moduleType;
    private LinearLayout mHeadRl;
    private ImageView mQRcode;
    private String name;
    private String ip;
    Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_health_records);

    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        AndroidBugWorkaround.assistActivity(this);
        mSpinnerNice = findViewById(R.id.nice_spinner);
        mProgressBar = findViewById(R.id.pb_progress);
        mWebview = findViewById(R.id.webview);
        mEmptyIv = findViewById(R.id.iv_empty);
        mQRcode = findViewById(R.id.iv_mQRCode);

        WebSettings ws = mWebview.getSettings();
        ws.setLoadWithOverviewMode(false);
        ws.setSaveFormData(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setAppCacheEnabled(true);//开启缓存
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setUseWideViewPort(true);
        // Smallest initial scale, so with the wide viewport the page opens zoomed out to its full
        // width.
        mWebview.setInitialScale(1);
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ws.setTextZoom(100);
        String userAgentString = ws.getUserAgentString();
        // Keeps the platform's default user agent and appends an app marker and the app version
        // after it.
        ws.setUserAgentString(userAgentString + " zhihui/Android/jumin/" + WisdomMyTool.getWisdomVersion(this));

        mHeadRl = (LinearLayout) findViewById(R.id.rl_head);
        // Exposes this activity's @JavascriptInterface methods (setBackAction, showLoading,
        // hideLoading) to page scripts under this namespace; on API 17 and later only annotated
        // methods are reachable.
        mWebview.addJavascriptInterface(this, Constant.NAMESPACE_JSSDK);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is passed to loadOrOpenExternal and true is returned, so the WebView
                // never loads the link by itself. Back actions from the previous page are dropped
                // so they cannot act on the new one.
                CommonUtils.loadOrOpenExternal(view, url);
                if (actionLeft != null) {
                    actionLeft = null;
                }
                if (actionRight != null) {
                    actionRight = null;
                }
                return true;
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only an exact report of 10 opens the dialog and 100 closes both dialog and bar;
                // for example 55 just shows the bar at 55.
                if (newProgress == 10) {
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
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewHealthRecordsActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();

                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every requesting origin without asking; retain=false means
                // the grant is not remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }

    @Override
    public void initData() {
        moduleType = getIntent().getIntExtra("00000", 100);
        String stringExtra = getIntent().getStringExtra("00001");
        // A non-empty "00001" extra takes precedence over moduleType: "00002" becomes the key
        // passed to IpManager and "00003" becomes the title and `name`.
        if (!TextUtils.isEmpty(stringExtra)) {
            String stringUrl = getIntent().getStringExtra("00002");
            name = getIntent().getStringExtra("00003");
            ip = IpManager.getInstance().getIp(stringUrl);

            getTitleBarText().setText(name);
        } else if (moduleType == 0) {//健康档案
            getTitleBarText().setText("健康档案");
            ip = IpManager.getInstance().getIp(HttpConstant.NEW_HEALTH_RECORDS);

        } else if (moduleType == 1) { //中医辨识
            getTitleBarText().setText("体质辨识");
            ip = IpManager.getInstance().getIp(HttpConstant.THIRTY_THREE_QUESTION);
        } else if (moduleType == 3) {//门诊病历
            getTitleBarText().setText("门诊病历");
            ip = IpManager.getInstance().getIp(HttpConstant.OUTPATIENT_MEDICAL_RECORD);
        } else if (moduleType == 4) {//住院病历
            getTitleBarText().setText("住院病历");
            ip = IpManager.getInstance().getIp(HttpConstant.HOSPITALIZATION_MEDICAL_RECORD);
        } else if (moduleType == 5) {
            getTitleBarText().setText("电子健康卡");
            mHeadRl.setVisibility(View.GONE);
            ip = IpManager.getInstance().getIp(HttpConstant.DDJKK_RC);
        }
        // Runs after `ip` is set, because its success callback immediately builds a URL from `ip`.
        reGetNewPerson();
        mSpinnerNice.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dateBeanList.size() == 0 || dataList == null) {
                    return;
                }
                // Position i indexes dateBeanList directly, because the labels were added in the
                // same order.
                String id_number = dateBeanList.get(i).getId_number();
                getHealthRecords(id_number);
            }
        });
    }

    private void getHealthRecords(String id_number) {
        // `name` is set only on the extras path in initData, so every moduleType path uses the
        // token form below.
        if ("健康随行".equals(name)) {
            url = StringHandler.append(ip) + "?idnum=" + id_number;
        } else {
            url = StringUtils.join(
                    new String[]{ip, "?token=",
                            Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()),
                            "&idCardNumber=", Base64.encode(id_number), "&cFlag=i"});
        }

        mWebview.loadUrl(url);


    }

    /**
     * 人员数据
     */
    private void reGetNewPerson() {
        // With isSpliceUrl(true), OkGo appends the Base64 token to the URL query instead of
        // sending it in the POST body.
        OkGo.<NewPersonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_PERSON)).tag(this).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<NewPersonTypeBean>(NewPersonTypeBean.class, this) {
                    @Override
                    public void onSuccess(Response<NewPersonTypeBean> response) {
                        dateBeanList = response.body().getData();
                        for (int i = 0; i < dateBeanList.size(); i++) {
                            String id_number = dateBeanList.get(i).getId_number();
                            String name = dateBeanList.get(i).getName();
                            // Each label is the name, a run of spaces, and the result of
                            // IDUtil.getsfzyc for that person's id number.
                            dataList.add(name + "       " + IDUtil.getsfzyc(id_number));
                        }
                        mSpinnerNice.attachDataSource(dataList);
                        // Auto-loads the first person so the page is not blank. An empty list
                        // loads nothing, yet the empty image is still hidden below.
                        if (!dateBeanList.isEmpty()) {
                            getHealthRecords(dateBeanList.get(0).getId_number());
                        }
                        mEmptyIv.setVisibility(View.GONE);


                    }

                    @Override
                    public void onError(Response<NewPersonTypeBean> response) {
                        super.onError(response);
                        // On failure the empty image is shown and the spinner keeps whatever it
                        // held.
                        mEmptyIv.setVisibility(View.VISIBLE);

                    }
                });
    }

    @JavascriptInterface
    public void setBackAction(String json) {
        // The page sends URL-encoded JSON, which is decoded and then parsed, and each call
        // replaces the previous action. For example, an action whose type is "app" and whose
        // action is "goBack" makes the next back press call mWebview.goBack().
        actionLeft = JSON.parseObject(getStringDecoder(json), ActionBean.class);
    }

    @JavascriptInterface
    public void showLoading() {
        // Reached both from the progress callback and from the bridge, which calls in on a non-UI
        // thread, so the work is posted to the UI thread. The dialog is created lazily and shown
        // only if hidden, so repeated calls do not stack dialogs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(NewHealthRecordsActivity.this);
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
                // Dismisses the dialog and drops the reference, so the next showLoading builds a
                // fresh dialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    public String getLoadUrl(String function, String content) {
        // Content is placed inside double quotes without escaping. Callers pass URL-encoded text,
        // where a quote becomes %22, so it cannot end the literal early. For example ("onMsg",
        // "a%20b") gives onMsg("a%20b");
        return function + "(\"" + content + "\");";
    }

    public void sendMessageToJs(String function, String msg) {
        // URLEncoder turns a space into '+', so "a b" reaches the page as "a+b" and the page must
        // URL-decode it.
        String url = getLoadUrl(function, getStringEncoder(msg));
        mWebview.evaluateJavascript(url, null);
    }

    public String getStringEncoder(String content) {
        String msg = null;
        try {
            // UTF-8 is a charset Java must support, so the catch does not fire in practice; if it
            // did, null would be returned.
            msg = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return msg;
    }


    public String getStringDecoder(String content) {
        String msg = null;
        try {
            // URLDecoder turns '+' into a space and throws an unchecked IllegalArgumentException
            // on a malformed % sequence, which this catch does not handle.
            msg = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebview.onResume();
        // resumeTimers acts on all WebViews in the process, not only this one.
        mWebview.resumeTimers();
        // Forces portrait unless landscape was requested explicitly.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so its window is not left attached after the activity ends.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }


        if (mWebview != null) {
            // Detaches the WebView from its parent, then clears its children, blanks the page,
            // stops loading, drops the chrome client and destroys it. The field is nulled so that
            // no later call reaches a destroyed view.
            ViewGroup parent = (ViewGroup) mWebview.getParent();
            if (parent != null) {
                parent.removeView(mWebview);
            }
            mWebview.removeAllViews();
            mWebview.loadUrl("about:blank");
            mWebview.stopLoading();
            mWebview.setWebChromeClient(null);
            mWebview.destroy();
            mWebview = null;
        }
    }

    @Override
    public void onBackPressed() {
        // No action gives the default back. A "link" action loads its action as a URL. An "app"
        // action finishes on "close" or steps back in history on "goBack", and any other app
        // action consumes the press doing nothing. Any other type gives the default back.
        if (actionLeft == null) {
            super.onBackPressed();
        } else if ("link".equals(actionLeft.getType())) {
            mWebview.loadUrl(actionLeft.getAction());
        } else if ("app".equals(actionLeft.getType())) {
            if ("close".equals(actionLeft.getAction())) {
                finish();
            } else if ("goBack".equals(actionLeft.getAction())) {
                mWebview.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
}
