/*
 * Reads and writes strings in one private preferences file, which each call opens again from the
 * given context.
 */
package com.briverex.patient.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored strings of the old screens (region server addressIp, chosen team, payment data …).
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a getString right after it already sees the
        // new value.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * "" when not stored.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // A value stored under key as a type other than String makes this throw
        // ClassCastException.
        return sp(context).getString(key, defValue);
    }
}
