/*
 * Shows a history screen with two tabs, 血压 and 血糖, held in a ViewPager. initView adds the titles
 * to the TabLayout, builds a TabFragmentAdapter from a fragment list and the same titles, and
 * links the tab bar to the pager. initData sets the title bar text and the back button listener.
 */
package com.briverex.patient.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.briverex.patient.R;
import com.briverex.patient.adapter.TabFragmentAdapter;
import com.briverex.patient.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public class ExaminationLogActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabFragmentAdapter mAdapter;
    private List<Fragment> mFragmentList;
    private String[] mTabTitles={"血压","血糖"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_log);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager_log);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout_log);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < mTabTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles[i]));
        }
        // Starts empty, and nothing in this class adds to it.
        mFragmentList = new ArrayList<>();
        mAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragmentList, mTabTitles);
        mViewPager.setAdapter(mAdapter);
        // Linking to the pager makes the tab row follow the adapter's pages and titles instead of
        // the tabs added above.
        mTabLayout.setupWithViewPager(mViewPager);


    }

    @Override
    public void initData() {
        setTitleBarText("历史记录");
        getNavbarLeftBtn().setOnClickListener(this);

    }


}
