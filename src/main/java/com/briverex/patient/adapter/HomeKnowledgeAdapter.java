/*
 * Lists knowledge articles, each with a title, a date and a picture loaded by Glide, and reports
 * taps by row position. The host creates the adapter with an Activity, then supplies data through
 * setList, which also asks the RecyclerView to redraw. Tap handling is wired during binding only
 * while a listener is present, so setOnItemClickListener should be called before rows are bound.
 */
package com.briverex.patient.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briverex.patient.R;
import com.briverex.patient.bean.KnowledgeInfo;

import java.util.List;

public class HomeKnowledgeAdapter extends RecyclerView.Adapter<HomeKnowledgeAdapter.HomeAdapterViewHolder> implements View.OnClickListener {
    private List<KnowledgeInfo.DataBean.BodyBean> mList;
    private Activity activity;

    public HomeKnowledgeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes a raw List and stores it unchecked; its elements must be
     * KnowledgeInfo.DataBean.BodyBean, or onBindViewHolder throws ClassCastException when it reads
     * them.
     */
    public void setList(List list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public HomeAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_knowledge, parent, false);
        HomeAdapterViewHolder homeAdapterViewHolder = new HomeAdapterViewHolder(view);
        return homeAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAdapterViewHolder holder, int position) {
        KnowledgeInfo.DataBean.BodyBean bodyBean = mList.get(position);
        holder.mTitleTv.setText(bodyBean.getNames());
        // Glide.with(activity) ties the request to the Activity's lifecycle; a failed load shows
        // pic_message instead.
        Glide.with(activity).load(Uri.parse(bodyBean.getNsrc())).apply(new RequestOptions().error(R.drawable.pic_message)).into(holder.mMessageIv);
        holder.mMessageTimeTv.setText(bodyBean.getNdate());

        // Rows bound while mClickListener is null get neither a click listener nor a tag, and stay
        // untappable until they are bound again.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check, so setList must have been given a list before the RecyclerView
        // asks for the count.
        return mList.size();
    }

    class HomeAdapterViewHolder extends RecyclerView.ViewHolder {
        private ImageView mMessageIv;
        private TextView mTitleTv;
        private TextView mMessageTimeTv;

        public HomeAdapterViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mMessageIv = itemView.findViewById(R.id.iv_message_sc);
            mTitleTv = itemView.findViewById(R.id.tv_title_sc);
            mMessageTimeTv = itemView.findViewById(R.id.tv_message_time_sc);
        }
    }


    //点击事件
    private OnItemClickListener mClickListener;

    @Override
    public void onClick(View v) {
        // Reached only from item views wired in onBindViewHolder, which happens while a listener
        // is set; the tag unboxes to that row's position.
        mClickListener.OnItemClick((int) v.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

}
