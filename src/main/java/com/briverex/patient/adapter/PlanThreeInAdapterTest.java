/*
 * Shows medical items with a name and a usage count, each with a checkbox, and records checks in
 * one of three selection sets picked by outPosition, using index 0 when it is -1. The adapter is
 * itself the checkbox listener: binding tags each box with its position, attaches this listener
 * only when a click listener is registered, and then sets the box from the active set. Rows whose
 * getIf_check equals "1" are put into the active set on every bind. Each change is reported with
 * the active set and all three sets.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.PlanThreeBean;

import java.util.List;

public class PlanThreeInAdapterTest extends RecyclerView.Adapter<PlanThreeInAdapterTest.MyViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PlanThreeBean.DataBeanX.DataBean> mData;

    private OnItemClickListener onItemClickListener;
    private SparseBooleanArray mCheckState = new SparseBooleanArray();
    private SparseBooleanArray mCheckState2 = new SparseBooleanArray();
    private SparseBooleanArray mCheckState3 = new SparseBooleanArray();
    private SparseBooleanArray mValue;
    private int outPosition = -1;
    /**
     * Holds the same three instances as the fields above, so outPosition must be -1, 0, 1 or 2 to
     * index it.
     */
    SparseBooleanArray[] maps = new SparseBooleanArray[]{mCheckState, mCheckState2, mCheckState3};

    public PlanThreeInAdapterTest(List<PlanThreeBean.DataBeanX.DataBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Switches both the rows and the active selection set; the sets themselves are kept, so each
     * index keeps its own checks.
     */
    public void setData(List<PlanThreeBean.DataBeanX.DataBean> data, int position) {
        mData = data;
        outPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_service_play_three_in_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.mTvMedicalCost.setText(mData.get(position).getXm_mc());
        holder.mTvMedicalNum.setText(mData.get(position).getSycs());
        // The tag is set before setChecked so a callback fired during this bind reads the new
        // position.
        holder.mCheckBox.setTag(position);
        String ifCheck = mData.get(position).getIf_check();
        // Without a registered listener no checkbox listener is set here, so taps then change no
        // selection set.
        if (onItemClickListener != null) {
            holder.mCheckBox.setOnCheckedChangeListener(this);
        }
        if (outPosition == -1) {
            // A row marked "1" is re-added on each bind, so unchecking it lasts only until it
            // binds again.
            if (TextUtils.equals(ifCheck, "1")) {
                maps[0].put(position, true);
            }
            // Positions missing from the set read as false.
            holder.mCheckBox.setChecked(maps[0].get(position, false));
        } else {
            if (TextUtils.equals(ifCheck, "1")) {
                maps[outPosition].put(position, true);
            }
            holder.mCheckBox.setChecked(maps[outPosition].get(position, false));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the position stored by onBindViewHolder.
        final int posi = (int) buttonView.getTag();
        mData.get(posi).getIf_check();
        if (outPosition == -1) {
            if (isChecked) {
                maps[0].put(posi, true);
            } else {
                // Deleting rather than storing false keeps only checked positions as keys.
                maps[0].delete(posi);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(buttonView, posi, maps[0], maps);
            }
        } else {
            if (isChecked) {
                maps[outPosition].put(posi, true);
            } else {
                maps[outPosition].delete(posi);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(buttonView, posi, maps[outPosition], maps);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvMedicalCost;
        private TextView mTvMedicalNum;
        private CheckBox mCheckBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvMedicalCost = itemView.findViewById(R.id.tv_medical_cost);
            mTvMedicalNum = itemView.findViewById(R.id.tv_medical_num);
            mCheckBox = itemView.findViewById(R.id.cb_medical_cost);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, SparseBooleanArray selected, SparseBooleanArray[] mapsRe);
    }
}
