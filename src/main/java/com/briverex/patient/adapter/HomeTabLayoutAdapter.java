/*
 * Serves a fixed list of fragment pages and names each tab after the category header at the same
 * index.
 */
package com.briverex.patient.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.briverex.patient.bean.HomeKnowledgeBean;

import java.util.List;

/**
 * One page per knowledge category; the tab title is the category's code_name.
 */
public class HomeTabLayoutAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<HomeKnowledgeBean.DataBean.HeadBean> mHeads;

    @SuppressWarnings("deprecation")
    public HomeTabLayoutAdapter(FragmentManager fm, List<Fragment> fragments, List<HomeKnowledgeBean.DataBean.HeadBean> heads) {
        super(fm);
        mFragments = fragments;
        mHeads = heads;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments, not from the headers.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When there are fewer headers than fragments, the extra tabs get blank titles; e.g. 3
        // pages and 2 heads leave the third tab empty.
        return position < mHeads.size() ? mHeads.get(position).getCode_name() : "";
    }
}
