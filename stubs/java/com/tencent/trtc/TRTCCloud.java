// Stand-in for Tencent TRTC TRTCCloud (its SDK needs native libraries): a room without network; calls answer the listener on the main thread as a room would, views show placeholders.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Simulates a room with no network. enterRoom checks its parameters and then reports onEnterRoom
 * on the main looper, and exitRoom reports onExitRoom. While in a room with volume evaluation on,
 * volumeTask posts itself again every interval. Views only change background colour, and each
 * remote view is keyed by userId#streamType.
 */
public class TRTCCloud {
    /** Error code for enter-room parameters without a user id or room id. */
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;

    private static TRTCCloud sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams roomParams;
    private TXCloudVideoView localView;
    private boolean localAudio;
    private int volumeIntervalMs;

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (roomParams == null || volumeIntervalMs <= 0) {
                return;
            }
            ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
            if (localAudio) {
                // No microphone is captured, so the local user is heard at volume 0.
                TRTCCloudDef.TRTCVolumeInfo local = new TRTCCloudDef.TRTCVolumeInfo();
                local.userId = "";
                local.volume = 0;
                volumes.add(local);
            }
            if (listener != null) {
                listener.onUserVoiceVolume(volumes, 0);
            }
            mainHandler.postDelayed(this, volumeIntervalMs);
        }
    };

    protected TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.leave();
            sInstance.listener = null;
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || params.userId == null || params.userId.isEmpty() || params.roomId <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(ERR_ENTER_ROOM_PARAM_NULL, "进房参数错误", null);
                        listener.onEnterRoom(ERR_ENTER_ROOM_PARAM_NULL);
                    }
                }
            });
            return;
        }
        leave();
        final long start = SystemClock.elapsedRealtime();
        roomParams = params;
        post(new Runnable() {
            @Override
            public void run() {
                if (roomParams != params) {
                    return;
                }
                if (listener != null) {
                    // Unlike the real SDK's measured join time, this is only the delay until the
                    // posted task runs, raised to at least 1 so it reads as success.
                    listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
                }
                startVolumeTask();
            }
        });
    }

    public void exitRoom() {
        if (roomParams == null) {
            return;
        }
        leave();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    private void leave() {
        mainHandler.removeCallbacks(volumeTask);
        for (TXCloudVideoView view : remoteViews.values()) {
            view.setBackgroundColor(TXCloudVideoView.COLOR_IDLE);
        }
        remoteViews.clear();
        roomParams = null;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    /**
     * Does nothing here, while the real SDK plays the microphone back in the earphones.
     */
    public void enableAudioEarMonitoring(boolean enable) {
    }

    /** Reports the users' voice volume every intervalMs while in a room; 0 stops the reports. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeIntervalMs = intervalMs;
        mainHandler.removeCallbacks(volumeTask);
        startVolumeTask();
    }

    private void startVolumeTask() {
        if (roomParams != null && volumeIntervalMs > 0) {
            mainHandler.removeCallbacks(volumeTask);
            mainHandler.postDelayed(volumeTask, volumeIntervalMs);
        }
    }

    public void startLocalPreview(boolean frontCamera, final TXCloudVideoView view) {
        if (localView != null && localView != view) {
            localView.setBackgroundColor(TXCloudVideoView.COLOR_IDLE);
        }
        localView = view;
        if (view == null) {
            return;
        }
        view.setBackgroundColor(TXCloudVideoView.COLOR_LOCAL);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && localView == view) {
                    listener.onFirstVideoFrame("", TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view.getWidth(), view.getHeight());
                }
            }
        });
    }

    public void stopLocalPreview() {
        if (localView != null) {
            localView.setBackgroundColor(TXCloudVideoView.COLOR_IDLE);
            localView = null;
        }
    }

    /**
     * There is no camera here, so nothing switches, unlike the real SDK's front/back toggle.
     */
    public void switchCamera() {
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        if (view == null) {
            return;
        }
        TXCloudVideoView old = remoteViews.put(userId + "#" + streamType, view);
        if (old != null && old != view) {
            old.setBackgroundColor(TXCloudVideoView.COLOR_IDLE);
        }
        view.setBackgroundColor(TXCloudVideoView.COLOR_REMOTE);
    }

    public void stopRemoteView(String userId, int streamType) {
        TXCloudVideoView view = remoteViews.remove(userId + "#" + streamType);
        if (view != null) {
            view.setBackgroundColor(TXCloudVideoView.COLOR_IDLE);
        }
    }

    /** The cloud mix of the room's streams: a room without network has no cloud to mix in. */
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
