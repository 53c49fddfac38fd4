/*
 * Wraps one TRTCCloud for a call. It holds the room parameters and scene given at construction,
 * starts and stops local audio and camera preview, and reports those local changes to an IView.
 * SDK events reach a private listener that forwards them to a TRTCCloudManagerListener while one
 * is set. initTRTCManager installs that listener and records whether the call is audio-only, so
 * events before it are not forwarded. setLocalPreviewView must come before startLocalPreview, and
 * destroy detaches the SDK listener and both callbacks.
 */
package com.briverex.patient.videolayout.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * 管理本地音视频和进退房，并把 TRTCCloud 的回调转给 TRTCCloudManagerListener
 */
public class TRTCCloudManager {

    /**
     * 本地音视频状态变化时通知界面
     */
    public interface IView {
        void onAudioVolumeEvaluationChange(boolean isEvaluation);

        void onStartLinkMic();

        /**
         * Called with false after the preview starts and with true after it stops.
         */
        void onMuteLocalVideo(boolean isMute);

        /**
         * Called with false when local audio starts.
         */
        void onMuteLocalAudio(boolean isMute);

        void onSnapshotLocalView(Bitmap bitmap);
    }

    private final TRTCCloud mTRTCCloud;
    private final TRTCCloudDef.TRTCParams mTRTCParams;
    private final int mAppScene;
    /**
     * Both callbacks are optional: every use checks them for null, and destroy clears them.
     */
    private IView mIView;
    private TRTCCloudManagerListener mTRTCListener;
    private TXCloudVideoView mLocalPreviewView;
    // 纯音频通话时不打开摄像头
    private boolean mIsAudioOnly;
    /**
     * Tracks which camera is active. switchCamera flips it, and startLocalPreview passes it so
     * that a restarted preview opens the same camera.
     */
    private boolean mIsFrontCamera = true;

    public TRTCCloudManager(Context context, TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams, int appScene) {
        mTRTCCloud = trtcCloud;
        mTRTCParams = trtcParams;
        mAppScene = appScene;
    }

    public void setViewListener(IView view) {
        mIView = view;
    }

    public void setTRTCListener(TRTCCloudManagerListener listener) {
        mTRTCListener = listener;
    }

    /**
     * @param isAudioOnly   纯音频通话
     * @param autoRecvAudio 自动接收远端音频
     * @param autoRecvVideo 自动接收远端视频
     */
    public void initTRTCManager(boolean isAudioOnly, boolean autoRecvAudio, boolean autoRecvVideo) {
        // Stored before anything else because startLocalPreview reads it to skip the camera in
        // audio-only calls.
        mIsAudioOnly = isAudioOnly;
        mTRTCCloud.setListener(mCloudListener);
        // Decides whether remote users' audio and video are received automatically when they join.
        mTRTCCloud.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
    }

    public void enterRoom() {
        // The result arrives later through onEnterRoom on the listener installed by
        // initTRTCManager, not as a return value.
        mTRTCCloud.enterRoom(mTRTCParams, mAppScene);
    }

    public void exitRoom() {
        mTRTCCloud.exitRoom();
    }

    public void startLocalAudio() {
        mTRTCCloud.startLocalAudio();
        if (mIView != null) {
            mIView.onMuteLocalAudio(false);
        }
    }

    public void enableEarMonitoring(boolean enable) {
        mTRTCCloud.enableAudioEarMonitoring(enable);
    }

    public void setLocalPreviewView(TXCloudVideoView videoView) {
        mLocalPreviewView = videoView;
    }

    public void startLocalPreview() {
        // Returns silently for audio-only calls or when no view was set; in that case the IView is
        // not told that video is unmuted.
        if (mIsAudioOnly || mLocalPreviewView == null) {
            return;
        }
        mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalPreviewView);
        if (mIView != null) {
            mIView.onMuteLocalVideo(false);
        }
    }

    public void stopLocalPreview() {
        mTRTCCloud.stopLocalPreview();
        if (mIView != null) {
            mIView.onMuteLocalVideo(true);
        }
    }

    public void switchCamera() {
        // The flag is flipped together with the SDK call so it keeps matching the camera that the
        // next startLocalPreview opens.
        mIsFrontCamera = !mIsFrontCamera;
        mTRTCCloud.switchCamera();
    }

    public void destroy() {
        // Clearing the SDK listener first stops further events from reaching the forwarding
        // listener. The TRTCCloud itself is not released here.
        mTRTCCloud.setListener(null);
        mIView = null;
        mTRTCListener = null;
    }

    /**
     * Forwards each SDK event with its arguments unchanged. Only the remote enter and leave events
     * are renamed, to onUserEnter and onUserExit. Each forward reads mTRTCListener at call time,
     * so events arriving before setTRTCListener or after destroy are dropped.
     */
    private final TRTCCloudListener mCloudListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            if (mTRTCListener != null) {
                mTRTCListener.onEnterRoom(result);
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            if (mTRTCListener != null) {
                mTRTCListener.onError(errCode, errMsg, extraInfo);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserEnter(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserExit(userId, reason);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserVideoAvailable(userId, available);
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserSubStreamAvailable(userId, available);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            if (mTRTCListener != null) {
                mTRTCListener.onFirstVideoFrame(userId, streamType, width, height);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserVoiceVolume(userVolumes, totalVolume);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            if (mTRTCListener != null) {
                mTRTCListener.onNetworkQuality(localQuality, remoteQuality);
            }
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            if (mTRTCListener != null) {
                mTRTCListener.onStatistics(statistics);
            }
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            if (mTRTCListener != null) {
                mTRTCListener.onConnectOtherRoom(userId, errCode, errMsg);
            }
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            if (mTRTCListener != null) {
                mTRTCListener.onDisConnectOtherRoom(errCode, errMsg);
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
            if (mTRTCListener != null) {
                mTRTCListener.onRecvCustomCmdMsg(userId, cmdId, seq, message);
            }
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            if (mTRTCListener != null) {
                mTRTCListener.onRecvSEIMsg(userId, data);
            }
        }

        @Override
        public void onAudioEffectFinished(int effectId, int code) {
            if (mTRTCListener != null) {
                mTRTCListener.onAudioEffectFinished(effectId, code);
            }
        }
    };
}
