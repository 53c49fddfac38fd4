/*
 * Binds a list of department names to one-text rows and forwards each tap to one optional listener
 * with the row's current position; the caller maps that position back to its own list.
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

import java.util.List;

/**
 * One row per department name; a tap reports the row's position.
 */
public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {
    private final List<String> mNames;
    private final LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public DepartmentAdapter(List<String> names, Context context) {
        // The list is kept as given, so changes to it show only after the caller notifies the
        // adapter.
        mNames = names;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_one_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mNameTv.setText(mNames.get(position));
        // A new listener is set on each bind, replacing the one a recycled row held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getLayoutPosition is read at tap time, so the index matches the row as it is
                    // laid out now rather than the position captured at bind; with no listener
                    // set, the tap does nothing.
                    mOnItemClickListener.OnItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mNames != null ? mNames.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int postion);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTv;

        ViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.tv_one_text);
        }
    }
}
