/*
 * Shows a person's health record, constitution test, outpatient or inpatient records or health
 * card page in a WebView, chosen by the launching intent. initData picks a title and request path
 * and asks the presenter for the person list. getPersonList then fills the name spinner and loads
 * the first person's page, and choosing another spinner entry reloads the page for that person's
 * ID number. Pages call back through the JavaScript bridge set up in initView to show or hide a
 * loading dialog and to set a back action that onBackPressed follows.
 */
package com.briverex.patient.ui.healthdocument;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.Constants;
import com.briverex.patient.javascript.ActionBean;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.StatusBarUtil;
import com.briverex.patient.utils.StringHandler;
import com.briverex.patient.view.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.apache.commons.lang3.StringUtils;

/**
 * 健康档案界面
 */

public class HealthDocumentActivity extends BaseActivity<HealthDocumentPresenter> implements HealthDocumentContract.HealthDocumenInterface {

    private String mTitle;
    private String mUrl;
    private NiceSpinner mSpinnerNice;

    private Button payButton;
    private List<String> dataList = new ArrayList<>();
    private List<NewPersonTypeBean.DataBean> dateBeanList;
    private ProgressBar mProgressBar;
    private WebView mWebview;
    //跳转到此页的模块类型
    private int moduleType;

    //请求path
    private String requestPath;
    private ImageView mEmptyIv;

    //电子健康卡
    private LinearLayout mHeadRl;
    private ImageView mQRcode;

