/*
 * Shows the two-cancer screening home screen. initView looks up the reservation summary texts
 * (name, time, place), a "more" row, a location row and a refreshable hospital list with its hint
 * text, and initData sets the title. Views here are only looked up, with no data put into them and
 * no listeners attached.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * 两癌筛查
 */
public class VaccCancerExaminHomeActivity extends BaseActivity {

    /**
     * Row for more reservation details, shown next to the summary texts; it is looked up in
     * initView without a click listener here.
     */
    private RelativeLayout mRlMore;
    private TextView mTvReservationName;
    private TextView mTvReservationTime;
    private TextView mTvReservationPlace;
    //地理位置布局
    private RelativeLayout mRlLocation;
    /**
     * Refresh layout wrapping the hospital list; the list and hint below are looked up with it and
     * receive no adapter or text here.
     */
    private SmartRefreshLayout mSmartRefresg;
    private RecyclerView mRvHosplistList;
    private TextView mHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacc_cancer_examin_home);
    }

    @Override
    public void initView() {
        //预约信息
        mTvReservationName = (TextView) findViewById(R.id.tv_reservation_name);
        mTvReservationTime = (TextView) findViewById(R.id.tv_reservation_time);
        mTvReservationPlace = (TextView) findViewById(R.id.tv_reservation_place);
        mRlMore = (RelativeLayout) findViewById(R.id.rl_more);
        //地理位置
        mRlLocation = (RelativeLayout) findViewById(R.id.rl_location);
        //医院列表
        mSmartRefresg = (SmartRefreshLayout) findViewById(R.id.smart_refresg);
        mRvHosplistList = (RecyclerView) findViewById(R.id.rv_hosplist_list);
        mHint = (TextView) findViewById(R.id.hint);
    }

    @Override
    public void initData() {
        setTitleBarText("两癌筛查");
    }

}
