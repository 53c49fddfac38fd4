package com.briverex.patient.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.common.SharedPreferencesUtils;

import java.util.Calendar;

/**
 * App version, phone number check, login check and today's date.
 */
public class CommonUtils {

    private static PackageInfo packageInfo() {
        Context context = BaseApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Loads a web page (http, https, file) of the shown page's host in the WebView, whose script
     * reaches the app's JS bridge; any other link, another site's page included, is opened outside it.
     */
    public static void loadOrOpenExternal(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean sameHost = TextUtils.equals(uri.getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost());
        if (sameHost && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme))) {
            view.loadUrl(url);
        } else {
            openExternal(view.getContext(), url);
        }
    }

    /**
     * Opens a link that is not a web page (tel:, an app's scheme, intent:) outside the WebView,
     * in whichever app handles it; a link nothing handles is ignored.
     */
    private static void openExternal(Context context, String url) {
        try {
            Intent i = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setComponent(null);
            i.setSelector(null);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    /**
     * A mainland mobile number: 11 digits starting 13–19.
     */
    public static boolean isMobileNum(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Without a token the login screen opens (as a visitor) and false is returned.
     */
    public static boolean isLogin(Context context) {
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken())) {
            return true;
        }
        Intent intent = new Intent(context, LoginUtil.getLoginActivity());
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromVisitor", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return false;
    }

    /**
     * {year, month 1–12, day of month}.
     */
    public static int[] getCurrentDate() {
        Calendar now = Calendar.getInstance();
        return new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
    }
}
