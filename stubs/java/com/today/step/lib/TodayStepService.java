// Stand-in for TodayStepCounter's TodayStepService: counts today's steps from the step-counter sensor (0 without one) and answers them through ISportStepInterface.
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores each step-counter reading in SharedPreferences as day, base and steps = reading − base;
 * the binder returns those steps, or 0 if the stored day is not today. On a counter restart, saved
 * 300 and reading 0 give base −300, so a later reading of 5 gives 305.
 */
public class TodayStepService extends Service implements SensorEventListener {
    private static final String PREFS = "svc_today_step";
    private static final String KEY_DAY = "day";
    private static final String KEY_BASE = "base";
    private static final String KEY_STEPS = "steps";

    private SensorManager sensorManager;
    private SharedPreferences prefs;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return todaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The sensor counts steps since the device started: the first value seen on a day is that day's
     * base; when the counter restarts (a reboot), the base moves so that today's steps carry on.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int total = (int) event.values[0];
        String day = today();
        int base = prefs.getInt(KEY_BASE, 0);
        if (!day.equals(prefs.getString(KEY_DAY, ""))) {
            base = total;
        } else if (total < base) {
            base = total - prefs.getInt(KEY_STEPS, 0);
        }
        prefs.edit().putString(KEY_DAY, day).putInt(KEY_BASE, base).putInt(KEY_STEPS, total - base).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private int todaySteps() {
        if (prefs == null || !today().equals(prefs.getString(KEY_DAY, ""))) {
            return 0;
        }
        return prefs.getInt(KEY_STEPS, 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }
}
