/*
 * Shows a verification success screen whose back icon and textViewReset button both close it;
 * there is nothing to load.
 */
package com.briverex.patient.ui.certification;

import android.view.View;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class CertificationFinishActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvFinish;

    @Override
    protected void initView() {
        tvTitle.setText("认证成功");
        mTvFinish = findViewById(R.id.textViewReset);
        findViewById(R.id.ivBack).setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_certification_finish;
    }

    @Override
    public void onClick(View v) {
        // textViewReset falls through to ivBack, so both finish the activity.
        switch (v.getId()) {
            case R.id.textViewReset:
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
