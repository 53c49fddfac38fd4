/*
 * Builds the service-recommendation block: getView inflates a two-column grid spaced by
 * MarginDecoration and attaches its adapter. setData shows up to four PackData packages, and each
 * tap opens the package detail screen with that package's s_id. getView must run before setData.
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
import com.briverex.patient.bean.PackData;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageDetailActivity;
import com.briverex.patient.ui.home.adapter.HomeServiceRecommendAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName HomeServiceRecommendView
 * @Description 服务推荐
 */
public class HomeServiceRecommendView {
    private Context mContext;
    private RecyclerView rv;
    private HomeServiceRecommendAdapter adapter;
    private List<PackData> subList;
    public HomeServiceRecommendView(Context mContext) {
        this.mContext = mContext;
    }

    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_service_recommend_view,
                null);
        rv = view.findViewById(R.id.rv_service_recommend);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        // Added before the layout manager is set; it leaves space on the right of left-column
        // items.
        rv.addItemDecoration(new MarginDecoration(mContext));
        rv.setLayoutManager(manager);
        adapter = new HomeServiceRecommendAdapter(mContext, R.layout.item_home_service_recommend);
        rv.setAdapter(adapter);
        return view;
    }

    public void setData(List<PackData> data) {
        // Reset on every call; it ends up as the list the adapter shows, or stays empty on null
        // input.
        subList = new ArrayList<>();
        if (data != null) {
            if (data.size() > 4) {
                // Five packages become items 0–3; four or fewer are shown as given.
                subList = data.subList(0, 4);
            } else {
                subList = data;
            }
            adapter.setNewData(subList);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 // Looks up the tapped position in subList, the same list that was handed to the
                 // adapter.
                 mContext.startActivity(new Intent(mContext, ServicePackageDetailActivity.class).putExtra("id", subList.get(position).getS_id()));

            }
        });
    }
}
