/*
 * Shows each child in a list as a circular photo, with a background drawable chosen from the
 * child's sex code, and lets the host mark one child as selected. The host supplies data through
 * setData and the selection through setSelectedPosition, and both redraw every row.
 * onBindViewHolder reads the shared selectedPosition and isSelected fields to pick each photo's
 * size and drawable. A tap on a photo only reports the row's adapter position to the registered
 * OnItemClickListener; the adapter never changes the selection itself.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.VaccineBabyListBean;
import com.briverex.patient.utils.DefinedCircleView;

import java.util.List;

public class VaccineChildInfoAdapter extends RecyclerView.Adapter<VaccineChildInfoAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Works together with selectedPosition: when this is false, the row at selectedPosition is
     * drawn with the default size and drawable.
     */
    private boolean isSelected = false;
    /**
     * -1 matches no adapter position, so no child is enlarged until setSelectedPosition is called.
     */
    private int selectedPosition = -1;//选中的位置
    /**
     * Stays null until setData is called; getItemCount returns 0 while it is null.
     */
    private List<VaccineBabyListBean.DataBean> mDatas;
    public OnItemClickListener mClickListener;
    public VaccineChildInfoAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws all rows; passing null empties the list because
     * getItemCount then returns 0.
     */
    public void setData(List<VaccineBabyListBean.DataBean> list){
        this.mDatas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = mInflater.inflate(R.layout.activity_vaccination_info_item,parent,false);
        MyViewHolder holder = new MyViewHolder(itemview);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The sex code is trimmed here, so " 1" matches "1"; a null sex code makes this call
        // throw.
        String sexCode = mDatas.get(position).getSexcode().trim();


        // Every bind first resets the photo to 110x110 pixels and the default drawable, because a
        // recycled holder may still carry the enlarged size or selected drawable from an earlier
        // row. Codes other than "1" or "2" leave the background untouched.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(110, 110);
        holder.mDcvBabyPhoto.setLayoutParams(layoutParams);

        if (sexCode.equals("1")){
            holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_default_male_baby);
        }else if (sexCode.equals("2")){
            holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_default_famale_baby);
        }


        // Only the row at selectedPosition is enlarged, and only while isSelected is true. The
        // selected branch compares the trimmed sex code.
        if (position == selectedPosition && isSelected == true){
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(150, 150);
            holder.mDcvBabyPhoto.setLayoutParams(layoutParams1);
            if (sexCode.equals("1")){
                holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_sel_male_baby);
            }else if (sexCode.equals("2")){
                holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_sel_famale_baby);
            }
        }else if (position == selectedPosition && isSelected == false){
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(110, 110);
            holder.mDcvBabyPhoto.setLayoutParams(layoutParams1);

            if (mDatas.get(position).getSexcode().equals("1")){
                holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_default_male_baby);
            }else if (mDatas.get(position).getSexcode().equals("2")){
                holder.mDcvBabyPhoto.setBackgroundResource(R.drawable.icon_default_famale_baby);
            }
        }

        // The listener field is read at tap time, so a listener registered after binding still
        // gets clicks; the position passed is the one captured at this bind.
        holder.mDcvBabyPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Sets both fields together and redraws all rows: for example, (2, true) enlarges row 2 to
     * 150x150 with the selected drawable, while (2, false) draws it like the other rows.
     */
    public void setSelectedPosition(int position,boolean selected){
        this.isSelected = selected;
        this.selectedPosition = position;
        notifyDataSetChanged();
    }



    /**
     * Looks up the photo view and two selection views in the item layout; onBindViewHolder only
     * writes mDcvBabyPhoto.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private DefinedCircleView mDcvBabyPhoto;
        private RelativeLayout mRlSelePhoto;
        private ImageView mDcvSelePhoto;
        public MyViewHolder(View itemView) {
            super(itemView);
            mDcvBabyPhoto = itemView.findViewById(R.id.dcv_baby_photo);
            mRlSelePhoto = itemView.findViewById(R.id.rl_sele_photo);
            mDcvSelePhoto = itemView.findViewById(R.id.dcv_sele_photo);
        }
    }

    /**
     * Receives the adapter position of the tapped photo.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClick) {
        this.mClickListener = onItemClick;
    }
}
