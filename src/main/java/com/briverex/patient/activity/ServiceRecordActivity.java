/*
 * Shows a service-record screen: it loads the record layout, finds its list view and titles the
 * screen. Clicks on the left navbar button are handled by this activity's inherited click
 * handling.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.adapter.ServiceRecordAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.ServiceRecordList;

/**
 * 服务记录界面
 */
public class ServiceRecordActivity extends BaseActivity {

    private ListView mListView;
    private ServiceRecordList record;
    private ServiceRecordAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_record);
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.lv_record);
    }

    @Override
    public void initData() {
        setTitleBarText("服务记录");
        // Passes the activity itself as the listener, so the back button's clicks go to the
        // onClick this class inherits from BaseActivity.
        getNavbarLeftBtn().setOnClickListener(this);
    }
}
