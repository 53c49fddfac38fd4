/*
 * Holds pages and titles handed over after construction. It starts with two empty lists, so the
 * pager shows no pages until setFragment is called.
 */
package com.briverex.patient.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages and titles handed over after construction with setFragment, paired by index.
 */
public class MyViewPAger extends FragmentPagerAdapter {
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public MyViewPAger(FragmentManager fm) {
        super(fm);
    }

    public void setFragment(List<String> titles, List<Fragment> fragments) {
        mTitles = titles;
        mFragments = fragments;
        // Tells the pager the count changed; without this call the new pages would not show.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Fewer titles than pages leave the extra tabs blank.
        return position < mTitles.size() ? mTitles.get(position) : "";
    }
}
