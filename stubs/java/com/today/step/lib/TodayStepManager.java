// Stand-in for TodayStepCounter's TodayStepManager: starts the step service.
package com.today.step.lib;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

/**
 * Starts TodayStepService; a RuntimeException from startService is only logged.
 */
public class TodayStepManager {
    private static final String TAG = "TodayStepManager";

    public static void startTodayStepService(Application application) {
        try {
            application.startService(new Intent(application, TodayStepService.class));
        } catch (RuntimeException e) {
            Log.w(TAG, "step service not started", e);
        }
    }
}
