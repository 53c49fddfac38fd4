/*
 * Shows rows of SlowMB records, binding five fields of each row bean to five text views. It
 * extends RecyclerView.Adapter directly rather than GoodBaseAdapter, so binding happens in
 * onBindViewHolder.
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
import com.briverex.patient.bean.SlowMB;

import java.util.List;

public class LentivirusAdapter extends RecyclerView.Adapter<LentivirusAdapter.MyViewHolder> {
    private Context mContext;
    private List<SlowMB.DataBean.RowsBean> mList;
    public LentivirusAdapter(Context mContext, List<SlowMB.DataBean.RowsBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With null as the root, the layout_* attributes on the row's root view are ignored, and
        // the RecyclerView supplies default layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_walk_lentivirus, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        SlowMB.DataBean.RowsBean rowsBean = mList.get(position);
        holder.mBzNameTv.setText(rowsBean.getBZ_names());
        // The C_result value goes into the sh_result view; the other four fields go to views with
        // matching names.
        holder.mShResultTv.setText(rowsBean.getC_result());
        holder.mSbDateTv.setText(rowsBean.getSb_date());
        holder.mSbHospTv.setText(rowsBean.getSb_hosp_name());
        holder.mShDateTv.setText(rowsBean.getSh_date());
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its data arrives.
        return mList==null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mSbDateTv;
        private TextView mBzNameTv;
        private TextView mSbHospTv;
        private TextView mShDateTv;
        private TextView mShResultTv;
        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }
        private void initView(@NonNull View itemView) {
            mSbDateTv = (TextView) itemView.findViewById(R.id.tv_sb_date);
            mBzNameTv = (TextView) itemView.findViewById(R.id.tv_bz_name);
            mSbHospTv = (TextView) itemView.findViewById(R.id.tv_sb_hosp);
            mShDateTv = (TextView) itemView.findViewById(R.id.tv_sh_date);
            mShResultTv = (TextView) itemView.findViewById(R.id.tv_sh_result);

        }
    }
}
