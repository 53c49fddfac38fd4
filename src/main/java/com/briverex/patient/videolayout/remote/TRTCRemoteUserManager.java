/*
 * Tracks which remote streams are playing, keyed by user id and stream type, and starts or stops
 * them on the TRTCCloud. The same map, in insertion order, feeds updateCloudMixtureParams. That
 * method builds one transcoding config with the mix user as the full-canvas base and each tracked
 * stream as a small window down the right edge. Adding or removing streams does not refresh the
 * mix; updateCloudMixtureParams must be called for that. destroy stops every tracked stream and
 * clears the mix.
 */
package com.briverex.patient.videolayout.remote;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理远端用户的画面，并按当前画面更新云端混流
 */
public class TRTCRemoteUserManager {

    /**
     * 远端画面状态变化时通知界面，并由界面提供远端用户的视图
     */
    public interface IView {
        void onRemoteViewStatusUpdate(String userId, boolean visibility);

        TXCloudVideoView getRemoteUserViewById(String userId, int type);
    }

    // 混流画布（竖屏）和小窗尺寸
    private static final int MIX_WIDTH = 360;
    private static final int MIX_HEIGHT = 640;
    private static final int MIX_SMALL_WIDTH = 90;
    private static final int MIX_SMALL_HEIGHT = 160;
    private static final int MIX_MARGIN = 10;

    private static class RemoteStream {
        final String userId;
        final int streamType;

        RemoteStream(String userId, int streamType) {
            this.userId = userId;
            this.streamType = streamType;
        }
    }

    private final TRTCCloud mTRTCCloud;
    private IView mIView;
    // 纯音频混流
    private final boolean mIsPureAudio;
    private String mMixUserId;
    /**
     * The key is userId + "#" + streamType, for example "u1#" followed by the type number.
     * LinkedHashMap keeps insertion order, which sets the windows' order in the mix, and putting
     * an existing key again keeps its original place.
     */
    private final Map<String, RemoteStream> mStreams = new LinkedHashMap<>();

    public TRTCRemoteUserManager(TRTCCloud trtcCloud, IView view, boolean isPureAudio) {
        mTRTCCloud = trtcCloud;
        mIView = view;
        mIsPureAudio = isPureAudio;
    }

    /**
     * 混流画面以该用户（自己）为底
     */
    public void setMixUserId(String userId) {
        mMixUserId = userId;
    }

    public void remoteUserVideoAvailable(String userId, int streamType, TXCloudVideoView view) {
        // When no view is passed, the IView is asked for one. If neither yields a view, the stream
        // is neither started nor tracked.
        if (view == null && mIView != null) {
            view = mIView.getRemoteUserViewById(userId, streamType);
        }
        if (view == null) {
            return;
        }
        mTRTCCloud.startRemoteView(userId, streamType, view);
        mStreams.put(userId + "#" + streamType, new RemoteStream(userId, streamType));
        if (mIView != null) {
            mIView.onRemoteViewStatusUpdate(userId, true);
        }
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        mTRTCCloud.stopRemoteView(userId, streamType);
        mStreams.remove(userId + "#" + streamType);
        if (mIView != null) {
            mIView.onRemoteViewStatusUpdate(userId, false);
        }
    }

    public void removeRemoteUser(String userId) {
        // Keys are collected first and removed afterwards, because removing from mStreams while
        // iterating its entrySet would throw ConcurrentModificationException. Unlike
        // remoteUserVideoUnavailable, this does not notify the IView.
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, RemoteStream> entry : mStreams.entrySet()) {
            if (entry.getValue().userId.equals(userId)) {
                keys.add(entry.getKey());
            }
        }
        for (String key : keys) {
            RemoteStream stream = mStreams.remove(key);
            mTRTCCloud.stopRemoteView(stream.userId, stream.streamType);
        }
    }

    /**
     * 按当前的远端画面更新云端混流：自己铺满画布，远端画面以小窗叠在右侧
     */
    public void updateCloudMixtureParams() {
        // Without a mix user there is no base layer, so no config is sent.
        if (mMixUserId == null || mMixUserId.isEmpty()) {
            return;
        }
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        // For audio-only mixes the canvas is 0×0 and the remote streams get no size or position.
        config.videoWidth = mIsPureAudio ? 0 : MIX_WIDTH;
        config.videoHeight = mIsPureAudio ? 0 : MIX_HEIGHT;
        TRTCCloudDef.TRTCMixUser self = new TRTCCloudDef.TRTCMixUser();
        self.userId = mMixUserId;
        self.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        self.width = config.videoWidth;
        self.height = config.videoHeight;
        self.pureAudio = mIsPureAudio;
        config.mixUsers.add(self);
        int index = 0;
        for (RemoteStream stream : mStreams.values()) {
            TRTCCloudDef.TRTCMixUser user = new TRTCCloudDef.TRTCMixUser();
            user.userId = stream.userId;
            user.streamType = stream.streamType;
            user.pureAudio = mIsPureAudio;
            if (!mIsPureAudio) {
                user.width = MIX_SMALL_WIDTH;
                user.height = MIX_SMALL_HEIGHT;
                // Example: remote stream k (0-based) gets x = 360 − 90 − 10 = 260 and y = 10 +
                // k·170. The third stream sits at y = 350 and ends at 510, while a fourth would
                // end at 680, past the 640-high canvas.
                user.x = MIX_WIDTH - MIX_SMALL_WIDTH - MIX_MARGIN;
                user.y = MIX_MARGIN + index * (MIX_SMALL_HEIGHT + MIX_MARGIN);
            }
            // Remote windows get zOrder 1, 2, 3 and so on in map order, with later streams layered
            // over earlier ones.
            user.zOrder = ++index;
            config.mixUsers.add(user);
        }
        mTRTCCloud.setMixTranscodingConfig(config);
    }

    public void destroy() {
        for (RemoteStream stream : mStreams.values()) {
            mTRTCCloud.stopRemoteView(stream.userId, stream.streamType);
        }
        mStreams.clear();
        // Passing null cancels the cloud mix set earlier.
        mTRTCCloud.setMixTranscodingConfig(null);
        mIView = null;
    }
}
