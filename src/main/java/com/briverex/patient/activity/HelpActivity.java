package com.briverex.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.utils.WisdomMyTool;

import java.io.File;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于与帮助
 */
public class HelpActivity extends BaseActivity implements DialogInterface.OnClickListener {

    private LinearLayout ll_intro;
    private TextView mTextVersion;
    private DialogTool dialogTool;
    /**
     * Set only by a successful version-check response; until then downLoadApk treats it as absent
     * and shows an error toast.
     */
    private String downUrl;
    private TextView mDataTv;
    private TextView mNameTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // initView is called explicitly here, so the views and dialog helper exist before initData
        // reads mTextVersion.
        initView();
    }

    @Override
    public void initData() {
        try {
            // Reads the versionName of this app's own package; when it is blank the layout's
            // default text is kept.
            String localVersion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (StringUtils.isNotBlank(localVersion)) {
                mTextVersion.setText("版本:" + localVersion);
            }
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        setTitleBarText("关于与帮助");
        // The left navbar button is routed to this activity's onClick, which hands it to the base
        // class through super.onClick.
        getNavbarLeftBtn().setOnClickListener(this);
    }

    @Override
    public void initView() {
        mTextVersion = (TextView) findViewById(R.id.tv_version);
        ll_intro = (LinearLayout) findViewById(R.id.ll_intro);
        ll_intro.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        dialogTool = new DialogTool(HelpActivity.this);
        // The dialog's button presses come back to onClick(DialogInterface, int) below.
        dialogTool.setListener(this);
        mDataTv = (TextView) findViewById(R.id.tv_data);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mDataTv.setText("Copyright@2017-" + calendar.get(Calendar.YEAR));
        mNameTv.setText("示例软件公司  版权所有");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_intro://功能介绍
                Bundle bundle = new Bundle();
                // IpManager turns the HTML_HELP constant into the full page address that is passed
                // to the WebView screen.
                bundle.putString("mUrl", IpManager.getInstance().getIp(HttpConstant.HTML_HELP));
                bundle.putString("mTitle", "功能介绍");
                startActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * @Description: 检查版本
     */
    private void request() {
        // The token is sent Base64-encoded as a request parameter, and the request is tagged with
        // this activity.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.CHECK_VERSION))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            // "000000" is the only result code treated as success; any other code,
                            // or a JSON parse failure, shows the same generic error toast.
                            if ("000000".equals(result)) {
                                JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                downUrl = (String) jo.get("Appurl");
                                String newVersionCode = jo.getString("Version");
                                // Compares integers, not version names: a server Version of "12"
                                // against a local code of 11 opens the upgrade dialog, while 11 or
                                // lower shows "already latest".
                                if (Integer.parseInt(newVersionCode) > WisdomMyTool.getVersionCode()) {
                                    dialogTool.showTwoButton(-1, R.string.update_dialog, R.string.confirm, R.string.cancel);
                                } else {
                                    ToastUitl.show("已是最新版本", Toast.LENGTH_SHORT);
                                }
                            } else {
                                ToastUitl.show("未知错误,请稍后重试", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {   //json解析出错
                            e.printStackTrace();
                            ToastUitl.show("未知错误,请稍后重试", Toast.LENGTH_SHORT);
                        }
                    }

                });
    }

    /**
     * @Description: 下载APP
     */
    protected void downLoadApk() {
        // If downUrl is still null or empty because no successful check has run, no request is
        // sent and a generic error toast is shown instead.
        if (!StringTools.hasNull(downUrl)) {
            OkGo.<File>get(downUrl)
                    .tag(this)
                    .execute(new FileCallback() {
                        @Override
                        public void onSuccess(Response<File> response) {
                        }
                    });
        } else {
            ToastUitl.show("未知错误,请稍后重试", Toast.LENGTH_SHORT);
        }

    }

    /**
     * @Description: 安装APP
     * @param: file 为下载APPfile
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Builds an ACTION_VIEW intent with the APK MIME type, which asks the system package
        // installer to open the file.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Button 0 starts the download first and then closes the dialog; button 1 only closes
            // it, and any other value is ignored.
            case 0: {//点击升级按钮
                downLoadApk();
                dialogTool.cancelDialog();
            }
            break;
            case 1:// 取消
                dialogTool.cancelDialog();
                break;
        }
    }

}
