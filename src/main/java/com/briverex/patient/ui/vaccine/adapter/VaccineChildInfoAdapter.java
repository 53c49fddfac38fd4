/*
 * Draws one circular avatar per baby, picking the default male or female icon from the baby's sex
 * code. Each bind first resets the avatar to 110 by 110 with its default icon. If the row is the
 * stored position and selected is true, the avatar is then enlarged to 150 by 150 with the
 * selected icon. setSelectedPosition stores that state and redraws every row. A tap only reports
 * the position to the listener, and it is up to the caller to pass it back through
 * setSelectedPosition.
 */
package com.briverex.patient.ui.vaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.VaccineBabyListBean;
import com.briverex.widget.other.DefinedCircleView;

import java.util.List;

/**
 * Horizontal set of baby avatars. At most one position, chosen through setSelectedPosition, is
 * drawn enlarged with the selected icon.
 */
public class VaccineChildInfoAdapter extends RecyclerView.Adapter<VaccineChildInfoAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<VaccineBabyListBean> mDatas;

    /**
     * Together with pos = -1, this means no row matches at first, so every avatar starts at the
     * default size.
     */
    private boolean selected = false;
    private int pos = -1;

    /**
     * Public, so it can be assigned directly as well as through setOnItemClickListener.
     */
    public OnItemClickListener mClickListener;

    public VaccineChildInfoAdapter(Context mContext) {
        this.mContext=mContext;
        mInflater=LayoutInflater.from(mContext);
    }
    //提供set方法
    public void setData(List<VaccineBabyListBean> mDatas){
        this.mDatas=mDatas;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.activity_vaccination_info_item,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Trimmed before the check: code "1" picks the male icon and "2" the female icon, while
        // any other code leaves the background unchanged.
        String sexcode = mDatas.get(position).getSexcode().trim();
        // The RelativeLayout.LayoutParams sizes are in pixels, not dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(110, 110);
        // The reset runs before the selection check, so a recycled holder that last showed the
        // selected baby goes back to 110 by 110.
        holder.mDcvBabyPhoto.setLayoutParams(layoutParams);
        if (sexcode.equals("1"))
            holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_default_male_baby);
        else if (sexcode.equals("2"))
            holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_default_famale_baby);

        // For example, after setSelectedPosition(2, true), row 2 is redrawn at 150 by 150 with the
        // selected icon and all other rows stay at 110 by 110.
        if (position == pos&&selected) {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(150, 150);
            holder.mDcvBabyPhoto.setLayoutParams(layoutParams1);
            if (mDatas.get(position).getSexcode().equals("1"))
                holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_sel_male_baby);
            else if (mDatas.get(position).getSexcode().equals("2"))
                holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_sel_famale_baby);
        }else if (position == pos&&!(selected)){
            // With selected false, the stored row gets the same default size and icon the reset
            // above already gave it.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(110, 110);
            holder.mDcvBabyPhoto.setLayoutParams(layoutParams1);
            if (mDatas.get(position).getSexcode().equals("1"))
                holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_default_male_baby);
            else if (mDatas.get(position).getSexcode().equals("2"))
                holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_default_famale_baby);
        }



        // The click carries the position captured at this bind; a rebind after any data change
        // replaces it.
        holder.mDcvBabyPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onItemClick(position);

            }
        });


    }

    @Override
    public int getItemCount() {
        return mDatas!=null?mDatas.size():0;
    }

    /**
     * Passing false for selected keeps the position but draws that row as unselected.
     */
    public void setSelectedPosition(int position,boolean selected){
        this.selected = selected;
        this.pos = position;
        // A full redraw is needed because the previously enlarged row must also be reset, not just
        // the new one.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mClickListener=listener;
    }
    /**
     * Receives the position of the tapped avatar. Callers mark the selection through
     * setSelectedPosition.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private DefinedCircleView mDcvBabyPhoto;
        private RelativeLayout mRlSelePhoto;
        private ImageView mDcvSelePhoto;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Cast to DefinedCircleView because the avatar is sized and given its background
            // through that view.
            mDcvBabyPhoto = (DefinedCircleView) itemView.findViewById(R.id.dcv_baby_photo);
            mRlSelePhoto = itemView.findViewById(R.id.rl_sele_photo);
            mDcvSelePhoto = itemView.findViewById(R.id.dcv_sele_photo);
        }
    }
}
