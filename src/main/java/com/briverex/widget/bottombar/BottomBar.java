/*
 * Tabs are added in order, and each tab's index is fixed when addItem runs. A click goes through
 * onTabClick, which tells a reselect from a change. select updates every tab's selected state
 * together with the current index. mCurrentPosition starts at 0, so the first tab added shows as
 * selected before any click.
 */
package com.briverex.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide tabs. Tapping a tab selects it and tells the listener; setCurrentItem
 * only moves the selection and tells nobody.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(BottomBarTab tab) {
        final int position = mTabs.size();
        mTabs.add(tab);
        // Zero width with weight 1 shares the row's width equally among all tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setSelected(position == mCurrentPosition);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        return this;
    }

    private void onTabClick(int position) {
        // Tapping the tab that is already selected reports a reselect only and changes nothing.
        if (position == mCurrentPosition) {
            if (mListener != null) {
                mListener.onTabReselected(position);
            }
            return;
        }
        int prePosition = mCurrentPosition;
        // The selection moves before the listener runs, and selected is reported before
        // unselected: going from tab 0 to tab 2 calls onTabSelected(2, 0), then
        // onTabUnselected(0).
        select(position);
        if (mListener != null) {
            mListener.onTabSelected(position, prePosition);
            mListener.onTabUnselected(prePosition);
        }
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == position);
        }
        mCurrentPosition = position;
    }

    public void setCurrentItem(int position) {
        // Out-of-range indexes are ignored and the selection stays as it was.
        if (position >= 0 && position < mTabs.size()) {
            select(position);
        }
    }

    public BottomBarTab getItem(int position) {
        return mTabs.get(position);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
