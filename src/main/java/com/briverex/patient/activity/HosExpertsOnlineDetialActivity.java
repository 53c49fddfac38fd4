package com.briverex.patient.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * 专家在线 for a chosen department. No expert list reaches this screen, so it shows the empty
 * state.
 */
public class HosExpertsOnlineDetialActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_info);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        setTitleBarText("专家在线");
        getNavbarLeftBtn().setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_empty_info)).setText("暂无在线专家");
    }
}
