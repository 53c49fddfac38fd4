/*
 * Shows a web page reached from a push notification in a WebView. initView sets up the WebView
 * once: zoom without on-screen controls, JavaScript, DOM storage, caching and a wide viewport.
 * initData then reads the intent extras, sets the title and builds the URL. It picks the URL form
 * from a type extra and then loads it.
 */
package com.briverex.patient;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import org.apache.commons.lang3.StringUtils;

public class JpushWebViewActivity extends BaseActivity {

    private WebView mDetailWebview;
    private ProgressBar mProgressPb;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_web_view);
        initView();
    }

    @Override
    public void initView() {

        getNavbarLeftBtn().setOnClickListener(this);

        //*********************************webview*************************************************

        mDetailWebview = (WebView) findViewById(R.id.webview_detail);

        mProgressPb = (ProgressBar) findViewById(R.id.pb_progress);


        final WebSettings ws = mDetailWebview.getSettings();

        ws.setLoadWithOverviewMode(false);
        // 保存表单数据
        ws.setSaveFormData(true);

        // 设置是否支持缩放
        ws.setSupportZoom(true);
        // 设置WebView使用内置的变焦机制，要求setSupportZoom(true)
        //若支持缩放，则显示对应控件
        ws.setBuiltInZoomControls(true);
        //隐藏缩放控件
        ws.setDisplayZoomControls(false);

        // LOAD_DEFAULT uses cached resources while they are valid and otherwise fetches them from
        // the network.
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 将图片调整到适合WebView的大小webview的宽
        ws.setUseWideViewPort(true);

        // 缩放至屏幕的大小，设置缩放比例
        mDetailWebview.setInitialScale(1);

        // 启用JavaScript
        ws.setJavaScriptEnabled(true);
        // 不屏蔽网络图片
        ws.setBlockNetworkImage(false);

        // 启用DOM存储
        ws.setDomStorageEnabled(true);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //支持多窗口
        ws.setSupportMultipleWindows(true);


            //适配5.0不允许http和https混合使用情况
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                // Mixed content mode only exists from API 21, hence the version check;
                // ALWAYS_ALLOW lets an https page load http resources.
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

        // Fixes page text at 100% so the system font-size setting does not rescale it.
        ws.setTextZoom(100);
    }


    @Override
    public void initData() {
        String web_url = getIntent().getStringExtra("web_url");
        String id_number=getIntent().getStringExtra("id_number");
        String title=getIntent().getStringExtra("title");
        String type=getIntent().getStringExtra("00000");

        // The web_url extra gets a leading slash before IpManager resolves it; the result is only
        // used by types 1 and 3.
        String ip = IpManager.getInstance().getIp("/"+web_url);

        if(!TextUtils.isEmpty(title)){
            getTitleBarText().setText(title);
        }

        // Type 1 starts a query with '?' and adds the Base64-encoded token and ID number plus a
        // fixed cFlag. Type 3 appends only the encoded token after '&'. Type 2 loads web_url
        // unchanged.
        if(!TextUtils.isEmpty(type)){
            if("1".equals(type)){
                url=StringUtils.join(new String[]{ip, "?token=",Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()),"&idCardNumber=",Base64.encode(id_number),"&cFlag=i"});

            }else if("2".equals(type)){
                url = web_url;
            }else if("3".equals(type)){

                url=StringUtils.join(new String[]{ip,"&token=",Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken())});

            }
        }
        mDetailWebview.loadUrl(url);
    }
}
