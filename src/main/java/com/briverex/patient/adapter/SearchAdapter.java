/*
 * Shows vaccination-site search results, one row per site with its name and address. setData
 * replaces the list and redraws, and onBindViewHolder hides the divider on the last row. Each row
 * stores its position in its tag, and the adapter's onClick forwards that position to the listener
 * from setOnItemClickListener.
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

/**
 * 用于接种点的搜索结果显示
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Null until a non-null list reaches setData; getItemCount reports zero rows meanwhile.
     */
    private List<VaccineHospitalListBean.DataBean.RowsBean> hospList;

    private OnItemClickListener mClickListener; //内部点击事件

    public SearchAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<VaccineHospitalListBean.DataBean.RowsBean> mDatas) {
        // A null argument keeps the previous list but still redraws.
        if (mDatas != null) {
            hospList = mDatas;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.activity_vaccine_hospital_list_item, parent, false);

        MyViewHolder holder = new MyViewHolder(view);

        // Attached to every row at creation, whether or not a listener is set; onClick checks for
        // one at tap time.
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mTvHosplistName.setText(hospList.get(position).getHospitalname());
        holder.mTvHosplistAddress.setText(hospList.get(position).getHospitaladdr());
        // Both branches set visibility, so a recycled row does not keep a hidden divider. With 3
        // sites, only position 2 hides it.
        if (position == hospList.size() - 1) {
            holder.mViewLast.setVisibility(View.GONE);
        } else {
            holder.mViewLast.setVisibility(View.VISIBLE);
        }
        //内部点击事件
        holder.itemView.setTag(position);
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
            // The tag holds the position from the row's latest bind, unboxed from Integer.
            mClickListener.OnItemClick((int) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRlItem;
        private ImageView mIvHosplistPic;
        private TextView mTvHosplistName;
        private TextView mTvHosplistAddress;
        private View mViewLast;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            mIvHosplistPic = (ImageView) itemView.findViewById(R.id.iv_hosplist_pic);
            mTvHosplistName = (TextView) itemView.findViewById(R.id.tv_hosplist_name);
            mTvHosplistAddress = (TextView) itemView.findViewById(R.id.tv_hosplist_address);
            mViewLast = (View) itemView.findViewById(R.id.view_last);
        }
    }


}
