/*
 * Adds to its base fragment only a log line in onResume and a factory method that builds a new
 * instance on each call.
 */
package com.briverex.patient.fragment;

import androidx.fragment.app.Fragment;

import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.utils.ELog;

public class ChildListFragment extends BaseFragment {

    public static Fragment getChildListFragment() {
        ChildListFragment childlistFragment = null;
        if (childlistFragment == null) {
            childlistFragment = new ChildListFragment();
        }
        return childlistFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        ELog.i("--->jason", "ChildListonResume");
    }
}
