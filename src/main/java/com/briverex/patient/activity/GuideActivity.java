/*
 * Shows a full-screen onboarding carousel of three local images and, once the user presses the
 * enter button, opens the login screen and closes itself. onCreate wires the banner's enter
 * delegate and then loads the images. Both steps use the banner view that initView looks up, so
 * initView must have run before them. Umeng page and session tracking is opened in onResume and
 * closed in onPause.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.umeng.analytics.MobclickAgent;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.StatusBarUtil;

public class GuideActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = GuideActivity.class.getSimpleName();
    private Button mGuideEnterBtn;
    private BGABanner mGuideBackgroundBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setListener();
        processLogic();
    }

    @Override
    public void initView() {
        // The banner and button lookups are shared with setListener and processLogic, which fail
        // on a null banner if this has not run first.
        mGuideBackgroundBanner = (BGABanner) findViewById(R.id.banner_guide_background);
        mGuideEnterBtn = (Button) findViewById(R.id.btn_guide_enter);
        mGuideEnterBtn.setOnClickListener(this);

        // Hides the inherited navigation bar and makes the status bar transparent so the images
        // fill the screen.
        getRelativeNavbar().setVisibility(View.GONE);
        StatusBarUtil.transparentStatusBar(GuideActivity.this);
    }

    @Override
    public void initData() {


    }


    private void setListener() {
        // Registers the enter button with the banner, passing 0 as the skip-view id.
        mGuideBackgroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, 0, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                startActivity(LoginActivity.class);
                // Finishing removes the guide from the back stack, so Back on the login screen
                // does not return here.
                finish();
            }
        });



    }

    private void processLogic() {
        // Size bounds for decoding the local drawables, given as maximum 720x1280 and minimum
        // 320x640.
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        mGuideBackgroundBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.guide1, R.drawable.glide2,
                R.drawable.glide3);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are named with the simple class name, so the onPageEnd call in
        // onPause closes the same page record.
        MobclickAgent.onPageStart(GuideActivity.this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(GuideActivity.this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }



}
