package com.briverex.patient.common;

import android.app.Activity;
import android.content.Intent;

import com.briverex.patient.ui.main.MainHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first. BaseActivity adds each screen when it is created and removes it
 * when it is destroyed.
 */
public class ActivityPageManager {

    private static final ActivityPageManager INSTANCE = new ActivityPageManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityPageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Closes every open screen of this class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Closes every open screen.
     */
    public synchronized void removeAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Back to the home screen: every other screen closes; the home screen opens if it was not open.
     */
    public synchronized void toHome() {
        if (activities.isEmpty()) {
            return;
        }
        Activity current = activities.get(activities.size() - 1);
        boolean homeOpen = false;
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof MainHomeActivity) {
                homeOpen = true;
            } else {
                activities.remove(activity);
                activity.finish();
            }
        }
        if (!homeOpen) {
            current.startActivity(new Intent(current, MainHomeActivity.class));
        }
    }
}
