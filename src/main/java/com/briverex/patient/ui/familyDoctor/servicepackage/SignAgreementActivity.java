/*
 * Shows an agreement page in a WebView, lets the user sign it on a separate signature pad screen,
 * uploads the signed image and hands the server path back to the caller. Tapping the signature
 * image starts SignaturePadActivity with request code 111, and onActivityResult passes the
 * returned local file to upload. The upload's success callback stores the server path in
 * signaturePath and previews the image. The agree button returns a result only once signaturePath
 * is set, so the upload must succeed before the caller receives anything.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.module.FTPModelIml;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/*
* 签约协议：阅读协议并签名确认
* */
public class SignAgreementActivity extends BaseActivity {

    private WebView mXyWebview;
    private ImageView mImageViewSignature;
    private TextView mAgreeTv;
    private TextView mDisAgreeTv;
    /**
     * Server path of the uploaded signature, set only by upload's success callback; while it is
     * empty or null the agree button refuses to close the page.
     */
    private String signaturePath;

    @Override
    public void initView() {
        tvTitle.setText("签约协议");
        mXyWebview = findViewById(R.id.webview);
        mImageViewSignature = findViewById(R.id.imageViewSignature);
        mAgreeTv = findViewById(R.id.tv_agree);
        mDisAgreeTv = findViewById(R.id.tv_disagree);
        findViewById(R.id.iv_title_back).setOnClickListener(onClickListenerWrapper);
        mAgreeTv.setOnClickListener(onClickListenerWrapper);
        mDisAgreeTv.setOnClickListener(onClickListenerWrapper);
        mImageViewSignature.setOnClickListener(onClickListenerWrapper);
    }

    /**
     * One listener serves the back arrow, both text buttons and the signature image, and tells
     * them apart by view id.
     */
    private OnClickListenerWrapper onClickListenerWrapper = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.imageViewSignature:
                    // Request code 111 must match the case in onActivityResult, which turns the
                    // returned file into an upload.
                    startActivityForResult(SignaturePadActivity.class, 111);
                    break;
                case R.id.tv_agree:
                    if (StringUtils.isEmpty(signaturePath)) {
                        showToast("请阅读并签名确认协议");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("path", signaturePath);
                    setResult(RESULT_OK, intent);
                    // 同意后返回签名路径并关闭页面
                case R.id.iv_title_back:
                case R.id.tv_disagree:
                    finish();
                    break;
            }
        }
    };


    @Override
    public void bindEvent() {
        WebSettings settings = mXyWebview.getSettings();
        settings.setLoadWithOverviewMode(false);//不以概览模式加载页面
        settings.setSaveFormData(true); //保存表单数据
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);//设置内置的缩放控件
        settings.setDisplayZoomControls(false);//不显示缩放按钮
        settings.setAppCacheEnabled(true);  //启用或禁用H5应用缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        settings.setUseWideViewPort(true);
        // Initial scale is given in percent, so 1 asks for the smallest zoom; together with the
        // wide viewport the page opens zoomed out rather than at its natural size.
        mXyWebview.setInitialScale(1);
        settings.setJavaScriptEnabled(true);   // 支持js
        settings.setBlockNetworkImage(false);   //允许加载网络图片
        settings.setDomStorageEnabled(true);  // 开启 DOM storage API 功能
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新窗口
        settings.setSupportMultipleWindows(true);   //支持多窗口

        //5.0以上以兼容模式允许混合内容加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setTextZoom(100);  //字体缩放比例100%

        // The agreement address comes from the caller's "url" extra and is loaded once, here.
        String url = getIntent().getStringExtra("url");
        mXyWebview.loadUrl(url);
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_sign_agreement;
    }

    @Override
    public void onClick(View view) {

    }

    private void submit() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A signing screen that finishes without setting a result delivers null data here, which
        // leaves the current signature and signaturePath untouched.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 111:
                // SignaturePadActivity puts the absolute path of its JPEG under "file".
                String path = data.getStringExtra("file");
                upload(new File(path));
                break;
        }
    }

    /**
     * 上传签名
     *
     * @param file 签名图片
     */
    private void upload(File file) {
        showLoadingDialog("签名正在上传中");
        FTPModelIml.getInstance().<LinkedTreeMap<String, String>>uploadIdCard(file).subscribe(new MyObserve<LinkedTreeMap<String, String>>(this) {
            @Override
            protected void onSuccess(LinkedTreeMap<String, String> map) {
                // The server reply is a map whose "path" entry becomes the value later returned to
                // the caller; the preview loads the local file that was just uploaded, not that
                // server path.
                signaturePath = map.get("path");
                GlideApp.with(mImageViewSignature)
                        .load(file)
                        .into(mImageViewSignature);
            }
        });
    }

}
