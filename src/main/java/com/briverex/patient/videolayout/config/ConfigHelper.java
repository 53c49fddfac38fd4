/*
 * Keeps one shared pair of video and audio settings for the whole process, created lazily on the
 * first getInstance call. Any caller that changes these objects changes them for every later
 * caller.
 */
package com.briverex.patient.videolayout.config;

/**
 * 视频通话设置的单例入口
 */
public class ConfigHelper {
    private static ConfigHelper sInstance;

    private final VideoConfig mVideoConfig = new VideoConfig();
    private final AudioConfig mAudioConfig = new AudioConfig();

    private ConfigHelper() {
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized ConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigHelper();
        }
        return sInstance;
    }

    public VideoConfig getVideoConfig() {
        return mVideoConfig;
    }

    public AudioConfig getAudioConfig() {
        return mAudioConfig;
    }
}