    private LoadingDialog loadingDialog;
    private TextView tvTitle;
    /**
     * Back action the page sets through setBackAction; null means the back key behaves normally.
     * It is cleared on every navigation the WebViewClient intercepts.
     */
    private ActionBean actionLeft;
    private ActionBean actionRight;
    /**
     * Last URL built by getHealthRecords and loaded into the WebView.
     */
    private String url;
    private String name;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.bg_main_search);
        mSpinnerNice = (NiceSpinner) findViewById(R.id.nice_spinner);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        mWebview = (WebView) findViewById(R.id.webview);
        mEmptyIv = (ImageView) findViewById(R.id.iv_empty);
        mQRcode = (ImageView) findViewById(R.id.iv_mQRCode);
        tvTitle = findViewById(R.id.tv_title);

        findViewById(R.id.rl_back).setOnClickListener(this);

        WebSettings webSettings = mWebview.getSettings();

        webSettings.setLoadWithOverviewMode(false);

        // 缩放操作
        webSettings.setSaveFormData(true); // 保存表单数据
        webSettings.setSupportZoom(true);  // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。
        // 若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件

        webSettings.setAppCacheEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持内容重新布局
        webSettings.setUseWideViewPort(true);
        // The value is a percentage; together with the wide viewport, 1 lets the page open zoomed
        // out as far as it allows.
        mWebview.setInitialScale(1);

        // js可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        //设置布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置支持多窗体
        webSettings.setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP content; the setting exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setTextZoom(100);//将webview字体锁定为普通字体，不再受Android字体缩放的影响

        // Appends an app marker and the version name to the default user agent, so loaded pages
        // can tell they are running inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " zhihui/Android/jumin/" + CommonUtils.getVersionName());

        mHeadRl = (LinearLayout) findViewById(R.id.rl_head);
        // 注册js接口
        mWebview.addJavascriptInterface(this, Constants.NAMESPACE_JSSDK);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never loads the URL on its own;
                // CommonUtils.loadOrOpenExternal handles it. Clearing both actions stops a back
                // action set by the previous page from applying to the next one.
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
                // Only the exact values 10 and 100 are matched. At 10 the loading dialog opens, at
                // 100 the dialog and the bar close, and any other value just updates the bar (10
                // -> dialog, 45 -> bar at 45, 100 -> both hidden). A load that never reports
                // exactly 10 opens no dialog here.
                if (newProgress == 10) {
                    showLoading();
                } else if (newProgress == 100) {
                    hideLoading();
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载
                    mProgressBar.setProgress(newProgress);//设置到当前的进度
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows the page's alert() text in a native dialog; returning true tells the
                // WebView the alert has been handled.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(HealthDocumentActivity.this)
                        .setTitle("提示")//	设置标题
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The page's script stays blocked until confirm() runs, so the
                                // dialog is not cancelable and OK is the only way to release it.
                                result.confirm();
                            }
                        });
                alertDialog.setCancelable(false);
                alertDialog.create().show();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants location to every origin that asks; with the retain flag false the grant
                // is not remembered, so the prompt runs again next time.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        initData();
    }


    public void initData() {
        createPresenter(new HealthDocumentPresenter(this));
        // Defaults to 100 when the extra is absent; that value, and any type without a case (for
        // example 2), leaves the title and requestPath unset.
        moduleType = getIntent().getIntExtra("00000", 100);
        // When extra "00001" is non-empty, the path and title come from extras "00002" and
        // "00003". Only this branch sets name, which getHealthRecords checks.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("00001"))) {
            requestPath = getIntent().getStringExtra("00002");
            name = getIntent().getStringExtra("00003");
            tvTitle.setText(name);
        } else {
            switch (moduleType) {
                case 0:
                    tvTitle.setText("健康档案");
                    requestPath = "inhabitant/healthRecord.do";
                    break;

                case 1:
                    tvTitle.setText("体质辨识");
                    requestPath = "inhabitant/opm/sanshisan.do";
                    break;
                case 3:
                    tvTitle.setText("门诊病历");
                    //门诊病例列表接口
                    requestPath = "doctorClient/outpatientRecord/getOutpatientRecordList.do";
                    break;
                case 4:
                    tvTitle.setText("住院病历");
                    requestPath = "doctorClient/hospitalization/getHospitalizationRecordList.do";
                    break;
                case 5:
                    tvTitle.setText("电子健康卡");
                    mHeadRl.setVisibility(View.GONE);
                    requestPath = "image/dzjkk.png";
                    break;

            }
        }

        // The person list is requested before the spinner listener is attached; the first page
        // loads only when getPersonList receives the result.
        reGetNewPerson();

        mSpinnerNice.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // dataList labels are built in the same order as dateBeanList, so position picks
                // the matching person directly.
                if (dateBeanList.size() == 0 || dataList == null) {
                    return;
                }

                getHealthRecords(dateBeanList.get(position).getId_number());
            }
        });


    }

    private void getHealthRecords(String id_number) {
        // The "健康随行" title sends the raw ID number as idnum. Every other page gets the token and
        // ID number Base64-encoded; for example, "inhabitant/healthRecord.do" becomes
        // "inhabitant/healthRecord.do?token=<b64>&idCardNumber=<b64>&cFlag=i".
        if ("健康随行".equals(name)) {
            url = StringHandler.append(requestPath) + "?idnum=" + id_number;
        } else {
            url = StringUtils.join(requestPath, "?token=", Base64.encode(SharedPreferencesUtils.getInstance().getToken()), "&idCardNumber=", Base64.encode(id_number), "&cFlag=i");
        }
        mWebview.loadUrl(url);
    }

    private void reGetNewPerson() {
        presenter.queryPersonList(requestPath);
    }


    @Override
    public int onSetLayoutId() {
        return R.layout.activity_health_document;
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void getPersonList(NewPersonTypeBean bean) {
        if (bean != null) {
            dateBeanList = bean.getData();
            // Each label is the name, seven spaces, then IDUtil.getsfzyc applied to the ID number.
            // Labels are appended to dataList, never replacing it.
            for (int i = 0; i < dateBeanList.size(); i++) {
                String id_number = dateBeanList.get(i).getId_number();
                String name = dateBeanList.get(i).getName();
                dataList.add(name + "       " + IDUtil.getsfzyc(id_number));
            }
            mSpinnerNice.attachDataSource(dataList);

            // Loads the first person's page automatically; an empty list leaves the WebView
            // without a page.
            if (!dateBeanList.isEmpty()) {
                //请求网络
                getHealthRecords(dateBeanList.get(0).getId_number());
            }

            // mQRcode is visible only when no bean arrived.
            mQRcode.setVisibility(View.GONE);
        } else {
            mQRcode.setVisibility(View.VISIBLE);
        }


    }


    @JavascriptInterface
    public void setBackAction(String actionJson) {
        // Page script passes URL-encoded JSON, which is decoded before Gson turns it into the back
        // action used by onBackPressed.
        actionLeft = new Gson().fromJson(getStringDecoder(actionJson), ActionBean.class);
    }

    @JavascriptInterface
    public void showLoading() {
        // Bridge methods run off the main thread, so the dialog work is posted to the UI thread.
        // An existing dialog is reused and not shown twice.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(HealthDocumentActivity.this);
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
                // Dropping the reference makes the next showLoading build a new dialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }


    public String getLoadUrl(String function, String data) {
        // Wraps data as a single double-quoted argument: ("onResult", "a+b") gives
        // onResult("a+b");. Nothing is escaped here, so data must already be encoded.
        return function + "(\"" + data + "\");";
    }


    public void sendMessageToJs(String function, String data) {
        // URL-encoding first turns quotes and backslashes into %22 and %5C, so they cannot end the
        // JS string. Spaces become '+', which the page has to turn back into spaces.
        mWebview.evaluateJavascript(getLoadUrl(function, getStringEncoder(data)), null);
    }


    /**
     * Returns null if encoding throws; Java always supports UTF-8, so the encoded text comes back.
     */
    public String getStringEncoder(String str) {
        String value = null;
        try {
            value = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getStringDecoder(String str) {
        String value = null;
        try {
            value = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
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
        // resumeTimers resumes JavaScript timers for every WebView in the process, not just this
        // one.
        mWebview.resumeTimers();
        // Keeps portrait unless landscape was explicitly requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (mWebview != null) {
            // The WebView leaves its parent before destroy(), which requires that. Loading
            // about:blank and stopping the load first clears the page and its scripts.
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
        // With no page action, back works as usual. "link" loads the action as a URL. For "app",
        // "close" finishes and "goBack" steps back in the WebView, while any other app action uses
        // up the press and does nothing. Unknown types fall back to the default.
        if (actionLeft == null) {
            super.onBackPressed();
        } else {
            if ("link".equals(actionLeft.getType())) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button finishes at once and ignores any back action the page set.
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
}
