/*
 * Shows a day's reservation slots, one per row. Each row gets a morning or afternoon label, a time
 * range built from the slot's start and end times, and the number of places left. The reserve
 * button is disabled when no places are left. Binding goes through GoodBaseAdapter's
 * whenBindViewHolder hook, and this adapter is set as every created row's click listener.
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
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.VaccineReserResourBean;

import java.util.List;

public class VaccineReserveDateAdapter extends GoodBaseAdapter<VaccineReserveDateAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Stays null until setData is called; getItemCount returns 0 while it is null.
     */
    private List<VaccineReserResourBean.DataBean.SubsresourceBean> mDatas;

    public VaccineReserveDateAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<VaccineReserResourBean.DataBean.SubsresourceBean> list){
        this.mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        // Timeframe "1" labels the slot morning (上午) and "2" afternoon (下午); any other value
        // leaves the holder's previous label in place.
        if (mDatas.get(position).getTimeframe().equals("1")) {
            holder.mTvPeriod.setText("上午");
        } else if (mDatas.get(position).getTimeframe().equals("2")) {
            holder.mTvPeriod.setText("下午");
        }
        //挂号时间
        String[] ssAfStartTime = mDatas.get(position).getStarttime().split(" ");
        String[] ssAfEndTime = mDatas.get(position).getEndtime().split(" ");
        StringBuilder strbAf = new StringBuilder();
        strbAf
                .append("(")
                .append(ssAfStartTime[1])
                .append("-")
                .append(ssAfEndTime[1])
                .append(")");

        holder.mTvPeriodTime.setText(strbAf.toString());

        // The places-left count is shown as the raw string. Exactly "0" disables and greys the
        // reserve button, and any other string enables it. Both states are set on every bind so
        // recycled holders stay correct.
        holder.mTvPeriodReserveNum.setText(mDatas.get(position).getSurplusnum());
        if (mDatas.get(position).getSurplusnum().equals("0")){
            holder.mTvReserve.setEnabled(false);
            holder.mTvReserve.setBackgroundResource(R.drawable.bg_baby_not_vaccation);
        }else {
            holder.mTvReserve.setEnabled(true);
            holder.mTvReserve.setBackgroundResource(R.drawable.bg_baby_vaccation);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_vaccine_reserve,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        // This adapter is set as the row's click listener once, when the view is created.
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvPeriod;
        private TextView mTvPeriodTime;
        private TextView mTvPeriodReserveNum;
        private TextView mTvReserve;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvPeriod = (TextView) itemView.findViewById(R.id.tv_period);
            mTvPeriodTime = (TextView) itemView.findViewById(R.id.tv_period_time);
            mTvPeriodReserveNum = (TextView) itemView.findViewById(R.id.tv_period_reserve_num);
            mTvReserve = (TextView) itemView.findViewById(R.id.tv_reserve);
        }
    }
}
