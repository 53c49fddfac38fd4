/*
 * Shows a list of adult vaccination reservation records, one row per record, each row with
 * labelled status, name, reservation number, project, time and place. setData swaps in the list
 * and redraws it, and getItemCount reports zero until a list has been set. While a row is bound,
 * the cancel button's visibility is set first from the status and then from comparing the
 * reservation date with the start of today. A tap on that button reports the row position to the
 * listener given to setOnItemClickListener.
 */
package com.briverex.patient.ui.vaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.VacAdultRecordBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ResRecordAdapter extends RecyclerView.Adapter<ResRecordAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Held by reference as passed to setData; every bind reads straight from it.
     */
    private List<VacAdultRecordBean.RowsBean> mDatas;
    /**
     * May stay null, in which case taps on the cancel button do nothing.
     */
    private MyItemClickListener onMyItemClickItem;

    public ResRecordAdapter(Context mContext) {
        this.context=mContext;
        mInflater=LayoutInflater.from(context);
    }
    //提供set方法
    public void setData(List<VacAdultRecordBean.RowsBean> mDatas){
        this.mDatas=mDatas;
        // Rebinds every visible row, so new statuses and dates are checked again.
        notifyDataSetChanged();
    }

    /*
创建ViewHolder
*/
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params come from it.
        View view=mInflater.inflate(R.layout.item_vac_adult_reserve_recorde,parent,false);
        holder=new MyViewHolder(view);
        return holder;

    }

    /*
    绑定ViewHolder，加载数据
    */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position indexes mDatas directly, and getItemCount keeps it within the list size.
        VacAdultRecordBean.RowsBean rowsBean = mDatas.get(position);
        String status = rowsBean.getStatus();
        // Each label follows the same pattern: a caption, two spaces, then the value.
        StringBuffer resState = new StringBuffer();
        // Status "1" shows the record as booked, with the cancel button; "2" and "3" hide the
        // button. Any other status leaves the status label empty. The date check further down runs
        // after this and sets the button's final visibility, never showing it for "2" or "3".
        if (status.equals("1")){
            holder.mTvAdultCancleReserve.setVisibility(View.VISIBLE);
            resState.append("预约状态:").append(" ").append(" ").append("已预约");
        }else if (status.equals("2")){
            holder.mTvAdultCancleReserve.setVisibility(View.GONE);
            resState.append("预约状态:").append(" ").append(" ").append("已过期");
        }else if (status.equals("3")){
            holder.mTvAdultCancleReserve.setVisibility(View.GONE);
            resState.append("预约状态:").append(" ").append(" ").append("已接种");
        }
        holder.mTvAdultResState.setText(resState.toString());
        StringBuffer resName = new StringBuffer();
        resName.append("姓名:").append(" ").append(" ").append(rowsBean.getUsername());
        holder.mTvAdultResName.setText(resName.toString());
        StringBuffer resNumber = new StringBuffer();
        // The reservation number is followed by the "号" suffix.
        resNumber.append("预约号:").append(" ").append(" ").append(rowsBean.getRnumber()).append("号");
        // setText takes the StringBuffer directly as a CharSequence.
        holder.mTvAdultResNumber.setText(resNumber);
        StringBuffer resProject = new StringBuffer();
        resProject.append("预约项目:").append(" ").append(" ").append(rowsBean.getRegistrationproject());
        holder.mTvAdultResProject.setText(resProject);
        StringBuffer resTime = new StringBuffer();
        resTime.append("预约时间:").append(" ").append(" ").append(rowsBean.getTreatmenttime());
        holder.mTvAdultResTime.setText(resTime);
        StringBuffer place = new StringBuffer();
        place.append("接种点:").append(" ").append(" ").append(rowsBean.getHospitalname());
        holder.mTvVacPlace.setText(place);
        //取消预约
        String treatmenttime = rowsBean.getTreatmenttime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Only the text before the first space is parsed, so a time such as "yyyy-MM-dd HH:mm"
        // yields just its date part.
        String date = treatmenttime.split(" ")[0];
        try {
            Date reservationDate = sdf.parse(date);
            // Calendar is moved to midnight today, so a reservation dated today is not before it
            // and keeps the button the status gave it.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A date before today hides the button with INVISIBLE, which keeps its space in the
            // layout, whatever the status.
            if (reservationDate.before(calendar.getTime())) {
                holder.mTvAdultCancleReserve.setVisibility(View.INVISIBLE);
            } else if (!status.equals("2") && !status.equals("3")) {
                // Reached for today or later: statuses "2" and "3" stay GONE, and any other status
                // shows the button.
                holder.mTvAdultCancleReserve.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            // If the date cannot be parsed, visibility stays as the status branch left it.
            e.printStackTrace();
        }

        // Set anew on each bind so a recycled holder reports the position of the record it now
        // shows.
        holder.mTvAdultCancleReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickItem != null){
                    onMyItemClickItem.onItemClick(position);
                }
            }
        });
    }

    /*
    获取数据条目数
    */
    @Override
    public int getItemCount() {
        // Zero before setData is called.
        return mDatas!=null?mDatas.size():0;
    }
    public void setOnItemClickListener(MyItemClickListener listener){
        onMyItemClickItem = listener;
    }
    public interface MyItemClickListener{
        public void onItemClick(int position);
    }
    //自定义ViewHolder
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvAdultResState;
        private TextView mTvAdultResName;
        private TextView mTvAdultResNumber;
        private TextView mTvAdultResProject;
        private TextView mTvAdultResTime;
        private TextView mTvAdultCancleReserve;
        private TextView mTvVacPlace;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder rather than on every bind.
            mTvAdultResState = itemView.findViewById(R.id.tv_adult_res_state);
            mTvAdultResName = itemView.findViewById(R.id.tv_adult_res_name);
            mTvAdultResNumber = itemView.findViewById(R.id.tv_adult_res_number);
            mTvAdultResProject = itemView.findViewById(R.id.tv_adult_res_project);
            mTvAdultResTime = itemView.findViewById(R.id.tv_adult_res_time);
            mTvAdultCancleReserve = itemView.findViewById(R.id.tv_adult_cancle_reserve);
            mTvVacPlace = itemView.findViewById(R.id.tv_vac_place);
        }
    }
}
