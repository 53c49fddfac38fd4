// Stand-in for GSYVideoPlayer: the type of a player's playback-event listener (the app sets none).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
