/*
 * Static access to the application context and its string resources. init must run before
 * getContext, getResource or getString, which otherwise throw NullPointerException.
 */
package com.briverex.patient.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesUtils {
    private ResourcesUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Context context;

    public static void init(Context aContext) {
        // Keeps the application context rather than the passed one, so the static field holds no
        // Activity.
        context = aContext.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null)
            throw new NullPointerException("u should init first");
        return context;
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static String getString(int id) {
        return getResource().getString(id);
    }
}
