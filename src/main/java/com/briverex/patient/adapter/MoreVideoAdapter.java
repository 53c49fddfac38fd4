/*
 * Shows a list of videos, one row per BodyBeanX, with a title, a date and a thumbnail loaded by
 * Glide into the item_more_video layout. setList swaps in a new list and redraws all rows, and
 * setOnItemClickListener registers the callback declared in this class. Each bound row carries its
 * position as the view tag, which onClick turns back into the index passed to the callback.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.MovieHotNews;

import java.util.List;

public class MoreVideoAdapter extends RecyclerView.Adapter<MoreVideoAdapter.MyMovieViewHolder> implements View.OnClickListener {
    /**
     * Used both to inflate rows and as the context for Glide requests.
     */
    Context mContext;
    List<MovieHotNews.DataBean.VideoBean.BodyBeanX> mList;
    private OnItemClickListener mClickListener;

    public MoreVideoAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public MyMovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_video, parent, false);
        MyMovieViewHolder myViewHolder = new MyMovieViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyMovieViewHolder holder, int position) {
        holder.mTitleTv.setText(mList.get(position).getNames());
        Glide.with(mContext).load(mList.get(position).getNsrc()).into(holder.mMessageIv);
        holder.mMessageTimeTv.setText(mList.get(position).getNdate());
        // Rows get a click handler only if the listener was set before they were bound; rows bound
        // earlier get it on their next bind.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            // The cast relies on the tag being the Integer set in onBindViewHolder, so the index
            // is the bound position rather than a fresh lookup.
            mClickListener.OnItemClick((Integer) v.getTag());
        }
    }

    class MyMovieViewHolder extends RecyclerView.ViewHolder {

        private ImageView mMessageIv;
        private TextView mTitleTv;
        private TextView mMessageTimeTv;
        private ImageView mIv_play_movie;

        public MyMovieViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mMessageIv = (ImageView) itemView.findViewById(R.id.iv_message);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            mMessageTimeTv = (TextView) itemView.findViewById(R.id.tv_message_time);
        }
    }

    /**
     * Stores the caller's list object itself, so later changes to that list appear only after
     * another notify call. notifyDataSetChanged redraws every row.
     */
    public void setList(List<MovieHotNews.DataBean.VideoBean.BodyBeanX> row) {
        mList = row;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
