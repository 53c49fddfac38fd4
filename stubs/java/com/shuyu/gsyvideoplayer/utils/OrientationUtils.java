// Stand-in for GSYVideoPlayer: turns the player's activity to landscape or portrait as the device is turned.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final OrientationEventListener listener;

    /**
     * The player argument is unused here. The library's class also updates the player's fullscreen
     * state as it turns the screen.
     */
    public OrientationUtils(final Activity activity, StandardGSYVideoPlayer player) {
        listener = new OrientationEventListener(activity) {
            private int requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN || activity.isFinishing()) {
                    return;
                }
                int wanted;
                if (degrees >= 60 && degrees <= 120) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (degrees >= 240 && degrees <= 300) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (degrees <= 20 || degrees >= 340) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    return;
                }
                if (wanted != requested) {
                    requested = wanted;
                    activity.setRequestedOrientation(wanted);
                }
            }
        };
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    /** Stops following the device orientation. */
    public void releaseListener() {
        listener.disable();
    }
}
