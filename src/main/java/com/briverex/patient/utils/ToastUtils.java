/*
 * Shows a toast either through CustomToast directly or, given an Activity, as an XToast that
 * reuses CustomToast's view, lasts 2000 ms and puts the text into android.R.id.message.
 */
package com.briverex.patient.utils;

import android.app.Activity;

import com.briverex.widget.xtoast.XToast;
import com.briverex.widget.xtoast.toast.CustomToast;

public class ToastUtils {

    public static void show(String msg) {
        CustomToast.show(msg);
    }

    public static void show(Activity context, String msg) {
        new XToast<>(context)
                .setDuration(2000)
                .setView(CustomToast.getToast().getView())
                .setAnimStyle(android.R.style.Animation_Translucent)
                .setText(android.R.id.message, msg)
                .show();
    }
}
