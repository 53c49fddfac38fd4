/*
 * Builds the hot-institutions block: getView inflates a three-column grid and its adapter, and
 * setData shows up to three HospData entries, each tap opening the detail screen for that
 * institution. Both the adapter and the click handler index the list kept in subList, so a tap
 * maps to the row that was shown.
 */
package com.briverex.patient.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briverex.patient.R;
import com.briverex.patient.bean.HospData;
import com.briverex.patient.ui.familyDoctor.organization.OrganiDetailActivity;
import com.briverex.patient.ui.home.adapter.HomeHotOrganizationAdapter;

import java.util.List;

/**
 * @ClassName HomeHotOrganizationView
 * @Description 热门机构
 */
public class HomeHotOrganizationView {
    private Context mContext;
    private RecyclerView rv;
    private HomeHotOrganizationAdapter adapter;
    /**
     * Items currently shown; the click listener reads it to find the tapped entry's id.
     */
    private List<HospData> subList;

    public HomeHotOrganizationView(Context mContext) {
        this.mContext = mContext;
    }

    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_hot_organization_view,
                null);
        rv = view.findViewById(R.id.rv_hot_organization);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(manager);
        adapter = new HomeHotOrganizationAdapter(R.layout.item_home_hot_organization);
        rv.setAdapter(adapter);
        return view;
    }

    public void setData(List<HospData> data) {
        // With null input, the adapter and subList keep whatever an earlier call set.
        if (data != null) {
            if (data.size() > 3) {
                 subList = data.subList(0, 3);
            } else {
                subList = data;
            }
            adapter.setNewData(subList);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped entry's h_id under the "id" extra; a tap on position 2 reads
                // subList.get(2).
                mContext.startActivity(new Intent(mContext, OrganiDetailActivity.class).putExtra("id",subList.get(position).getH_id()));
            }
        });
    }
}
