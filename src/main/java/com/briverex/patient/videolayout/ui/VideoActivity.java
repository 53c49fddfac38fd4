/*
 * Runs the incoming video call screen. On creation it reads the room and doctor details from the
 * launching intent, builds the TRTC parameters and local preview, and starts a looping vibration
 * and a 60-second no-answer timer. Pressing answer enters the room; once onEnterRoom reports
 * success, the vibration stops and the same button switches cameras. Remote video callbacks go
 * through onVideoChange, which finds, allocates or recycles views in the layout manager and
 * refreshes the mix layout. Hang-up, SDK errors, a remote user leaving and the timer on an
 * unanswered call can each close the activity, and onDestroy releases the manager and the shared
 * TRTCCloud instance.
 */
package com.briverex.patient.videolayout.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;
import com.briverex.patient.R;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.VideoBean;
import com.briverex.patient.videolayout.config.AudioConfig;
import com.briverex.patient.videolayout.config.ConfigHelper;
import com.briverex.patient.videolayout.config.GenerateTestUserSig;
import com.briverex.patient.videolayout.config.VideoConfig;
import com.briverex.patient.videolayout.manager.TRTCCloudManager;
import com.briverex.patient.videolayout.manager.TRTCCloudManagerListener;
import com.briverex.patient.videolayout.manager.TRTCVideoLayoutManager;
import com.briverex.patient.videolayout.remote.TRTCRemoteUserManager;

import java.util.ArrayList;

/**
 * 视频通话界面
 */
