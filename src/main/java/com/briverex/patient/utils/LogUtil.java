/*
 * Wraps android.util.Log so that nothing is printed while the shared static flag DE_BUG is false.
 * The plain-string overloads log directly. The varargs and Throwable overloads go through log,
 * which builds one message and prints it at the given priority.
 */
package com.briverex.patient.utils;

import android.util.Log;

/**
 *   日志管理器
 */
public class LogUtil {


    public static boolean isDebug() {
        return DE_BUG;
    }

    public static void setDebug(boolean debug) {
        DE_BUG = debug;
    }

    /**
     * Read on every call, so a change takes effect at once.
     */
    public static boolean DE_BUG = true;

    public static void e(String tag, String msg) {
        if (DE_BUG) Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DE_BUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DE_BUG) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DE_BUG) Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (DE_BUG) Log.v(tag, msg);
    }

    public static void i(String tag, Object... objects) {
        log(Log.INFO, null, tag, objects);
    }

    public static void w(String tag, Object... objects) {
        log(Log.WARN, null, tag, objects);
    }

    private static final String LOG_FORMAT = "%1$s\n%2$s";

    public static void e(Throwable e) {
        log(Log.ERROR,e,null);
    }

    public static void e(String tag, Object... objects) {
        log(Log.ERROR, null, tag, objects);
    }

    public static void e(Throwable e, String tag, Object... objects) {
        log(Log.ERROR, e, tag, objects);
    }

    private static void log(int priority, Throwable e, String tag, Object... objects) {
        if (!DE_BUG) {
            return;
        }
        // Without a throwable the objects are joined with no separator, so ("a", 1, null) prints
        // "a1null". A null or empty array leaves the message empty.
        String msg = "";
        if (e == null) {
            if (objects == null || objects.length <= 0) {
            } else {
                for (Object o : objects) {
                    msg += o;
                }
            }
        } else {
            // A given throwable overrides the objects: the message becomes its getMessage text, a
            // newline, then the stack trace.
            msg =  String.format(LOG_FORMAT, e.getMessage(), Log.getStackTraceString(e));
        }
        Log.println(priority, tag, msg);
    }
}
