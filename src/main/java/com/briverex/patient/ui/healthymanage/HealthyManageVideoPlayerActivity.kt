/*
 * Plays one video passed in through intent extras, with a cover image, and can resume from a saved
 * point given in seconds. onCreate lays out the screen and calls bindViews, which sets up the
 * player and starts playback straight away. onPause, onResume and onDestroy keep the shared player
 * in step with the activity's lifecycle. On back, the position in seconds is posted to the server
 * when a videoId exists, and it is also returned to the caller as the "progress" result extra.
 */
package com.briverex.patient.ui.healthymanage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.briverex.patient.R
import com.briverex.patient.api.ApiWrapper
import com.briverex.patient.utils.StatusBarUtil
import kotlinx.android.synthetic.main.layout_videoplayer.*

class HealthyManageVideoPlayerActivity : AppCompatActivity() {

    // Set from the "videoId" extra in bindViews. When it is null, updateVideoStatus sends nothing.
    var videoId: String? = null

    // Created in bindViews and released in onDestroy if it was set.
    var orientationUtils: OrientationUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_videoplayer)
        StatusBarUtil.setColor(this, Color.TRANSPARENT)
        bindViews()
    }

    private fun bindViews() {

        val mUrl = intent.getStringExtra("mUrl")
        val mTitle = intent.getStringExtra("mTitle")
        val mHistory = intent.getStringExtra("mHistory")
        val mThumb = intent.getStringExtra("mThumb")
        videoId = intent.getStringExtra("videoId")


        videoPlayer.setUp(mUrl, true, mTitle)

        //增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The bundled logo is shown first and stays as the cover when no "mThumb" extra is given.
        // Otherwise Glide replaces it once the thumbnail loads.
        imageView.setImageResource(R.mipmap.ic_logo)
        if (mThumb != null) {
            Glide.with(this).load(mThumb).into(imageView)
        }

        videoPlayer.thumbImageView = imageView
        //增加title
        videoPlayer.titleTextView.visibility = View.VISIBLE

        //显示返回按键
        videoPlayer.backButton.visibility = View.VISIBLE

        //设置旋转
        orientationUtils = OrientationUtils(this, videoPlayer)
        //设置全屏按键功能,这是使用的就关闭
        videoPlayer.fullscreenButton.visibility = View.GONE

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true)

        //设置返回按键功能
        videoPlayer.backButton.setOnClickListener {
            onBackPressed()
        }

        //设置播放历史点
        if (mHistory != null) {
            // mHistory holds whole seconds, so "90" becomes a seek of 90000 ms. A value that is
            // not a number throws NumberFormatException here.
            val progress = mHistory.toInt() * 1000L
            videoPlayer.setSeekOnStart(progress)
        }

        //开始自动播放
        videoPlayer.startPlayLogic()

    }

    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every video held by the shared manager, not only this player's.
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
    }

    override fun onBackPressed() {
        //清除播放回调
        videoPlayer.setVideoAllCallBack(null)

        // The position is in milliseconds.
        var progress = videoPlayer.currentPositionWhenPlaying
        // A position of 0 alone is ambiguous. The full duration replaces it only when the state
        // also reads CURRENT_STATE_AUTO_COMPLETE; otherwise 0 is kept.
        if (progress == 0) {
            //播放已结束时按总时长记录
            if(videoPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE){
                progress = videoPlayer.duration
            }
        }

        // Integer division truncates to whole seconds, so 95400 ms becomes 95. This is the same
        // unit that bindViews expects in mHistory.
        progress /= 1000
        updateVideoStatus(progress)
        val intent = Intent()
        intent.putExtra("progress", progress)


        setResult(Activity.RESULT_OK, intent)

        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        super.onBackPressed()
    }

    private fun updateVideoStatus(progress: Int) {
        if(videoId != null) {
            val httpParams = HttpParams()
            httpParams.put("resource_tid", videoId)
            httpParams.put("video_history", progress)
            val type = object : TypeToken<Void>() {

            }.type
            // subscribe() is called with no handlers, so the response is not read here.
            ApiWrapper.request<Void>(HttpMethod.POST, "video/saveVideoHistory", type, httpParams).subscribe()
        }

    }

}
