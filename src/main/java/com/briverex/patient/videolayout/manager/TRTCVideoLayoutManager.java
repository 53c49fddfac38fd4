/*
 * Keeps one TXCloudVideoView per user and stream-type pair as children of this FrameLayout. Every
 * child's layout params are recomputed after each add, each removal and each change of the local
 * user id. Entries keep insertion order, which decides both which remote view fills the screen and
 * the top-to-bottom order of the small windows. updateVideoStatus only hides or shows an existing
 * main-stream view and does not re-lay out.
 */
package com.briverex.patient.videolayout.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频画面布局：对方的大画面铺满，自己和其余画面以小窗叠在右上角；只有自己时自己铺满
 */
public class TRTCVideoLayoutManager extends FrameLayout {
    // 小窗的宽、高和间距（dp）
    private static final int SMALL_WIDTH_DP = 100;
    private static final int SMALL_HEIGHT_DP = 150;
    private static final int MARGIN_DP = 12;

    /**
     * One allocated view. The pair of userId and streamType is its key, and find matches on both.
     */
    private static class VideoEntry {
        final String userId;
        final int streamType;
        final TXCloudVideoView view;

        VideoEntry(String userId, int streamType, TXCloudVideoView view) {
            this.userId = userId;
            this.streamType = streamType;
            this.view = view;
        }
    }

    private final List<VideoEntry> mEntries = new ArrayList<>();
    /**
     * While this is empty, every entry whose id is not empty counts as another user.
     */
    private String mSelfUserId = "";

    public TRTCVideoLayoutManager(Context context) {
        super(context);
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMySelfUserId(String userId) {
        mSelfUserId = userId == null ? "" : userId;
        // Re-lays out because a change of self id can change which view fills the screen.
        relayout();
    }

    /**
     * 为用户的一路画面分配视图，已分配过则返回原视图
     */
    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {
        // Null ids are refused because find and relayout call equals on the stored ids.
        if (userId == null) {
            return null;
        }
        // Returning the existing view keeps each pair unique, so repeated calls for one stream
        // never stack duplicate views.
        TXCloudVideoView view = findCloudViewView(userId, streamType);
        if (view != null) {
            return view;
        }
        view = new TXCloudVideoView(getContext());
        mEntries.add(new VideoEntry(userId, streamType, view));
        addView(view);
        relayout();
        return view;
    }

    public TXCloudVideoView findCloudViewView(String userId, int streamType) {
        VideoEntry entry = find(userId, streamType);
        return entry == null ? null : entry.view;
    }

    /**
     * 回收用户的一路画面
     */
    public void recyclerCloudViewView(String userId, int streamType) {
        VideoEntry entry = find(userId, streamType);
        if (entry != null) {
            mEntries.remove(entry);
            removeView(entry.view);
            relayout();
        }
    }

    /**
     * 用户有无视频：无视频时隐藏其大画面
     */
    public void updateVideoStatus(String userId, boolean hasVideo) {
        // Only the main (BIG) stream's view is affected. INVISIBLE keeps its space, so the other
        // views do not move.
        VideoEntry entry = find(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if (entry != null) {
            entry.view.setVisibility(hasVideo ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private VideoEntry find(String userId, int streamType) {
        for (VideoEntry entry : mEntries) {
            if (entry.userId.equals(userId) && entry.streamType == streamType) {
                return entry;
            }
        }
        return null;
    }

    private void relayout() {
        // 全屏画面：最后加入的对方画面，没有则是自己
        VideoEntry full = null;
        for (VideoEntry entry : mEntries) {
            if (!entry.userId.equals(mSelfUserId)) {
                full = entry;
            }
        }
        // With no other user present, the first entry takes the full screen; when only self is
        // present, that entry is self's view.
        if (full == null && !mEntries.isEmpty()) {
            full = mEntries.get(0);
        }
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 3 the small windows are 300×450 px with 36 px margins.
        int width = (int) (SMALL_WIDTH_DP * density);
        int height = (int) (SMALL_HEIGHT_DP * density);
        int margin = (int) (MARGIN_DP * density);
        int index = 0;
        for (VideoEntry entry : mEntries) {
            LayoutParams lp;
            if (entry == full) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                lp = new LayoutParams(width, height, Gravity.TOP | Gravity.END);
                // Small window k (0-based, in insertion order, skipping the full view) sits at
                // margin + k·(height + margin). At density 3 the second one is 36 + 1·486 = 522 px
                // from the top.
                lp.topMargin = margin + index * (height + margin);
                lp.rightMargin = margin;
                index++;
            }
            entry.view.setLayoutParams(lp);
        }
        if (full != null) {
            // 大画面放在最底层，小窗在其上
            removeView(full.view);
            addView(full.view, 0);
        }
    }
}
