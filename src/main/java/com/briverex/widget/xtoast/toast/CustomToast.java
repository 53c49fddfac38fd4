package com.briverex.widget.xtoast.toast;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.briverex.widget.R;

/**
 * One shared toast whose view is the library's own layout; its text sits in the view with id
 * android.R.id.message.
 */
public class CustomToast {
    private static Toast sToast;

    private CustomToast() {
    }

    public static void show(String msg) {
        Toast toast = getToast();
        ((TextView) toast.getView().findViewById(android.R.id.message)).setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @SuppressWarnings("deprecation")
    public static Toast getToast() {
        if (sToast == null) {
            Context context = currentApplication();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            sToast = new Toast(context);
            sToast.setView(view);
        }
        return sToast;
    }

    /**
     * The library is never handed a context, so it asks the framework for the running
     * application.
     */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
