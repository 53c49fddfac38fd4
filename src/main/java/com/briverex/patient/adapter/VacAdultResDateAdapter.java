/*
 * Shows reservation time slots from setData, each row giving a period, a time span and the value
 * of getSurplusnum. Tapping a row reports its position to an OnItemClickListener. Each bind stores
 * the position as the row's tag, and the shared onClick reads it back, so the click path depends
 * on that tag having been set.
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
import com.briverex.patient.bean.VaccineReserResourBean;

import java.util.List;

public class VacAdultResDateAdapter extends RecyclerView.Adapter<VacAdultResDateAdapter.MyViewHolder> implements View.OnClickListener {


    private Context context;
    private LayoutInflater mInflater;
    private List<VaccineReserResourBean.DataBean.SubsresourceBean> mDatas;

    public VacAdultResDateAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<VaccineReserResourBean.DataBean.SubsresourceBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The click listener is attached here whether or not a listener was given. onClick still
        // does nothing while mClickListener is null.
        View view = mInflater.inflate(R.layout.item_vaccine_reserve, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int pos) {

        // Timeframe "1" shows 上午 and "2" shows 下午. Any other value leaves the recycled row's
        // previous text in place.
        if (mDatas.get(pos).getTimeframe().equals("1")) {
            holder.mTvPeriod.setText("上午");
        } else if (mDatas.get(pos).getTimeframe().equals("2")) {
            holder.mTvPeriod.setText("下午");
        }
        // Keeps the second space-separated token of each time. For example, start "day 08:30" and
        // end "day 11:30" give "(08:30-11:30)". A time with no space fails at index 1.
        String[] ssAfStartTime = mDatas.get(pos).getStarttime().split(" ");
        String[] ssAfEndTime = mDatas.get(pos).getEndtime().split(" ");
        StringBuilder strbAf = new StringBuilder();
        strbAf.append("(").append(ssAfStartTime[1]).append("-").append(ssAfEndTime[1]).append(")");
        holder.mTvPeriodTime.setText(strbAf.toString());
        holder.mTvPeriodReserveNum.setText(mDatas.get(pos).getSurplusnum());
        // onClick casts this Integer tag back to the row position.
        holder.itemView.setTag(pos);
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(this);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a list, so onBindViewHolder is never reached while
        // mDatas is null.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            mClickListener.OnItemClick((Integer) view.getTag());
        }
    }

    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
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
