/*
 * Binds each department bean to a two-text row, with the name as title and the detail underneath.
 * Taps go to one optional listener with the row view and its position. The list is used as given.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.SelDepartBean;

import java.util.List;

/**
 * One row per department: its name over what it treats. A tap reports the row.
 */
public class SeleDepartmentAdapter extends RecyclerView.Adapter<SeleDepartmentAdapter.ViewHolder> {
    private final List<SelDepartBean> mData;
    private final LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    public SeleDepartmentAdapter(List<SelDepartBean> data, Context context) {
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_two_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The bean is read fresh on each bind, so recycled rows show the current entry.
        SelDepartBean bean = mData.get(position);
        holder.mNameTv.setText(bean.getDepartmentName());
        holder.mDetailTv.setText(bean.getDepartmentDetail());
        // A new listener per bind replaces any left over from the row's previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the holder's itemView, which is the view the tap landed on, and the
                    // position read at tap time; with no listener set, the tap is ignored.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData != null ? mData.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTv;
        private final TextView mDetailTv;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            mNameTv = itemView.findViewById(R.id.tv_two_text_title);
            mDetailTv = itemView.findViewById(R.id.tv_two_text_detail);
        }
    }
}
