/*
 * onCreate inflates the order confirmation layout and calls initView, whose body, like that of
 * initData, is empty, so the screen only displays the layout.
 */
package com.briverex.patient.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * @描述: 确认订单
 */

public class ConfirmOrderActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confrim_order);
        initView();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
