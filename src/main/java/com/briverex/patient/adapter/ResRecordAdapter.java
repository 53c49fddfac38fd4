/*
 * Shows a list of reservation records. setData swaps in the caller's list and redraws all rows.
 * onBindViewHolder fills one row with labeled text for status, name, reservation number, project,
 * time and site, and shows the cancel button only when the status is "1". A tap on that button
 * passes the row's position to the listener registered through setOnItemClickListener, which is
 * read at tap time.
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
import com.briverex.patient.bean.VacAdultRecordBean;

import java.util.List;

/**
 * 预约记录适配器
 */
public class ResRecordAdapter extends RecyclerView.Adapter<ResRecordAdapter.MyViewHolder> {
    private Context context;

    private LayoutInflater mInflater;

    /**
     * Held by reference from setData, not copied; it stays null until the first setData call, and
     * getItemCount treats null as zero rows.
     */
    private List<VacAdultRecordBean.DataBean.RowsBean> mDatas;

    public ResRecordAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<VacAdultRecordBean.DataBean.RowsBean> mDatas) {
        this.mDatas = mDatas;
        // Redraws every row, since no range of changed items is known.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_vac_adult_reserve_recorde, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Binding only happens for positions below getItemCount, so mDatas is set here.
        VacAdultRecordBean.DataBean.RowsBean data = mDatas.get(position);
        String strState = data.getStatus();
        StringBuffer strb = new StringBuffer();
        // Status "1" shows the cancel button and the text "预约状态:  已预约"; "2" and "3" hide the
        // button. Any other value appends nothing, so the state text is set to an empty string.
        if (strState.equals("1")) {
            holder.mTvAdultCancleReserve.setVisibility(View.VISIBLE);
            strb.append("预约状态:").append(" ").append(" ").append("已预约");
        } else if (strState.equals("2")) {
            holder.mTvAdultCancleReserve.setVisibility(View.GONE);
            strb.append("预约状态:").append(" ").append(" ").append("已过期");
        } else if (strState.equals("3")) {
            holder.mTvAdultCancleReserve.setVisibility(View.GONE);
            strb.append("预约状态:").append(" ").append(" ").append("已接种");
        }
        holder.mTvAdultResState.setText(strb.toString());


        StringBuffer strb1 = new StringBuffer();
        strb1.append("姓名:").append(" ").append(" ").append(data.getUsername());
        holder.mTvAdultResName.setText(strb1.toString());

        StringBuffer strb2 = new StringBuffer();
        // The number is followed by 号, e.g. a number 12 gives "预约号:  12号".
        strb2.append("预约号:").append(" ").append(" ").append(data.getRnumber()).append("号");
        holder.mTvAdultResNumber.setText(strb2);

        StringBuffer strb3 = new StringBuffer();
        strb3.append("预约项目:").append(" ").append(" ").append(data.getRegistrationproject());
        holder.mTvAdultResProject.setText(strb3);

        StringBuffer strb4 = new StringBuffer();
        strb4.append("预约时间:").append(" ").append(" ").append(data.getTreatmenttime());
        holder.mTvAdultResTime.setText(strb4);

        StringBuffer strb5 = new StringBuffer();
        strb5.append("接种点:").append(" ").append(" ").append(data.getHospitalname());
        holder.mTvVacPlace.setText(strb5);


        // The listener captures the position passed to this bind, and each bind replaces the old
        // listener, so a recycled row reports its current item.
        holder.mTvAdultCancleReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickItem != null) {
                    onMyItemClickItem.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data gives an empty list rather than a crash.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Null until setOnItemClickListener is called; taps on cancel buttons are ignored while it is
     * null.
     */
    private MyItemClickListener onMyItemClickItem;

    /**
     * 对外暴露的接口回调方法
     */
    public interface MyItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 提供给外部设置itemClick监听的方法
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        onMyItemClickItem = listener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so binding does no view searches.
         */
        private TextView mTvAdultResState, mTvAdultResName, mTvAdultResNumber, mTvAdultResProject, mTvAdultResTime, mTvAdultCancleReserve, mTvVacPlace;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvAdultResState =  itemView.findViewById(R.id.tv_adult_res_state);
            mTvAdultResName = itemView.findViewById(R.id.tv_adult_res_name);
            mTvAdultResNumber = itemView.findViewById(R.id.tv_adult_res_number);
            mTvAdultResProject = itemView.findViewById(R.id.tv_adult_res_project);
            mTvAdultResTime = itemView.findViewById(R.id.tv_adult_res_time);
            mTvAdultCancleReserve = itemView.findViewById(R.id.tv_adult_cancle_reserve);
            mTvVacPlace = itemView.findViewById(R.id.tv_vac_place);
        }
    }
}
