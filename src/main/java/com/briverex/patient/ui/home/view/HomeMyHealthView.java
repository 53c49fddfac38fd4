/*
 * Builds the my-health block: getView inflates a four-column grid with its adapter and a manage
 * link, setData shows up to four HealthData items, and a tap opens a detail screen titled after
 * the tapped tool. The manage link reports 0 through the HomeItemListener, which must be set
 * beforehand. refreshStep pushes a step string into the adapter and redraws every row.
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
import com.briverex.patient.bean.HealthData;
import com.briverex.patient.ui.home.adapter.HomeMyHealthAdapter;
import com.briverex.patient.ui.home.ui.HomeItemListener;
import com.briverex.patient.ui.myhealth.MyHealthDetailActivity;
import com.briverex.patient.utils.CommonUtils;

import java.util.List;

/**
 * @ClassName HomeMyHealthView
 * @Description 我的健康
 */
public class HomeMyHealthView implements View.OnClickListener {
    private Context mContext;
    private HomeMyHealthAdapter adapter;
    private RecyclerView rv;
    private HomeItemListener mItemListener;

    public HomeMyHealthView(Context mContext) {
        this.mContext = mContext;
    }

    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_my_health_view,null);
        rv = view.findViewById(R.id.rv_my_health);
        view.findViewById(R.id.tv_manage_my_health).setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rv.setLayoutManager(manager);
        adapter = new HomeMyHealthAdapter(R.layout.item_home_my_health);
        rv.setAdapter(adapter);
        return view;
    }

    public void setOnItemTypeClickListener(HomeItemListener listener) {
        this.mItemListener = listener;
    }

    /**
     * Needs getView first, because it uses the adapter getView creates. The click handler reads
     * from the full incoming list; only its first four entries are shown, so a shown position
     * points at the same entry in both lists.
     */
    public void setData(List<HealthData> data) {
        if (data != null) {
            if (data .size()> 4) {
                adapter.setNewData(data.subList(0, 4));
            } else {
                adapter.setNewData(data);
            }
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Nothing opens when CommonUtils.isLogin reports the user as not logged in.
                if (!CommonUtils.isLogin(mContext)) {
                    return;
                }
                Intent intent = new Intent();
                //名称中含有血压的都按血压处理
                String tools_name = data.get(position).getTools_name();
                intent.putExtra("title", tools_name.contains("血压") ? "血压" : tools_name);
                intent.setClass(mContext, MyHealthDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_manage_my_health:
                // For this link, the listener receives the fixed value 0.
                mItemListener.onItemTypeClick(0);
                break;
            default:
        }
    }
      public void refreshStep(String refreshStep) {
        // Before getView runs there is no adapter, so the step is dropped; notifyDataSetChanged
        // rebinds all rows so the new step appears.
        if (adapter != null) {
            adapter.setStep(refreshStep);
            adapter.notifyDataSetChanged();
        }
    }
}
