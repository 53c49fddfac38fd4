/*
 * Shows a list of recommended health articles, one row per BodyBean, with a title, a date and a
 * picture loaded by Glide into the item_zixun layout. The caller passes rows in through setList,
 * which replaces the whole list and redraws every row, and registers a click callback through
 * setOnItemClickListener. Binding stores each row's position as the row view's tag, and onClick
 * reads that tag back to report which row was tapped. The callback type used is the one declared
 * in HomeTuijianAdapter, not the interface nested here.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.HomeTuijianBean;

import java.util.List;

public class MoreHealthKnow extends RecyclerView.Adapter<MoreHealthKnow.MoreViewHolder> implements View.OnClickListener {
    /**
     * Null until setOnItemClickListener is called; while it is null, bound rows get no click
     * handler.
     */
    private HomeTuijianAdapter.OnItemClickListener mClickListener;
    private List<HomeTuijianBean.DataBean.BodyBean> mList;
    private Context mContext;

    public MoreHealthKnow(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public MoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zixun, parent, false);
        return new MoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreViewHolder holder, int position) {
        HomeTuijianBean.DataBean.BodyBean bodyBean = mList.get(position);
        holder.mHomeTitleTv.setText(bodyBean.getNames());
        // getNsrc must return a non-null string, because Uri.parse throws NullPointerException on
        // null.
        Glide.with(mContext).load(Uri.parse(bodyBean.getNsrc())).into(holder.mHomeMessageIv);
        holder.mHomeMessageTimeTv.setText(bodyBean.getNdate());
        // The handler is attached only at bind time, so the listener should be set before setList;
        // rows already on screen get it only when they are bound again.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setList the list is null, which counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            // The tag is the Integer boxed from position in onBindViewHolder, so the callback
            // receives the position the row had when it was last bound.
            mClickListener.OnItemClick((Integer) v.getTag());
        }
    }


    public class MoreViewHolder extends RecyclerView.ViewHolder {

        private ImageView mHomeMessageIv;
        private TextView mHomeTitleTv;
        private TextView mHomeMessageTimeTv;

        public MoreViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mHomeMessageIv = (ImageView) itemView.findViewById(R.id.iv_message);
            mHomeTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            mHomeMessageTimeTv = (TextView) itemView.findViewById(R.id.tv_message_time);
        }
    }

    public void setList(List<HomeTuijianBean.DataBean.BodyBean> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(HomeTuijianAdapter.OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

}
