package com.briverex.patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseFragment;

/**
 * Product centre tab: the menu grid of NewTwoFragementAdapter, four items a row. Its header
 * rows span the whole row.
 */
public class TwoFragment extends BaseFragment {
    private RecyclerView mRecycler;
    private NewTwoFragementAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        mRecycler = view.findViewById(R.id.rv_two);
        // No menu data reaches this tab, so the list holds only its title row.
        mAdapter = new NewTwoFragementAdapter(null, getActivity());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) < 1 ? 4 : 1;
            }
        });
        mRecycler.setLayoutManager(manager);
        mRecycler.setAdapter(mAdapter);
        return view;
    }
}
