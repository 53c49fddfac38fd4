/*
 * Lists the reservation time slots for a vaccine dose. Each row shows morning or afternoon, the
 * slot's start and end clock times and the remaining count, and disables the reserve button when
 * none remain. Rows come from setData, and the bind hook declared by the GoodBaseAdapter base
 * class fills a row from mDatas at the given position.
 */
package com.briverex.patient.ui.vaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.VaccineReserResourBean;

import java.util.List;

/**
 * FileName: VaccineReserveDateAdapter
 * 剂次对应时间段
 */
public class VaccineReserveDateAdapter extends GoodBaseAdapter<VaccineReserveDateAdapter.MyViewHolder> implements View.OnClickListener{

    /**
     * May be null until setData is called, in which case getItemCount reports zero rows.
     */
    private List<VaccineReserResourBean.SubsresourceBean> mDatas;
    private Context context;
    private LayoutInflater mInflater;

  public   VaccineReserveDateAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<VaccineReserResourBean.SubsresourceBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public void whenBindViewHolder(final VaccineReserveDateAdapter.MyViewHolder holder, final int position) {
        //绑定数据
      if (mDatas.get(position).getTimeframe().equals("1")){
          holder.mTvPeriod.setText("上午");
      }else if (mDatas.get(position).getTimeframe().equals("2")){
          holder.mTvPeriod.setText("下午");
      }
      String startDateTime = mDatas.get(position).getStarttime();
      // Takes the second space-separated token of each datetime, so both values must contain a
      // space; for example, "day 08:30" and "day 16:00" produce "(08:30-16:00)".
      String starttime = startDateTime.split(" ")[1];
        String endDateTime = mDatas.get(position).getEndtime();
        String endtime = endDateTime.split(" ")[1];
        String time = "(" + starttime + "-" + endtime + ")";
        holder.mTvPeriodTime.setText(time);
      // The remaining count is shown as the raw string from the bean.
      holder.mTvPeriodReserveNum.setText(mDatas.get(position).getSurplusnum());
      //剩余数量为0时不可预约
      if (mDatas.get(position).getSurplusnum().equals("0")){
          holder.mTvReserve.setEnabled(false);
          holder.mTvReserve.setBackgroundResource(R.drawable.bg_baby_not_vaccation);
      }else {
          holder.mTvReserve.setEnabled(true);
          holder.mTvReserve.setBackgroundResource(R.drawable.bg_baby_vaccation);
      }

    }
    @Override
    public VaccineReserveDateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //设置每个条目上控件的样式
        View itemView = mInflater.inflate(R.layout.item_vaccine_reserve, parent, false);
        final VaccineReserveDateAdapter.MyViewHolder holder = new VaccineReserveDateAdapter.MyViewHolder(itemView);
        // Every row view is wired to this adapter's onClick when it is created.
        itemView.setOnClickListener(this);
        return holder;
    }
    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public void onClick(View view) {

    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPeriod;//上下午
        private TextView mTvPeriodTime;//(08:30-16:00)
        private TextView mTvPeriodReserveNum;
        private TextView mTvReserve;//预约按钮


        public MyViewHolder(View itemView) {
            super(itemView);
            mTvPeriod = (TextView) itemView.findViewById(R.id.tv_period);
            mTvPeriodTime = (TextView) itemView.findViewById(R.id.tv_period_time);
            mTvPeriodReserveNum = (TextView) itemView.findViewById(R.id.tv_period_reserve_num);
            mTvReserve = (TextView) itemView.findViewById(R.id.tv_reserve);
        }
    }

}
