/*
 * Lists package groups as numbered rows and colours the row at mDefSelect as chosen. A tap only
 * reports the view and position to the listener. The highlight moves only when setDefSelect or
 * setData is called, and each of these rebinds every row.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.PlanThreeBean;

import java.util.List;

/**
 * The outer list of plan three: one row per package group, the chosen group highlighted. The
 * rows are numbered, since a group carries only its items.
 */
public class PlanThreeOutAdapterTest extends RecyclerView.Adapter<PlanThreeOutAdapterTest.MyViewHolder> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<PlanThreeBean.DataBeanX> mData;
    /**
     * Index of the highlighted row; it is 0 at start, so the first group shows as chosen.
     */
    private int mDefSelect = 0;
    private OnItemClickListener onItemClickListener;

    public PlanThreeOutAdapterTest(List<PlanThreeBean.DataBeanX> data, Context context) {
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<PlanThreeBean.DataBeanX> data) {
        mData = data;
        // New data resets the choice to the first group, so an old index cannot point past a
        // shorter list.
        mDefSelect = 0;
        notifyDataSetChanged();
    }

    public void setDefSelect(int position) {
        mDefSelect = position;
        // A whole-list refresh rebinds both the old and the new row with the right colours.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_one_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The row label comes from the index; e.g. position 0 reads 服务包1 and position 2 reads
        // 服务包3.
        holder.mNameTv.setText("服务包" + (position + 1));
        boolean selected = position == mDefSelect;
        // Both colours are set on every bind, so a recycled row that was highlighted is reset.
        holder.mNameTv.setBackgroundColor(ContextCompat.getColor(mContext, selected ? R.color.selected_bg : R.color.white));
        holder.mNameTv.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.colorPrimary : R.color.text_dark));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, so it reports the row as laid out now.
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTv;

        MyViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.tv_one_text);
        }
    }
}
