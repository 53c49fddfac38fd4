/*
 * Displays visit expense records, each with visit type, hospital, date, patient name and three
 * money amounts, in rows inflated from item_walk_hospitalized. The adapter only displays data: it
 * has no click handling and no setter to replace the list after construction. To change the rows,
 * the caller edits the list it passed in and notifies the adapter.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.MzBean;

import java.util.List;

public class HospitalizedAdapter extends RecyclerView.Adapter<HospitalizedAdapter.MyViewHolder> {
    private Context mContext;
    private List<MzBean.DataBean.RowsBean> mList;

    public HospitalizedAdapter(Context context, List<MzBean.DataBean.RowsBean> rows) {
        this.mContext = context;
        mList = rows;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated against the parent without attaching, so the layout_width and
        // layout_height of the item's root are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_walk_hospitalized, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every bind sets all seven text views, so a recycled holder never keeps a value from its
        // previous row.
        MzBean.DataBean.RowsBean rowsBean = mList.get(position);
        // The three amounts are concatenated with the " 元" unit, so a fee of 120 shows as "120 元",
        // while the date, type, name and hospital are shown as returned.
        holder.mBaoNumTv.setText(rowsBean.getMz_give_fee() + " 元");
        holder.mJzDateTv.setText(rowsBean.getCf_date());
        holder.mJzTypeTv.setText(rowsBean.getMzlx());
        holder.mLjzNameTv.setText(rowsBean.getBz_name());
        holder.mSumNumTv.setText(rowsBean.getMoney() + " 元");
        holder.mJzHospTv.setText(rowsBean.getHosp_name());
        holder.mQyyhTv.setText(rowsBean.getQyyh_fee() + " 元");

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached without data.
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mJzTypeTv;
        private TextView mJzHospTv;
        private TextView mJzDateTv;
        private TextView mLjzNameTv;
        private TextView mSumNumTv;
        private TextView mBaoNumTv;
        private TextView mQyyhTv;


        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Called once per holder from the constructor; the ids must exist in
         * item_walk_hospitalized because onBindViewHolder uses the fields without null checks.
         */
        private void initView(View itemView) {
            mJzTypeTv = itemView.findViewById(R.id.tv_jz_type);//就诊类型
            mJzHospTv = itemView.findViewById(R.id.tv_jz_hosp);//就诊医院
            mJzDateTv = itemView.findViewById(R.id.tv_jz_date);//就诊时间
            mLjzNameTv = itemView.findViewById(R.id.tv_ljz_name);//联就诊人
            mSumNumTv = itemView.findViewById(R.id.tv_sum_num);//总费用
            mBaoNumTv = itemView.findViewById(R.id.tv_bao_num);//报销金额
            mQyyhTv = itemView.findViewById(R.id.tv_qyyh);//签约优惠
        }
    }
}
