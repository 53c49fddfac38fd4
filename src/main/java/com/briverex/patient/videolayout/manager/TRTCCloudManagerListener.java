/*
 * Receives room, remote-user, media-quality and message events from TRTCCloudManager, which passes
 * the SDK's arguments through unchanged and only while this listener is set. None of the fifteen
 * methods has a default, so every implementation supplies all of them.
 */
package com.briverex.patient.videolayout.manager;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * 房间事件：TRTCCloudManager 把 TRTCCloud 的回调转给界面
 */
public interface TRTCCloudManagerListener {
    void onEnterRoom(long result);

    void onError(int errCode, String errMsg, Bundle extraInfo);

    /**
     * Called for the SDK's remote-user-entered event.
     */
    void onUserEnter(String userId);

    /**
     * reason is passed through unchanged from the SDK's leave event.
     */
    void onUserExit(String userId, int reason);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onStatistics(TRTCStatistics statistics);

    void onConnectOtherRoom(String userId, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);

    void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message);

    void onRecvSEIMsg(String userId, byte[] data);

    void onAudioEffectFinished(int effectId, int code);
}
