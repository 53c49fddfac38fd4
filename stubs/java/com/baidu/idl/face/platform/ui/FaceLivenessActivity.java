// Stand-in for Baidu face liveness FaceLivenessActivity (a camera device): shows a placeholder preview, prompts the configured actions, then completes with a plain placeholder frame as "bestImage0".
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FaceLivenessActivity extends Activity {
    /** How long each prompt stays before the next step (ms). */
    private static final long STEP_MS = 1000;

    /** True once the check has finished with a face image. */
    protected boolean mIsCompletion = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<LivenessTypeEnum> mSteps = new ArrayList<>();
    private int mStepIndex;
    private TextView mTipsView;

    private final Runnable mNextStep = new Runnable() {
        @Override
        public void run() {
            if (mStepIndex < mSteps.size()) {
                mTipsView.setText(tipOf(mSteps.get(mStepIndex++)));
                mHandler.postDelayed(this, STEP_MS);
            } else {
                complete();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(33, 33, 33));
        // The camera preview's place: a plain round placeholder.
        FrameLayout preview = new FrameLayout(this);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(96, 125, 139));
        preview.setBackground(circle);
        int size = (int) (240 * density);
        root.addView(preview, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        mTipsView = new TextView(this);
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setTextSize(18);
        mTipsView.setGravity(Gravity.CENTER);
        mTipsView.setText("请将脸移入取景框");
        FrameLayout.LayoutParams tipsLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        tipsLp.topMargin = (int) (64 * density);
        root.addView(mTipsView, tipsLp);
        setContentView(root);

        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        mSteps.addAll(config.getLivenessTypeList());
        if (config.isLivenessRandom()) {
            Collections.shuffle(mSteps);
        }
        mHandler.postDelayed(mNextStep, STEP_MS);
    }

    private static String tipOf(LivenessTypeEnum type) {
        switch (type) {
            case Eye:
                return "请眨眨眼";
            case HeadLeftOrRight:
                return "请左右摇头";
            default:
                return "";
        }
    }

    private void complete() {
        int size = Math.max(FaceSDKManager.getInstance().getFaceConfig().getCropFaceValue(), 64);
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.rgb(96, 125, 139));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 224, 178));
        canvas.drawOval(new RectF(size * 0.25f, size * 0.15f, size * 0.75f, size * 0.85f), paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        HashMap<String, String> images = new HashMap<>();
        images.put("bestImage0", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        mIsCompletion = true;
        onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", images);
    }

    /** Called when the check ends; the base shows the message. */
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (mTipsView != null && message != null) {
            mTipsView.setText(message);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mNextStep);
        super.onDestroy();
    }
}
