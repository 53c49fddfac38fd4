/*
 * Shows vaccination hospitals as a RecyclerView list, one row per hospital with its name and
 * address, and hides the divider under the last row. The caller supplies rows through setData and
 * may register an OnItemClickListener. The adapter is itself the click listener of every row view:
 * binding stores the row position as the view tag, and onClick forwards that tag to the registered
 * listener.
 */
package com.briverex.patient.ui.vaccine.adapter;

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

/**
 * 接种医院列表Adapter
 */
public class VaccineHospitalAdapter extends RecyclerView.Adapter<VaccineHospitalAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Rows being shown; stays null until setData receives a non-null list, and getItemCount treats
     * null as an empty list.
     */
    private List<VaccineHospitalListBean.ListBean> hospList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<VaccineHospitalListBean.ListBean> copyHospList;

  public   VaccineHospitalAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument keeps the current list but still triggers a full refresh.
     */
    public void setData(List<VaccineHospitalListBean.ListBean> hospList) {
        if (hospList != null) {
            this.hospList = hospList;
        }
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // without being added to it here.
        View itemView = mLayoutInflater.inflate(R.layout.activity_vaccine_hospital_list_item, parent,false);
        VaccineHospitalAdapter.MyViewHolder holder = new VaccineHospitalAdapter.MyViewHolder(itemView);
        // Rows are wired to this adapter when created, so a listener registered later still
        // receives clicks from rows that are already bound.
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override

    public void onBindViewHolder( @NonNull MyViewHolder holder, int position) {
        holder.mTvHosplistName.setText(hospList.get(position).getHospitalname());
        holder.mTvHosplistAddress.setText(hospList.get(position).getHospitaladdr());
        //最后一条隐藏分割线
        if (position == hospList.size() - 1) {
            holder.mViewLast.setVisibility(View.GONE);
        } else {
            holder.mViewLast.setVisibility(View.VISIBLE);
        }
        //对每个条目的控件设置点击事件
        // The tag holds the adapter position that onClick casts back to Integer.
        holder.itemView.setTag(position);
        // A recycled view moves to a new position, so the tag set above is refreshed on every
        // bind; the listener call only repeats the wiring done in onCreateViewHolder.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(this);
        }
    }
    @Override
    public int getItemCount() {
        return hospList == null ? 0 : hospList.size();
    }
    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            // Reports the adapter position captured at the row's last bind; for example, a row
            // bound at position 3 reports 3.
            mClickListener.OnItemClick((Integer) view.getTag());
        }
    }
    class MyViewHolder  extends RecyclerView.ViewHolder{
        public RelativeLayout mRlItem;
        public ImageView mIvHosplistPic;
        public TextView mTvHosplistName;
        public TextView mTvHosplistAddress;
        public View mViewLast;

       public MyViewHolder(@NonNull View itemView) {
            super(itemView);
           mRlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
           mIvHosplistPic = (ImageView) itemView.findViewById(R.id.iv_hosplist_pic);
           mTvHosplistName = (TextView) itemView.findViewById(R.id.tv_hosplist_name);
           mTvHosplistAddress = (TextView) itemView.findViewById(R.id.tv_hosplist_address);
           mViewLast = (View) itemView.findViewById(R.id.view_last);
        }
    }
    public interface OnItemClickListener{
      void OnItemClick(int position);
    }

    /**
     * Null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.mClickListener = itemClickListener;
    }
}
