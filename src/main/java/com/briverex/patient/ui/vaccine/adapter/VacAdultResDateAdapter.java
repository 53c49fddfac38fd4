/*
 * Lists the reservable time slots of a vaccination resource, each showing morning or afternoon,
 * the start–end time span and the remaining count. The adapter is itself the click listener for
 * every row. Binding stores the row position as the view's tag, and onClick reads that tag back
 * and passes it to the listener set through setOnItemClickListener.
 */
package com.briverex.patient.ui.vaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.VaccineReserResourBean;

import java.util.List;

public class VacAdultResDateAdapter extends RecyclerView.Adapter<VacAdultResDateAdapter.MyViewHolder> implements View.OnClickListener{
    private Context context;
    private LayoutInflater mInflater;
    private List<VaccineReserResourBean.SubsresourceBean> mDatas;
    private OnItemClickListener mClickListener;

    public VacAdultResDateAdapter(Context mContext) {
        this.context=mContext;
        mInflater=LayoutInflater.from(context);
    }

    //提供set方法
    public void setData(List<VaccineReserResourBean.SubsresourceBean> mDatas){
        this.mDatas=mDatas;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        View view=mInflater.inflate(R.layout.item_vaccine_reserve,parent,false);
        holder=new MyViewHolder(view);
        // Registered on every new row, even with no listener set; onClick checks for null at tap
        // time.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Timeframe "1" labels the slot as morning and "2" as afternoon; any other value leaves
        // the label text unchanged.
        if (mDatas.get(position).getTimeframe().equals("1"))
            holder.mTvPeriod.setText("上午");
        else if (mDatas.get(position).getTimeframe().equals("2")){
            holder.mTvPeriod.setText("下午");
        }
        // Start and end times are split on a space and their second piece is used, so "yyyy-MM-dd
        // HH:mm" values give "(HH:mm-HH:mm)".
        String[] stime = mDatas.get(position).getStarttime().split(" ");
        String[] etime = mDatas.get(position).getEndtime().split(" ");
        StringBuffer sb = new StringBuffer();
        sb.append("(").append(stime[1]).append("-").append(etime[1]).append(")");
        holder.mTvPeriodTime.setText(sb);
        holder.mTvPeriodReserveNum.setText(mDatas.get(position).getSurplusnum());
        // onClick unboxes the tag as the row position.
        holder.itemView.setTag(position);
        if(mClickListener != null){
            // Only re-registered when a listener exists; the listener from creation stays in place
            // either way.
            holder.itemView.setOnClickListener(this);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas!=null?mDatas.size():0;
    }

    @Override
    public void onClick(View v) {
        if(mClickListener != null){
            // The cast unboxes the Integer position stored on the row during binding.
            mClickListener.OnItemClick((Integer)v.getTag());
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        // A listener set after rows are created still works, because onClick reads this field at
        // tap time.
        this.mClickListener=listener;
    }
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvPeriod;
        private TextView mTvPeriodTime;
        private TextView mTvPeriodReserveNum;
        private TextView mTvReserve;

        public MyViewHolder(View itemView) {
            super(itemView);

            mTvPeriod = itemView.findViewById(R.id.tv_period);
            mTvPeriodTime = itemView.findViewById(R.id.tv_period_time);
            mTvPeriodReserveNum = itemView.findViewById(R.id.tv_period_reserve_num);
            mTvReserve = itemView.findViewById(R.id.tv_reserve);
        }
    }
}
