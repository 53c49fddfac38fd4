/*
 * A Tinker application-like class that adds nothing of its own: its only member passes every
 * launch argument unchanged to DefaultApplicationLike.
 */
package com.briverex.patient.base;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * Tinker 的应用代理：BaseApplication 以类名交给 Tinker，由 Tinker 在加载补丁后创建
 */
public class SampleApplicationLike extends DefaultApplicationLike {

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        // The arguments go on in the same order they arrive, so the flags and start times Tinker
        // supplies reach the default handling untouched.
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }
}
