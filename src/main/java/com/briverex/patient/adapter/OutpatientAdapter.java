/*
 * Lists hospital stay records, one row per entry. It extends RecyclerView.Adapter directly rather
 * than GoodBaseAdapter, so binding happens in onBindViewHolder. The list reference is final and
 * set at construction, with no setter.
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
import com.briverex.patient.bean.InHospBean;

import java.util.List;

public class OutpatientAdapter extends RecyclerView.Adapter<OutpatientAdapter.ViewHolder> {
    private Context mContext;
    private final List<InHospBean.DataBean.RowsBean> mList;

    public OutpatientAdapter(Context mContext, List<InHospBean.DataBean.RowsBean> rows) {
        this.mContext = mContext;
        mList = rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_walk_outpatient, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InHospBean.DataBean.RowsBean rowsBean = mList.get(position);
        // Values go from getter to view as follows: zy_number to mJzDateTv, ry_date to mJzTypeTv
        // and cy_date to mJzHospTv. The two amounts get a " 元" suffix, so money "120" shows "120
        // 元".
        holder.mBaoNumTv.setText(rowsBean.getZy_give_fee() + " 元");
        holder.mJzDateTv.setText(rowsBean.getZy_number());
        holder.mJzTypeTv.setText(rowsBean.getRy_date());
        holder.mSumNumTv.setText(rowsBean.getMoney() + " 元");
        holder.mJzHospTv.setText(rowsBean.getCy_date());
        holder.mLjzNameTv.setText(rowsBean.getBz_name());
        holder.mJzHospNameTv.setText(rowsBean.getHosp_name());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows. Because the reference is final, rows change only when the
        // list's contents change and someone outside calls a notify method.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mJzTypeTv;
        private TextView mJzHospTv;
        private TextView mJzDateTv;
        private TextView mLjzNameTv;
        private TextView mSumNumTv;
        private TextView mBaoNumTv;
        private TextView mJzHospNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mJzTypeTv = itemView.findViewById(R.id.tv_jz_type);
            mJzHospTv = itemView.findViewById(R.id.tv_jz_hosp);
            mJzDateTv = itemView.findViewById(R.id.tv_jz_date);
            mLjzNameTv = itemView.findViewById(R.id.tv_ljz_name);
            mSumNumTv = itemView.findViewById(R.id.tv_sum_num);
            mBaoNumTv = itemView.findViewById(R.id.tv_bao_num);
            mJzHospNameTv = itemView.findViewById(R.id.tv_jz_hosp_name);
        }
    }
}
