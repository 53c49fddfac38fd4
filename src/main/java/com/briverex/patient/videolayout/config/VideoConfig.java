/*
 * Holds one video-call setting, whether local video is on, true by default.
 */
package com.briverex.patient.videolayout.config;

/**
 * 视频通话的视频设置
 */
public class VideoConfig {
    // 是否开启本地视频
    private boolean mEnableVideo = true;

    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;
    }
}
