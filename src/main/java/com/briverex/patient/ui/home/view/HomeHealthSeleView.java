/*
 * Builds the recommended-health-plan block: getView inflates a layout with a four-column grid and
 * attaches its adapter, and setData later fills that adapter with strings, so getView must run
 * before setData.
 */
package com.briverex.patient.ui.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.ui.home.adapter.HomeHealthSeleAdapter;

import java.util.List;

/**
 * @ClassName HomeHealthSeleView
 * @Description 推荐健康计划
 */
public class HomeHealthSeleView {
    private Context mContext;
    private RecyclerView rv;
    private HomeHealthSeleAdapter adapter;
    public HomeHealthSeleView(Context mContext) {
        this.mContext = mContext;
    }
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_health_sele_view,
                null);
        rv = view.findViewById(R.id.rv_home_health_recommend);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rv.setLayoutManager(manager);
        adapter = new HomeHealthSeleAdapter(R.layout.item_home_health_sele);
        rv.setAdapter(adapter);
        return view;
    }
    public void setData(List<String> data) {
        // Shows at most the first four entries; a list of 6 shows items 0–3, and a list of 2 shows
        // both.
        adapter.setNewData(data.subList(0, Math.min(4, data.size())));
    }
}
