/*
 * Serves a fixed list of fragment pages, with tab titles taken from an array at the same index.
 */
package com.briverex.patient.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages and tab titles paired by index.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final String[] mTitles;

    @SuppressWarnings("deprecation")
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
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
        // The page count follows the list, so a shorter array gives blank titles; e.g. 3 pages and
        // a titles array of length 2 leave tab 3 empty.
        return position < mTitles.length ? mTitles[position] : "";
    }
}
