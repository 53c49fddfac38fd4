/*
 * Sends error and info messages to Android's Log under the caller's tag.
 */
package com.briverex.patient.utils;

import android.util.Log;

/**
 * Log wrapper.
 */
public class ELog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
