package com.briverex.patient.utils;

import android.content.Context;
import android.provider.Settings;

import com.briverex.patient.base.BaseApplication;

/**
 * Device and app facts for the old screens.
 */
public class WisdomMyTool {

    private final Context context;

    public WisdomMyTool(Context context) {
        this.context = context;
    }

    /**
     * A mainland mobile number: 11 digits starting 13–19.
     */
    public static boolean checkMobileOne(String phone) {
        return CommonUtils.isMobileNum(phone);
    }

    /**
     * This device's id (Settings.Secure.ANDROID_ID); "" when unknown.
     */
    public static String getIphoneID() {
        Context context = BaseApplication.getAppContext();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static int getVersionCode() {
        return CommonUtils.getVersionCode();
    }

    public static String getWisdomVersion(Context context) {
        return CommonUtils.getVersionName();
    }
}
