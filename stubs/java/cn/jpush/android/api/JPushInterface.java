// Stand-in for JPush (Jiguang push) JPushInterface: no push server; init keeps a locally made registration id and starts the app's JCommonService.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class JPushInterface {
    /** Action under which the app declares its JCommonService subclass. */
    public static final String ACTION_USER_SERVICE = "cn.jiguang.user.service.action";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "svc_jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this install (a registration id made once and kept) and starts the app's push service. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        if (debugMode) {
            Log.d(TAG, "registration id " + id);
        }
        Intent intent = new Intent(ACTION_USER_SERVICE).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty() && services.get(0).serviceInfo != null) {
            intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
            try {
                context.startService(intent);
            } catch (RuntimeException e) {
                Log.w(TAG, "push service not started", e);
            }
        }
    }

    /** The id made by init, or "" before this install has been registered. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }
}
