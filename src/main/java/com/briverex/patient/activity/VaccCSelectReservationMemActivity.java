/*
 * Shows the screen for choosing reservation members. onCreate inflates the layout, initView looks
 * up a refresh layout and the member list inside it, and initData sets the title and a "完成" label
 * on the right of the navigation bar.
 */
package com.briverex.patient.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * 选择预约人员
 */
public class VaccCSelectReservationMemActivity extends BaseActivity {

    /**
     * Wraps the member list; both view references are assigned in initView and stay null until it
     * runs.
     */
    private SmartRefreshLayout mSmartReserveRefresh;
    private RecyclerView mRvReserveSelectMember;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccc_select_reserve_member);
    }

    @Override
    public void initView() {
        mSmartReserveRefresh = (SmartRefreshLayout) findViewById(R.id.smart_reserve_refresh);
        mRvReserveSelectMember = (RecyclerView) findViewById(R.id.rv_reserve_select_member);
    }

    @Override
    public void initData() {
        setTitleBarText("选择预约人员");
        setTvNavbarRightText("完成");
    }


}
