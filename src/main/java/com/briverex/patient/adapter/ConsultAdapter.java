/*
 * Shows each entry's getText value in the tv_data view of rows inflated from item_because_canel.
 * The list starts out null and is supplied through setList, which swaps the reference and triggers
 * a full refresh. Until then getItemCount returns 0, so whenBindViewHolder, the bind hook declared
 * by GoodBaseAdapter, never indexes a null list.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.BecauseCancelBean;

import java.util.List;

public class ConsultAdapter extends GoodBaseAdapter<ConsultAdapter.MyViewHolder> {

    /**
     * This field is public and the constructor leaves it unset; assigning it directly skips
     * notifyDataSetChanged, so the rows only refresh when setList is used.
     */
    public List<BecauseCancelBean.DataBean> mList;
    public Context mContext;

    public ConsultAdapter(Context context) {
        mContext = context;
    }
    @Override
    public void whenBindViewHolder(ConsultAdapter.MyViewHolder holder, final int position) {
        holder.mTvData.setText(mList.get(position).getText());
    }

    @NonNull
    @Override
    public ConsultAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_because_canel, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    /**
     * Passing null empties the view, because getItemCount then reports 0.
     */
    public void setList(List<BecauseCancelBean.DataBean> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvData;
        private ImageView mIvCheckBox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvData = itemView.findViewById(R.id.tv_data);
            mIvCheckBox = itemView.findViewById(R.id.iv_check_box);
        }
    }
}
