/*
 * Lists items as text rows with checkboxes and keeps the checked positions in a map keyed by
 * adapter position, so several rows can be checked at once. Each bind installs a fresh listener
 * and then sets the box from the map with onBind raised, so only a user tap leads to
 * notifyDataSetChanged. Callers read the selection through getPosstionList.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.PerSonTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerSonTypeAdapter extends RecyclerView.Adapter<PerSonTypeAdapter.PerSonTypeViewHolder> {

    private List<PerSonTypeBean.DataBean> mList;

    private Context mContext;

    private int checkedPosition = -1;

    private List<Integer> posstionList = new ArrayList<>();

    /**
     * True only between the setChecked calls in onBindViewHolder, so state changes made by binding
     * skip the full refresh.
     */
    private boolean onBind;

    /**
     * Keys are the checked positions and values are always true; a missing key means unchecked.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    public PerSonTypeAdapter(List<PerSonTypeBean.DataBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Returns the live selection map rather than a list, so later taps show up in what the caller
     * holds.
     */
    public Map<Integer, Boolean> getPosstionList() {
        return map;
    }

    @NonNull
    @Override
    public PerSonTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_person_type, parent, false);
        PerSonTypeViewHolder perSonTypeViewHolder = new PerSonTypeViewHolder(view);
        return perSonTypeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PerSonTypeViewHolder holder, final int position) {
        holder.mServiceNameTv.setText(mList.get(position).getText());
        // Replacing the listener before setChecked matters for recycled holders: a holder moving
        // from position 3 to 7 would otherwise report its new state under 3.
        holder.mPayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    map.put(position, true);
                    checkedPosition = position;
                } else {
                    map.remove(position);
                    // checkedPosition falls back to -1 only once nothing is checked; with 2 and 5
                    // checked, unchecking 5 leaves it at 5.
                    if (map.size() == 0) {
                        checkedPosition = -1;
                    }

                }
                // Only taps outside binding reach here with onBind false; the refresh redraws each
                // visible row from the map.
                if (!onBind) {
                    Log.e("onBind", onBind + "");
                    notifyDataSetChanged();
                }
            }
        });
        onBind = true;
        if (map != null && map.containsKey(position)) {
            holder.mPayCb.setChecked(true);
            posstionList.add(position);
        } else {
            holder.mPayCb.setChecked(false);
        }
        onBind = false;
    }

    @Override
    public int getItemCount() {
        return mList.size() == 0 ? 0 : mList.size();
    }

    class PerSonTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView mServiceNameTv;
        public CheckBox mPayCb;

        public PerSonTypeViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
            mServiceNameTv = itemView.findViewById(R.id.tv_service_name);

        }

        private void initView(@NonNull View itemView) {
            mServiceNameTv = itemView.findViewById(R.id.tv_service_name);
            mPayCb = itemView.findViewById(R.id.cb_pay);
        }
    }
}