public class VideoActivity extends Activity implements TRTCCloudManager.IView, TRTCCloudManagerListener,
        TRTCRemoteUserManager.IView, View.OnClickListener {

    // TRTC 的 SDKAppID（占位值）
    private static final int SDK_APP_ID = 0;

    /**
     * Holds the id of the latest remote user whose stream became available; it starts empty, so
     * the first such user is always recorded.
     */
    private String mMainUserId = "";
    private TRTCVideoLayoutManager mTRTCVideoLayout;
    private TRTCCloud mTRTCCloud;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private TRTCCloudManager mTRTCCloudManager;
    private int mAppScene;
    private TRTCRemoteUserManager mTRTCRemoteUserManager;
    private Vibrator mVibrator;

    /**
     * Filled in getParam from the current time, so each launch joins with a new id; initView and
     * initTRTCSDK read it, so getParam must run first.
     */
    private String userId = "";
    private int roomId;
    private String secretKey = "";
    private String doctorName = "";
    private String doctorPic = "";

    // 挂断视频
    private ImageView ivHangUp;
    // 接听视频
    private ImageView ivAnswer;
    // 一遮罩界面
    private View bgDark;
    // 接听按钮的文字
    private TextView tvAnswer;
    // 状态文字
    private TextView tvStatus;
    // 医生 姓名
    private TextView tvDoctorName;
    // 医生头像，呼叫时显示
    private ImageView ivDoctorAvatar;
    /**
     * Stays false until onEnterRoom reports success. It decides whether the answer button enters
     * or switches cameras, whether the timer hangs up, and whether onDestroy exits the room.
     */
    private boolean isEnterRoom = false;
    /**
     * Kept in a field so onDestroy can cancel a timer that is still running.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppScene = TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_test_video);
        // Must run before initView, which uses userId, doctorName, doctorPic, roomId and
        // secretKey.
        getParam();
        initView();
    }

    private void getParam() {
        // The "room_id" extra carries the whole VideoBean. If it is missing, the next line throws
        // on null, and a roomId that is not numeric makes parseInt throw NumberFormatException.
        VideoBean videoBean = (VideoBean) getIntent().getSerializableExtra("room_id");
         roomId = Integer.parseInt(videoBean.roomId);
         secretKey = videoBean.secretKey;
         doctorName = videoBean.doctorName;
         doctorPic = videoBean.doctorImgUrl;
        userId = "" + System.currentTimeMillis();

    }


    protected void bindEvent() {

    }

    /**
     * Binds the views and shows the doctor's name and circle-cropped avatar, then sets up the SDK,
     * which already starts the local preview. It then starts ringing and the no-answer timer.
     */
    protected void initView() {
        mTRTCVideoLayout = (TRTCVideoLayoutManager) findViewById(R.id.trtc);
        mTRTCVideoLayout.setMySelfUserId(userId);
        ivHangUp = findViewById(R.id.iv_hang_up);
        ivAnswer = findViewById(R.id.iv_answer);
        bgDark = findViewById(R.id.bg_dark);
        tvAnswer = findViewById(R.id.tv_answer);
        tvStatus = findViewById(R.id.tv_status);
        tvDoctorName = findViewById(R.id.tv_doctor_name);
        ivDoctorAvatar = findViewById(R.id.iv_doctor_avatar);
        ivHangUp.setOnClickListener(this);
        ivAnswer.setOnClickListener(this);
        tvDoctorName.setText(doctorName);
        GlideApp.with(this).load(doctorPic).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivDoctorAvatar);
        tvStatus.setText("邀请您视频通话...");
        initTRTCSDK();
        vibrator();
        hangupVideo();
    }
    //60秒后无人接听直接挂断
    private void hangupVideo() {
        // Runs 60 * 1000 = 60000 ms with 1000 ms ticks. onTick does nothing, so only onFinish has
        // an effect.
        mCountDownTimer = new CountDownTimer(60*1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {
                // If the activity is already closing, for example after hang-up, it is not torn
                // down again.
                if (isFinishing()){
                    return;
                }
                // Only an unanswered call is hung up; once isEnterRoom is true, the timer ending
                // does nothing.
                if (!isEnterRoom){
                   exitRoom();
                   finish();
                }
            }
        }.start();
    }

    private void vibrator() {
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Waits 500 ms, vibrates 1000 ms, then pauses 500 ms. Repeat index 0 loops from the start
        // until cancel is called in onEnterRoom, onError or onDestroy.
        long[] pattern = {
                500, 1000,500, };
        mVibrator.vibrate(pattern, 0);
    }

    /**
     * Enables volume evaluation every 300 ms, sets the video and audio flags on the shared
     * ConfigHelper config, and starts local audio before joining. Entering is asynchronous, and
     * its result comes back through onEnterRoom.
     */
    private void enterRoom() {

        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();

        mTRTCCloud.enableAudioVolumeEvaluation(300);
        videoConfig.setEnableVideo(true);
        mTRTCCloudManager.startLocalAudio();

        audioConfig.setEnableAudio(true);
        mTRTCCloudManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring());

        mTRTCCloudManager.enterRoom();
    }

    private void startLocalPreview() {
        // The local view is allocated under the user's own id as a big stream, so the layout
        // manager tracks it the same way as remote views.
        TXCloudVideoView videoView = mTRTCVideoLayout.allocCloudVideoView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTRTCCloudManager.setLocalPreviewView(videoView);
        //上传本地画面
        mTRTCCloudManager.startLocalPreview();
    }


    private void initTRTCSDK() {
        mTRTCCloud = TRTCCloud.sharedInstance(this);

        // The signature is built from userId and secretKey, so both must be set before this runs.
        String userSig = GenerateTestUserSig.genTestUserSig(userId, secretKey);
        mTRTCParams = new TRTCCloudDef.TRTCParams(SDK_APP_ID, userId, userSig, roomId, "", "");
        mTRTCParams.role = 20;
        // 设置美颜
        TXBeautyManager mTXBeautyManager = mTRTCCloud.getBeautyManager();
        mTXBeautyManager.setBeautyStyle(TRTCCloudDef.TRTC_BEAUTY_STYLE_NATURE);
        mTXBeautyManager.setBeautyLevel(6);

        // 调整视频分辨率
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 110;
        encParam.videoFps = 15;
        encParam.videoBitrate = 1000;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        // With 15 fps and 1000 kbps in portrait mode, enableAdjustRes lets the SDK lower the
        // resolution on its own when the network worsens.
        encParam.enableAdjustRes = true;
        mTRTCCloud.setVideoEncoderParam(encParam);

        // The manager is built after the encoder and beauty settings are applied to mTRTCCloud. It
        // reports back to this activity both as view and as listener.
        mTRTCCloudManager = new TRTCCloudManager(this, mTRTCCloud, mTRTCParams, mAppScene);
        mTRTCCloudManager.setViewListener(this);
        mTRTCCloudManager.setTRTCListener(this);

        // 初始化 TRTC 管理类
        mTRTCCloudManager.initTRTCManager(false, true, true);

        mTRTCRemoteUserManager = new TRTCRemoteUserManager(mTRTCCloud, this, false);
        // The mix uses the user's own id, so the local stream is the base of the mixed layout.
        mTRTCRemoteUserManager.setMixUserId(mTRTCParams.userId);
        // The preview starts before answering, so the callee sees their own camera while it rings.
        startLocalPreview();
    }

    @Override
    public void onMuteLocalVideo(boolean isMute) {
        // The local video is shown when not muted and hidden when muted.
        mTRTCVideoLayout.updateVideoStatus(mTRTCParams.userId, !isMute);
    }

    @Override
    public void onMuteLocalAudio(boolean isMute) {

    }

    @Override
    public void onRemoteViewStatusUpdate(String userId, boolean visibility) {
        mTRTCVideoLayout.updateVideoStatus(userId, visibility);
    }

    @Override
    public void onEnterRoom(long result) {
        // Ringing stops for both outcomes. A result of 0 or more is success; a negative result
        // exits the room but leaves the screen open.
        mVibrator.cancel();
        if (result >= 0) {
            Toast.makeText(this, "接听成功", Toast.LENGTH_SHORT).show();
            //开始混流
            mTRTCRemoteUserManager.updateCloudMixtureParams();
            isEnterRoom =true;
        } else {
            Toast.makeText(this, "通话失败，请稍后重试", Toast.LENGTH_SHORT).show();
            exitRoom();

        }
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {

    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {

    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {

    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {

    }

    @Override
    public void onAudioVolumeEvaluationChange(boolean isEvaluation) {

    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // Any SDK error stops ringing, leaves the room and closes the screen.
        mVibrator.cancel();
        exitRoom();
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Left empty so the back key cannot dismiss the call; only the hang-up paths close it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onUserEnter(String userId) {
    }

    @Override
    public void onUserExit(String userId, int reason) {
        // Both the big and sub views of the leaving user are recycled and the mix is refreshed.
        // Any remote user leaving then closes the screen.
        mTRTCRemoteUserManager.removeRemoteUser(userId);
        // 退出时将该用户视频清除
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        // 更新混流位置列表
        mTRTCRemoteUserManager.updateCloudMixtureParams();
        finish();
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {

    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {

    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);
    }

    /**
     * When a stream becomes available, an existing view is reused or a new one allocated, and it
     * is handed to the remote manager only if non-null. When a stream goes away, only sub-stream
     * views are recycled. For example, if user A's camera turns off (big stream), the view stays
     * allocated and updateVideoStatus(A, false) hides it.
     */
    private void onVideoChange(String userId, int type, boolean available) {
        if (available) {
            TXCloudVideoView renderView = mTRTCVideoLayout.findCloudViewView(userId, type);
            if (renderView == null) {
                renderView = mTRTCVideoLayout.allocCloudVideoView(userId, type);
            }
            if (renderView != null) {
                mTRTCRemoteUserManager.remoteUserVideoAvailable(userId, type, renderView);
            }
            if (!userId.equals(mMainUserId)) {
                mMainUserId = userId;
            }
        } else {
            mTRTCRemoteUserManager.remoteUserVideoUnavailable(userId, type);
            if (type == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }
        if (type == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
            mTRTCVideoLayout.updateVideoStatus(userId, available);
        }
        // 视频画面变化时需要重新更新混流参数
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, available);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {

    }

    @Override
    public void onStartLinkMic() {

    }

    @Override
    protected void onDestroy() {
        // exitRoom runs only after a successful entry. Paths that close before answering do their
        // own exit.
        super.onDestroy();
        //退出房间
        if (isEnterRoom){
            exitRoom();
        }
        mTRTCCloudManager.destroy();
        // TRTCCloud is a shared singleton, so destroying it here makes the next call's
        // sharedInstance build a fresh one.
        TRTCCloud.destroySharedInstance();
        mVibrator.cancel();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Capture and upload stop first, then the remote user manager is destroyed, and the room is
     * left last.
     */
    private void exitRoom() {
        //停止本地的预览以及声音的采集和上传
        stopLocalPreview();
        mTRTCRemoteUserManager.destroy();
        //退出房间
        mTRTCCloudManager.exitRoom();
    }

    private void stopLocalPreview() {
        //通知服务器关闭摄像头预览,不再上传本地视频
        mTRTCCloudManager.stopLocalPreview();
        //主动取消采集本地的音频，不再上传本地的声音
        mTRTCCloud.stopLocalAudio();
    }

    @Override
    public void onSnapshotLocalView(Bitmap bitmap) {

    }

    @Override
    public TXCloudVideoView getRemoteUserViewById(String userId, int type) {
        TXCloudVideoView videoView = mTRTCVideoLayout.findCloudViewView(userId, type);
        if (videoView == null) {
            videoView = mTRTCVideoLayout.allocCloudVideoView(userId, type);
        }
        return videoView;
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {

    }

    /**
     * The answer button has two roles decided by isEnterRoom: before entry it starts joining,
     * after entry it switches cameras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_hang_up:
                exitRoom();
                finish();
                break;
            case R.id.iv_answer:
                if (isEnterRoom){
                    //切换前后置摄像头
                    mTRTCCloudManager.switchCamera();
                }else {
                    // The UI changes to the in-call state right away: the switch-camera icon, the
                    // overlay hidden and the new texts. isEnterRoom only turns true later, in
                    // onEnterRoom.
                    enterRoom();
                    ivAnswer.setImageResource(R.drawable.icon_jkzx_switch_camera);
                    bgDark.setVisibility(View.GONE);
                    tvAnswer.setText("切换摄像头");
                    tvStatus.setText("通话中...");
                }
                break;
            default:
                break;
        }
    }
}
