// Stand-in for Tencent TRTC TRTCCloudDef: the constants and parameter types the app and its TRTC managers use.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;

    public static final int TRTC_BEAUTY_STYLE_NATURE = 1;

    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    /** Who enters which room. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String privateMapKey;
        public String businessInfo;
        public int role;

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey,
                          String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    /** Encoder settings of the local video. */
    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public boolean enableAdjustRes;
    }

    /** Network quality of one user (this stand-in sends none). */
    public static class TRTCQuality {
    }

    /** Voice volume (0..100) of one user; "" is the local user. */
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    /** One stream placed in the cloud mix. */
    public static class TRTCMixUser {
        public String userId;
        public int streamType;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public boolean pureAudio;
    }

    /** How the room's streams are mixed into one in the cloud. */
    public static class TRTCTranscodingConfig {
        public int videoWidth;
        public int videoHeight;
        public ArrayList<TRTCMixUser> mixUsers = new ArrayList<>();
    }
}
