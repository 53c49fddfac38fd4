/*
 * Shows three star ratings for a single service item: quality, attitude, and the bar in mSbDesc,
 * whose value travels as "agree". The "appraise" extra picks the mode. With "1", the stored
 * ratings are fetched and the bars are locked. With anything else, the bars stay clickable and the
 * submit button stays visible. Submit sends the three star values with the three id extras set by
 * SignServiceDetailAdapter. On success, it shows the ratings returned by the server and locks the
 * bars.
 */
package com.briverex.patient.ui.familyDoctor.sign;

import android.view.View;
import android.widget.ImageView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.AppraiseBean;
import com.briverex.patient.module.SignModelIml;
import com.briverex.patient.utils.ToastUtils;
import com.briverex.widget.other.StartBar;

public class SignEvaluateActivity extends BaseActivity {
    /**
     * Read in initView and checked in bindEvent; "1" means an appraisal already exists, and any
     * other value, including null, means a new one.
     */
    private String appraise;
    private StartBar mSbQuality;
    private StartBar mSbAttitude;
    private StartBar mSbDesc;
    private ImageView mIvBack;

    @Override
    protected void initView() {
        tvTitle.setText("履约评价");
        tvRight.setText("提交");
        tvRight.setVisibility(View.VISIBLE);
        appraise = getIntent().getStringExtra("appraise");
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        mSbQuality = findViewById(R.id.sb_quality);
        mSbAttitude = findViewById(R.id.sb_attitude);
        mSbDesc = findViewById(R.id.sb_desc);
        mSbQuality.setIntegerMark(true);
        mSbAttitude.setIntegerMark(true);
        mSbDesc.setIntegerMark(true);
    }

    @Override
    protected void bindEvent() {
        final String order_product_id = getIntent().getStringExtra("order_product_id");
        final String fwbmx_id = getIntent().getStringExtra("fwbmx_id");
        final String fwb_info_id = getIntent().getStringExtra("fwb_info_id");
        // Existing appraisal: the submit button is hidden and the saved scores are loaded. The
        // server returns them as strings, which are parsed to floats for the bars.
        if ("1".equals(appraise)) {
            tvRight.setVisibility(View.GONE);
            SignModelIml.getInstance().getAppraise(order_product_id, fwbmx_id, fwb_info_id)
                    .subscribe(new MyObserve<AppraiseBean>(this) {
                        @Override
                        protected void onSuccess(AppraiseBean data) {
                            mSbDesc.setStarMark(Float.parseFloat(data.agree));
                            mSbDesc.setClick(false);

                            mSbAttitude.setStarMark(Float.parseFloat(data.attitude));
                            mSbAttitude.setClick(false);

                            mSbQuality.setStarMark(Float.parseFloat(data.quality));
                            mSbQuality.setClick(false);

                        }
                    });
        } else {
            // New appraisal: all three bars accept taps so the user can choose scores.
            mSbDesc.setClick(true);
            mSbAttitude.setClick(true);
            mSbQuality.setClick(true);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                submit();
                break;
        }
    }

    private void submit() {
        // The dialog is dismissed in both onSuccess and onError below.
        showLoadingDialog();
        final String order_product_id = getIntent().getStringExtra("order_product_id");
        final String fwbmx_id = getIntent().getStringExtra("fwbmx_id");
        final String fwb_info_id = getIntent().getStringExtra("fwb_info_id");
        // mSbDesc's mark is sent as the agree score, matching how data.agree is shown on mSbDesc
        // when an appraisal is viewed.
        final float agreeStar = mSbDesc.getStarMark();
        final float attitudeStar = mSbAttitude.getStarMark();
        final float qualityStar = mSbQuality.getStarMark();

        SignModelIml.getInstance().
                submitAppraise(order_product_id, fwbmx_id, fwb_info_id, agreeStar, attitudeStar, qualityStar)
                .subscribe(new MyObserve<AppraiseBean>(this) {
                    @Override
                    protected void onSuccess(AppraiseBean data) {
                        // After a successful submit, the bars show the scores the server returned
                        // and become read-only, just as in view mode.
                        mSbDesc.setStarMark(Float.parseFloat(data.agree));
                        mSbDesc.setClick(false);

                        mSbAttitude.setStarMark(Float.parseFloat(data.attitude));
                        mSbAttitude.setClick(false);

                        mSbQuality.setStarMark(Float.parseFloat(data.quality));
                        mSbQuality.setClick(false);
                        ToastUtils.show("提交成功");
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the failure message is shown
                        // and the dialog is closed.
                        super.onError(e);
                        ToastUtils.show("提交失败，请稍后再试");
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_sign_evaluate;
    }
}
