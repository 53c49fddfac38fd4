/*
 * Shows a toast only when an application context is available and the message is non-empty; in any
 * other case the call does nothing, so callers need no null checks of their own.
 */
package com.briverex.patient.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.briverex.patient.base.BaseApplication;

/**
 * Toast from anywhere, on the application context.
 */
public class ToastUitl {

    public static void show(String msg, int duration) {
        Context context = BaseApplication.getAppContext();
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, duration).show();
        }
    }
}
