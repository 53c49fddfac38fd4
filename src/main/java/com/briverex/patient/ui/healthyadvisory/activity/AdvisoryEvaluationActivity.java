/*
 * Shows three star bars for rating a consultation, in one of two modes chosen by the launching
 * intent. initView wires the back row and the right title button, finds the bars and then calls
 * initData, which reads the intent. In rating mode the bars take taps and whole-number marks. In
 * read-only mode they display earlier scores and the button is hidden. Tapping the button sends
 * the advisory id and the three current marks through AdvisoryModellml, and success reports
 * RESULT_OK to the caller.
 */
package com.briverex.patient.ui.healthyadvisory.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.module.AdvisoryModellml;
import com.briverex.patient.utils.ToastUtils;
import com.briverex.widget.other.StartBar;

public class AdvisoryEvaluationActivity extends BaseActivity implements View.OnClickListener {

    private StartBar mSbQuality;
    private StartBar mSbAttitude;
    private StartBar mSbFrequent;
    private String advisoryId = "";
    private ImageView mIvBack;
    private boolean isComment = true;

    @Override
    public void initView() {

        tvTitle.setText("服务评价");
        tvRight.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tvRight.setOnClickListener(this);
        mSbQuality = findViewById(R.id.sb_quality);
        mSbAttitude = findViewById(R.id.sb_attitude);
        mSbFrequent = findViewById(R.id.sb_desc);
        initData();


    }

    public void initData() {
        Intent intent = getIntent();
        // Replaces the empty default. It is null when the caller sends no "advisory_tid" extra,
        // and it is sent as is on submit.
        advisoryId = intent.getStringExtra("advisory_tid");
        // A missing "isComment" extra counts as true, so the screen opens in rating mode unless
        // the caller asks otherwise.
        if (intent.getBooleanExtra("isComment", true)) {
            mSbFrequent.setClick(true);
            mSbAttitude.setClick(true);
            mSbQuality.setClick(true);
            tvRight.setVisibility(View.VISIBLE);
            mSbQuality.setIntegerMark(true);
            mSbAttitude.setIntegerMark(true);
            mSbFrequent.setIntegerMark(true);
        } else {
            mSbFrequent.setClick(false);
            mSbAttitude.setClick(false);
            mSbQuality.setClick(false);
            tvRight.setVisibility(View.INVISIBLE);
            // Scores arrive as strings, and each non-empty one is parsed to a float. A score that
            // is not a number makes Float.parseFloat throw NumberFormatException. An empty or
            // absent score leaves its bar untouched.
            String qualityScore = intent.getStringExtra("qualityScore");
            String attitudeScore = intent.getStringExtra("attitudeScore");
            String effectivenessScore = intent.getStringExtra("effectivenessScore");
            if (!TextUtils.isEmpty(qualityScore)) {
                mSbQuality.setStarMark(Float.parseFloat(qualityScore));
            }
            if (!TextUtils.isEmpty(attitudeScore)) {
                mSbAttitude.setStarMark(Float.parseFloat(attitudeScore));
            }
            if (!TextUtils.isEmpty(effectivenessScore)) {
                mSbFrequent.setStarMark(Float.parseFloat(effectivenessScore));
            }
        }
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_advisry_evaluation;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_back) {
            finish();
        } else if (i == R.id.tv_right) {
            commitEvalution();
        }
    }

    private void commitEvalution() {
        showLoadingDialog();
        AdvisoryModellml.getInstance().submitComment(advisoryId, mSbQuality.getStarMark(), mSbAttitude.getStarMark(), mSbFrequent.getStarMark()).subscribe(new MyObserve(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onSuccess(Object data) {
                // Hiding the button after success keeps a second submission from being sent from
                // this screen.
                setResult(RESULT_OK);
                ToastUtils.show("评价成功");
                tvRight.setVisibility(View.INVISIBLE);
                hideLoadingDialog();
            }
        });
    }

}
