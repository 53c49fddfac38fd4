/*
 * Application class, built on Tinker's patch-loading application, that on start stores itself and
 * its context in static fields. It then sets up JPush and the OkGo HTTP client, starts
 * WisdomService, initialises MobSDK, ResourcesUtils and Baidu OCR, and hands LoginActivity to
 * LoginUtil. It also holds the app-wide session: the logged-in user, rebuilt from
 * SharedPreferencesUtils on first demand, and a ServiceIpBean that callers set and read.
 * getInstance and getAppContext give other classes access to these, and both depend on onCreate
 * having run.
 */
package com.briverex.patient.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cn.jpush.android.api.JPushInterface;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mob.MobSDK;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.bean.ServiceIpBean;
import com.briverex.patient.common.ActivityPageManager;
import com.briverex.patient.bean.UserInFoBean;
import com.briverex.patient.bean.UserInfo;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.service.WisdomService;
import com.briverex.patient.utils.LoginUtil;
import com.briverex.patient.utils.ResourcesUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends TinkerApplication {
    /**
     * Set in onCreate and read by getInstance.
     */
    private static BaseApplication mInstance;
    /**
     * Application context taken in onCreate; null until onCreate has run.
     */
    private static Context mContext;
    private final String TAG = "BaseApplication";
    /**
     * Cached session user, filled by setUserInfoBean or lazily by getUserInfoBean; it is cleared
     * only by passing null to setUserInfoBean.
     */
    private UserInFoBean userInfoBean;
    /**
     * Held in memory only; nothing here persists it, so after a process restart it is null until
     * set again.
     */
    private ServiceIpBean serviceIpBean;
    private static Application instance;

    /**
     * Passes Tinker the patch flags, then the delegate and loader classes by name, and false for
     * its load-verify flag.
     */
    public BaseApplication() {
        // 7: Tinker 启用 dex、so 与资源补丁
        super(7, "com.briverex.patient.base.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }


    /**
     * The user set by setUserInfoBean, else the login stored by ui.login.LoginActivity; null when
     * nobody is logged in.
     */
    public UserInFoBean getUserInfoBean() {
        // A cached bean wins even if the stored token has since been cleared; otherwise a
        // non-empty stored token triggers a rebuild.
        if (userInfoBean != null) {
            return userInfoBean;
        } else if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken())) {
            UserInfo user = SharedPreferencesUtils.getInstance().getUser();
            // Only token, autonym, mobile and orgJson are copied from the stored UserInfo, so
            // other DataBean fields keep their defaults; the bean is then cached and later calls
            // skip the preferences.
            userInfoBean = new UserInFoBean();
            userInfoBean.setToken(user.getToken());
            userInfoBean.setData(new UserInFoBean.DataBean());
            userInfoBean.getData().setAutonym(user.getAutonym());
            userInfoBean.getData().setMobile(user.getMobile());
            userInfoBean.getData().setOrgJson(user.getOrgJson());
            return userInfoBean;
        } else {
            return null;
        }
    }

    public void setUserInfoBean(UserInFoBean userInfo) {
        this.userInfoBean = userInfo;
    }

    public ServiceIpBean getServiceIpBean() {
        return serviceIpBean;
    }

    public void setServiceIpBean(ServiceIpBean serviceIpBean) {
        this.serviceIpBean = serviceIpBean;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onCreate() {
        super.onCreate();

        // Stored first so getAppContext and getInstance already work for the SDKs and service set
        // up below.
        mContext = getApplicationContext();
        mInstance = this;
        initThirdService();

        // Started from the application, so the service is requested on each process start rather
        // than only from a screen.
        startService(new Intent(this, WisdomService.class));
        MobSDK.init(this);

        ResourcesUtils.init(this);

        // 百度 OCR 获取 AccessToken
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {

            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");

        // LoginUtil receives the class, not an instance, so no screen is created here.
        LoginUtil.setLoginActivity(LoginActivity.class);

    }


    /**
     * Returns the instance stored by onCreate; if called before that, it constructs and stores a
     * new BaseApplication instead.
     */
    public static BaseApplication getInstance() {
        if (mInstance == null) {
            mInstance = new BaseApplication();
        }
        return mInstance;
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Leaves the app: every open screen closes.
     */
    public void exit() {
        ActivityPageManager.getInstance().removeAllActivity();
    }

    private void initThirdService() {
        initPush();
        //使用 OkGo
        initOkGo();
    }

    private void initBugly() {
        Context context = getApplicationContext();
// 获取当前包名
        String packageName = context.getPackageName();
// 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
    }

    /**
     * 初始化极光推送
     */
    private void initPush() {
        /* 关闭 JPush 调试模式 */
        JPushInterface.setDebugMode(false);
        /* 初始化极光推送（JPush）*/
        JPushInterface.init(this);
    }

    /**
     * 使用 OkGo 网络请求框架
     */
    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 1000 * 60 = 60000 ms, so reads, writes and connects each time out after 60 s.
        builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.connectTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        // 其他统一的配置
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setRetryCount(0);
    }


    /**
     * Reads the first line of /proc/<pid>/cmdline; trim also strips trailing NUL characters, since
     * they sort below the space character. An empty file gives null from readLine, and any error
     * is printed and yields null; the reader is closed in every case.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

}
