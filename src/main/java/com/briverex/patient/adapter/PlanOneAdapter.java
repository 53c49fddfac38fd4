/*
 * Shows service packages with a name, signing count, description and image, and lets at most one
 * be chosen through its checkbox. Checking a row clears the map and stores only that position,
 * then rebinds the list so the previous row's box turns off. Each change, including one made while
 * binding, is passed to the registered listener with the current map and checkedPosition. Until
 * setData runs the list is null and getItemCount reports zero.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.ServicePackageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanOneAdapter extends RecyclerView.Adapter<PlanOneAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MyItemClickListener onMyItemClickItem;
    private List<ServicePackageBean.DataBean.RowsBean> mDatas;

    /**
     * Holds at most one key, the chosen position, with value true.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Last position checked; unchecking does not reset it.
     */
    private int checkedPosition = -1;
    /**
     * Raised while binding so setChecked there skips notifyDataSetChanged.
     */
    private boolean onBind;

    public PlanOneAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The selection map is kept, so a chosen index carries over to the new list.
     */
    public void setData(List<ServicePackageBean.DataBean.RowsBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.activity_service_play_one_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlanOneAdapter.MyViewHolder holder, final int position) {
        holder.mTvChooseServiceName.setText(mDatas.get(position).getQy_mc());
        // Wraps the signing count in fixed label and unit text.
        holder.mTvSigningNum.setText("已签约:" + mDatas.get(position).getNum() + "人");
        holder.mTvServiceContent.setText(mDatas.get(position).getFwbmx());
        Glide.with(mContext).load(mDatas.get(position).getMz_src()).into(holder.mIvServiceImage);
        holder.mCbServiceChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Example: with 2 chosen, checking 5 leaves the map holding only 5; the
                    // refresh rebinds row 2 with its box off, which calls this listener again with
                    // false and a remove that changes nothing.
                    map.clear();
                    map.put(position, true);
                    checkedPosition = position;
                } else {
                    // After unchecking, the callback gets an empty map while checkedPosition still
                    // names this row.
                    map.remove(position);
                }
                if (!onBind) {
                    notifyDataSetChanged();
                }
                // Runs whether or not onBind is set, so a rebind that flips a box also reaches the
                // listener.
                if (onMyItemClickItem != null) {
                    onMyItemClickItem.onItemClick(buttonView, isChecked, map, checkedPosition);
                }
            }
        });
        onBind = true;
        if (map != null && map.containsKey(position)) {
            holder.mCbServiceChoose.setChecked(true);
        } else {
            holder.mCbServiceChoose.setChecked(false);
        }
        onBind = false;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        onMyItemClickItem = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(CompoundButton buttonView, boolean isChecked, Map<Integer, Boolean> map, int checkedPosition);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvChooseServiceName;
        private ImageView mIvServiceImage;
        private TextView mTvServiceContent;
        private TextView mTvSigningNum;
        private CheckBox mCbServiceChoose;
        private LinearLayout mLlItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            mLlItem = itemView.findViewById(R.id.ll_item);
            mCbServiceChoose = itemView.findViewById(R.id.cb_service_choose);
            mTvChooseServiceName = itemView.findViewById(R.id.tv_choose_service_name);
            mIvServiceImage = itemView.findViewById(R.id.iv_service_image);
            mTvServiceContent = itemView.findViewById(R.id.tv_service_content);
            mTvSigningNum = itemView.findViewById(R.id.tv_signing_num);

        }
    }
}
