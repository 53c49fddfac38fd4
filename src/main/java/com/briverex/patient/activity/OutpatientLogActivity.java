/*
 * Shows the outpatient log layout and keeps its RecyclerView, which initView looks up; initData
 * does nothing.
 */
package com.briverex.patient.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * 门诊记录
 */

public class OutpatientLogActivity extends BaseActivity{
    private RecyclerView mOutpatientRecycler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outpatientlog);

    }

    @Override
    public void initView() {
        mOutpatientRecycler = (RecyclerView) findViewById(R.id.recycler_outpatient);
    }

    @Override
    public void initData() {

    }
}
