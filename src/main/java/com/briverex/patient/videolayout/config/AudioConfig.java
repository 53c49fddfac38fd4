/*
 * Holds two flags for a call's local audio. Only the audio flag can be set, and only the
 * ear-monitoring flag can be read.
 */
package com.briverex.patient.videolayout.config;

/**
 * 视频通话的音频设置
 */
public class AudioConfig {
    // 是否开启本地音频
    private boolean mEnableAudio = true;
    // 是否开启耳返
    private boolean mEnableEarMonitoring = false;

    public void setEnableAudio(boolean enableAudio) {
        mEnableAudio = enableAudio;
    }

    public boolean isEnableEarMonitoring() {
        return mEnableEarMonitoring;
    }
}
