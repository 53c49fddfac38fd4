// Stand-in for Tencent TRTC TRTCStatistics: the room statistics a listener may receive (this stand-in sends none).
package com.tencent.trtc;

public class TRTCStatistics {
}
