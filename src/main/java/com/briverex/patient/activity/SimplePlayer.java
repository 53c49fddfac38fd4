/*
 * Plays one video from the intent and keeps its place across pauses. onPause stores the position
 * and pauses, onResume seeks back and resumes, and onDestroy stops playback before the base
 * teardown. The controller is anchored to the video view, so its bar shows over the player.
 */
package com.briverex.patient.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * Plays the video at the "playUrl" extra under the "title" extra, with the platform's play,
 * pause and seek controls.
 */
public class SimplePlayer extends BaseActivity {
    private VideoView mVideoView;
    private int mPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_player);
    }

    @Override
    public void initView() {
        mVideoView = (VideoView) findViewById(R.id.vv_simple_player);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        setTitleBarText(TextUtils.isEmpty(title) ? "" : title);
        getNavbarLeftBtn().setOnClickListener(this);
        String playUrl = getIntent().getStringExtra("playUrl");
        // Without a playUrl nothing is loaded and the player stays blank.
        if (!TextUtils.isEmpty(playUrl)) {
            mVideoView.setVideoURI(Uri.parse(playUrl));
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing, so the stored value is where the user left off.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is zero on the first resume, after initData has already started playback, so no
        // seek happens then; e.g. paused at 42000 ms, resume seeks to 42000 and starts.
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
