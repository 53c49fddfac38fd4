/*
 * Shows the reservation members screen: onCreate inflates its layout, initData sets the title, and
 * initView looks up no views, so nothing on the screen is filled here.
 */
package com.briverex.patient.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * 预约人员
 */
public class VaccCReserveMemberActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacc_canner_reservation_member);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setTitleBarText("预约人员");
    }

}
