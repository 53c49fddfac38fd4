/*
 * Shows the member selection screen: onCreate inflates its layout and initData sets the title and
 * a "确定" label on the right of the navigation bar, with initView binding nothing.
 */
package com.briverex.patient.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * 选择人员
 */
public class VaccCSelectMemberActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacc_cancer_select_member);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setTitleBarText("选择人员");
        setTvNavbarRightText("确定");
    }

}
