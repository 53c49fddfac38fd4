/*
 * Shows adult vaccine cards, each with a name, an image loaded through Glide and an introduction.
 * Each card has two tap targets: the info area reports to OnInfoClickListener, and the reserve
 * button reports to OnItemClickListener. Both pass the position the row was bound at. The listener
 * fields are public, so they can be assigned directly or through the setters; a null listener
 * makes taps on its area do nothing.
 */
package com.briverex.patient.ui.vaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.VacAdultHomeBean;

import java.util.List;

public class VaccineAdultHomeAdapter extends RecyclerView.Adapter<VaccineAdultHomeAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<VacAdultHomeBean> mDatas;
    /**
     * Public and read only at tap time, so a listener assigned at any point takes effect on the
     * next tap.
     */
    public OnItemClickListener onItemClickListener;
    public OnInfoClickListener onInfoClickListener;

    public VaccineAdultHomeAdapter(Context mContext) {
        this.mContext=mContext;
        mInflater=LayoutInflater.from(mContext);
    }
    //提供set方法
    public void setData(List<VacAdultHomeBean> mDatas){
        this.mDatas=mDatas;
        // Redraws all cards, which also rebinds both click handlers with the new positions.
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView adds the row itself.
        View view=mInflater.inflate(R.layout.item_vaccine_adult_home,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.mTvVaccineName.setText(mDatas.get(position).getVaccinename());
        // Glide loads the image asynchronously into the image view, showing the placeholder
        // drawable until it arrives; the request is tied to mContext's lifecycle.
        Glide.with(mContext).load(mDatas.get(position).getVaccineimg()).placeholder(R.drawable.pic_djdzk_placeholder_chart).into(holder.mIvVaccinePic);
        holder.mTvVaccineIntroduction.setText(mDatas.get(position).getIntroduce());
        // Each bind sets fresh listeners, so a recycled card reports the position of the vaccine
        // it now shows.
        holder.mLlVaccineInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time rather than bind time, so cards bound before the listener
                // was set still report taps.
                if (onInfoClickListener!=null){
                    onInfoClickListener.OnInfoClick(position);
                }
            }
        });
        holder.mTvAdultVaccineReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reserve tap and the info tap carry the same position but go to different
                // listeners.
                if (onItemClickListener!=null){
                    onItemClickListener.OnItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a list.
        return mDatas!=null?mDatas.size():0;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
    public void setOnInfoClickListener(OnInfoClickListener listener){
        this.onInfoClickListener = listener;
    }
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
    public interface OnInfoClickListener {
        void OnInfoClick(int position);
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout mRlAdultVaccineItem;
        private ImageView mIvVaccinePic;
        private TextView mTvVaccineName;
        private TextView mTvVaccineIntroduction;
        private TextView mTvAdultVaccineReserve;
        private View mViewLast;
        private LinearLayout mLlVaccineInfo;

        public MyViewHolder(View itemView) {
            super(itemView);

            // All views are looked up once when the holder is made.
            mRlAdultVaccineItem = itemView.findViewById(R.id.rl_adult_vaccine_item);
            mIvVaccinePic = itemView.findViewById(R.id.iv_vaccine_pic);
            mTvVaccineName = itemView.findViewById(R.id.tv_vaccine_name);
            mTvVaccineIntroduction = itemView.findViewById(R.id.tv_vaccine_introduction);
            mTvAdultVaccineReserve = itemView.findViewById(R.id.tv_adult_vaccine_reserve);
            mViewLast = itemView.findViewById(R.id.view_last);
            mLlVaccineInfo = itemView.findViewById(R.id.ll_vaccine_info);
        }
    }
}
