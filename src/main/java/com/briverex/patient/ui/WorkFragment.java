/*
 * Shows the work menu in a four-column grid, with banner and title rows spanning the full width
 * and service cells one column each. initView finds the RecyclerView; initData builds the adapter
 * and layout manager and attaches them.
 */
package com.briverex.patient.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseFragment;

public class WorkFragment extends BaseFragment {

    private RecyclerView mRecycleFragment;
    private WorkAdapter workAdapter;


    public static WorkFragment newInstance() {
        WorkFragment fragment = new WorkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        mRecycleFragment = view.findViewById(R.id.fragment_recycle);
    }

    @Override
    public void initData() {
        // With null data the adapter holds only the banner row.
        workAdapter = new WorkAdapter(null, getActivity());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        // Example: banner (0) and title (-1) rows are below 1, so they take all 4 spans; each
        // service row (1) takes 1, so four services share a line.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return workAdapter.getItemViewType(position) < 1 ? 4 : 1;
            }
        });
        // Relies on initView having already set mRecycleFragment.
        mRecycleFragment.setLayoutManager(manager);
        mRecycleFragment.setAdapter(workAdapter);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_work;
    }
}
