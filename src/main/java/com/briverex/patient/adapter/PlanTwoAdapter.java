/*
 * Shows service packages with name, signing count, description and image, and lets any number be
 * checked, keeping checked positions in seleList. The adapter serves as the listener for every
 * checkbox, finding the row through the tag set during binding, and reports each change with the
 * whole selection. A tap on the package area is reported separately through onOutItemClick with
 * the bound position.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.ServicePackageBean;

import java.util.List;

public class PlanTwoAdapter extends RecyclerView.Adapter<PlanTwoAdapter.MyViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ServicePackageBean.DataBean.RowsBean> mDatas;
    private OnItemClickListener onItemClickListener;
    /**
     * Keys are checked positions with value true; unchecked ones are deleted, so size() gives the
     * number checked.
     */
    private SparseBooleanArray seleList = new SparseBooleanArray();

    public PlanTwoAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * seleList is kept, so checked indices carry over to the new list.
     */
    public void setData(List<ServicePackageBean.DataBean.RowsBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.activity_service_play_two_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.mTvChooseServiceName.setText(mDatas.get(position).getQy_mc());
        // Wraps the signing count in fixed label and unit text.
        holder.mTvSigningNum.setText("已签约:" + mDatas.get(position).getNum() + "人");
        holder.mTvServiceContent.setText(mDatas.get(position).getFwbmx());
        Glide.with(mContext).load(mDatas.get(position).getMz_src()).into(holder.mIvServiceImage);
        // Set before setChecked so a callback fired by this bind reads the row's new position.
        holder.mCheckBox.setTag(position);
        // Only attached when a listener is registered; otherwise taps do not update seleList.
        if (onItemClickListener != null) {
            holder.mCheckBox.setOnCheckedChangeListener(this);
        }
        // On a recycled holder whose box state differs, this fires onCheckedChanged during
        // binding, which updates seleList and calls the listener.
        holder.mCheckBox.setChecked(seleList.get(position, false));
        // The click handler captures the position at bind time and is separate from the checkbox.
        holder.mRLSerPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onOutItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a list.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int posi = (int) buttonView.getTag();
        if (isChecked) {
            seleList.put(posi, true);
        } else {
            seleList.delete(posi);
        }
        if (onItemClickListener != null) {
            // Passes the live array, so the receiver sees later changes too.
            onItemClickListener.onItemClick(buttonView, posi, seleList);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * onItemClick reports checkbox changes; onOutItemClick reports taps on the package area.
     */
    public interface OnItemClickListener {
        void onItemClick(CompoundButton buttonView, int position, SparseBooleanArray selected);

        void onOutItemClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvChooseServiceName;
        private ImageView mIvServiceImage;
        private TextView mTvServiceContent;
        private TextView mTvSigningNum;
        private CheckBox mCheckBox;
        private RelativeLayout mRLSerPackage;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRLSerPackage = itemView.findViewById(R.id.rl_service_package);
            mCheckBox = itemView.findViewById(R.id.cb_service_choose_two);
            mTvChooseServiceName = itemView.findViewById(R.id.tv_choose_service_name_two);
            mIvServiceImage = itemView.findViewById(R.id.iv_service_image_two);
            mTvServiceContent = itemView.findViewById(R.id.tv_service_content_two);
            mTvSigningNum = itemView.findViewById(R.id.tv_signing_num_two);
        }
    }
}
