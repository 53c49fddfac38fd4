/*
 * Lists vaccination hospitals by name and address and hides the divider view under the last row.
 * Each row's root view carries its position as a tag, and the adapter itself is the click listener
 * for every row. A tap becomes an OnItemClick call with that tagged position. The list passed to
 * setData is kept by reference and read at bind time.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.VaccineHospitalListBean;

import java.util.List;

public class VaccineHospitalAdapter extends RecyclerView.Adapter<VaccineHospitalAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<VaccineHospitalListBean.DataBean.RowsBean> copyHospList;
    private OnItemClickListener mClickListener;
    private List<VaccineHospitalListBean.DataBean.RowsBean> hospList;
    public VaccineHospitalAdapter(Context context){
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list keeps the previous list instead of clearing it, but the rows are still
     * refreshed.
     */
    public void setData(List<VaccineHospitalListBean.DataBean.RowsBean> list){
        if (list != null){
            this.hospList = list;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.activity_vaccine_hospital_list_item,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // The adapter is attached as the row's click listener when the row is created;
        // onBindViewHolder may attach it again.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTvHosplistName.setText(hospList.get(position).getHospitalname());
        holder.mTvHosplistAddress.setText(hospList.get(position).getHospitaladdr());

        // Only the final row, at position size-1, hides mViewLast: with 3 hospitals, rows 0 and 1
        // show it and row 2 does not. Visibility is set both ways because holders are recycled.
        if (position == hospList.size() -1){
            holder.mViewLast.setVisibility(View.GONE);
        } else {
            holder.mViewLast.setVisibility(View.VISIBLE);
        }
        // The tag is set on every bind, so onClick's Integer cast never sees an unset tag.
        holder.itemView.setTag(position);
        // Registering again does no harm, because it is the same listener instance set in
        // onCreateViewHolder.
        if (mClickListener != null ){
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return hospList  == null ? 0 : hospList.size();
    }

    /**
     * Reads the Integer tag written at bind and unboxes it into the callback's int position.
     */
    @Override
    public void onClick(View v) {
        if (mClickListener != null){
            mClickListener.OnItemClick((Integer) v.getTag());
        }
    }

    /**
     * onBindViewHolder does not write mRlItem or mIvHosplistPic; they are only looked up.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout mRlItem;
        public ImageView mIvHosplistPic;
        public TextView mTvHosplistName;
        public TextView mTvHosplistAddress;
        public View mViewLast;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            mIvHosplistPic = (ImageView) itemView.findViewById(R.id.iv_hosplist_pic);
            mTvHosplistName = (TextView) itemView.findViewById(R.id.tv_hosplist_name);
            mTvHosplistAddress = (TextView) itemView.findViewById(R.id.tv_hosplist_address);
            mViewLast = (View) itemView.findViewById(R.id.view_last);
        }
    }

    //回调
    public  interface OnItemClickListener{
        public void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener){
        this.mClickListener = clickListener;
    }
}
