/*
 * Lists vaccines from setData, each row showing a name, an introduction and an image that Glide
 * loads from getVaccineimg. Every row has two tap targets. The info area reports the row position
 * to OnInfoClickListener, and the reserve area reports it to OnItemClickListener. Both listeners
 * are read when the tap happens rather than when the row is bound, so they can be set before or
 * after setData.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.VacAdultHomeBean;

import java.util.List;

public class VaccineAdultHomeAdapter extends RecyclerView.Adapter<VaccineAdultHomeAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<VacAdultHomeBean.DataBean> mDatas;


    public VaccineAdultHomeAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * Replaces the whole list and redraws every row. A null list shows no rows.
     */
    public void setData(List<VacAdultHomeBean.DataBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_vaccine_adult_home, parent, false);
        MyViewHolder holder = new MyViewHolder(view);


        return holder;
    }

    /**
     * mDatas is non-null here, because getItemCount returns 0 until setData supplies a list.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.mTvVaccineName.setText(mDatas.get(position).getVaccinename());

        // Glide ties the load to mContext and places the loaded image into this row's ImageView.
        Glide.with(mContext).load(mDatas.get(position).getVaccineimg()).into(holder.mIvVaccinePic);
        holder.mTvVaccineIntroduction.setText(mDatas.get(position).getIntroduce());


        // Both handlers capture the position from this bind. A fresh pair replaces them each time
        // the holder is rebound.
        holder.mLlVaccineInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the listener is checked at click time, one set after binding still
                // receives taps. With no listener set, the tap does nothing.
                if (onInfoClickListener != null) {
                    onInfoClickListener.OnInfoClick(position);
                }
            }
        });


        holder.mRlAdultVaccineReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reserve area has its own listener, separate from the info area's, so the two
                // taps can lead to different actions for the same position.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }

            }
        });


    }


    @Override
    public int getItemCount() {


        // Returns 0 until setData runs, which keeps onBindViewHolder from reading a null list.
        return mDatas != null ? mDatas.size() : 0;
    }


    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    /**
     * The field is public, so callers can assign it directly as well as through
     * setOnItemClickListener.
     */
    public OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }


    public interface OnInfoClickListener {
        void OnInfoClick(int position);
    }

    public OnInfoClickListener onInfoClickListener;

    public void setOnInfoClickListener(OnInfoClickListener clickListener) {
        this.onInfoClickListener = clickListener;
    }

    /**
     * Looks up every row view once when the row is inflated, so binding only sets text, the image
     * and the two listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRlAdultVaccineItem;
        private ImageView mIvVaccinePic;
        private TextView mTvVaccineName;
        private TextView mTvVaccineIntroduction;
        private RelativeLayout mRlAdultVaccineReserve;
        private TextView mTvAdultVaccineReserve;
        private View mViewLast;
        private LinearLayout mLlVaccineInfo;

        public MyViewHolder(View itemView) {
            super(itemView);

            mRlAdultVaccineItem = (RelativeLayout) itemView.findViewById(R.id.rl_adult_vaccine_item);
            mIvVaccinePic = (ImageView) itemView.findViewById(R.id.iv_vaccine_pic);
            mTvVaccineName = (TextView) itemView.findViewById(R.id.tv_vaccine_name);
            mTvVaccineIntroduction = (TextView) itemView.findViewById(R.id.tv_vaccine_introduction);
            mRlAdultVaccineReserve = (RelativeLayout) itemView.findViewById(R.id.rl_adult_vaccine_reserve);
            mTvAdultVaccineReserve = (TextView) itemView.findViewById(R.id.tv_adult_vaccine_reserve);
            mViewLast = (View) itemView.findViewById(R.id.view_last);
            mLlVaccineInfo = (LinearLayout) itemView.findViewById(R.id.ll_vaccine_info);

        }
    }


}
