// Stand-in for Tencent LiteAV TXCloudVideoView: a plain placeholder view; TRTCCloud colours it while it shows a local or remote stream.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public static final int COLOR_IDLE = 0xFF263238;
    public static final int COLOR_LOCAL = 0xFF1565C0;
    public static final int COLOR_REMOTE = 0xFF2E7D32;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(COLOR_IDLE);
    }
}
