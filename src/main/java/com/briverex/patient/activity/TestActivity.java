/*
 * Hosts a WebView page that can ask the app to dial a phone number. Tapping the text view loads a
 * directory page. The page calls callPhone through the JavaScript bridge registered in initData,
 * and a two-button dialog asks for confirmation before the dialer opens. The tel field carries the
 * number from the bridge call to the dialog's click handler, so the confirm branch uses whatever
 * number the latest callPhone stored.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.config.Constant;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.utils.DialogTool;

public class TestActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    private CountDownTimer countDownTimer;
    private DialogTool dialogTool;
    private TextView mTv;
    private String creat_data = "2019-07-30 14:31:59";
    private long datelongMills;
    private long datelongMills1;
    private long time;
    private TabLayout mTabLayout;
    private TextView textView;
    private WebView mWebview;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test3);
        initView();
    }

    @Override
    public void initView() {
        mTv = (TextView) findViewById(R.id.tv);
        mTv.setOnClickListener(this);
        mWebview = (WebView) findViewById(R.id.webview);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initData() {
        // JavaScript has to be enabled, or the page could never reach the bridge registered below;
        // DOM storage and database storage are switched on for the page's own scripts.
        WebSettings ws = mWebview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes this activity's @JavascriptInterface methods to page script under the
        // Constant.NAMESPACE_JSSDK name, which is how the page reaches callPhone.
        mWebview.addJavascriptInterface(this, Constant.NAMESPACE_JSSDK);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes to CommonUtils.loadOrOpenExternal, and returning true
                // stops the WebView from loading the URL on its own.
                CommonUtils.loadOrOpenExternal(view, url);
                return true;
            }
        });


    }

    private String tel;

    /**
     * The page invokes this on a WebView background thread, not the main thread, so the dialog is
     * built inside runOnUiThread. The argument is stored as the phone number exactly as given.
     */
    @JavascriptInterface
    public void callPhone(String json) {
        this.tel = json;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog helper is created once and reused, but the listener is set again on
                // every call.
                if (dialogTool == null) {
                    dialogTool = new DialogTool(TestActivity.this);
                }
                dialogTool.setListener(TestActivity.this);
                dialogTool.showTwoButton(-1, R.string.call_phone, R.string.confirm, R.string.cancel);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv:
                mWebview.loadUrl("http://192.168.1.114:8080/appmain/app/showTelDirectory.do?token=YOUR_TOKEN");
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            // Branch 0 is treated as confirm. ACTION_DIAL only opens the dialer with "tel:" plus
            // the stored number filled in; the user still places the call.
            case 0:// 确认拨打
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent.setData(data);
                startActivity(intent);
                dialogTool.cancelDialog();
                break;
            // Branch 1 only closes the dialog, and any other value does nothing.
            case 1: // 点击取消
                dialogTool.cancelDialog();
                break;

        }
    }

}
