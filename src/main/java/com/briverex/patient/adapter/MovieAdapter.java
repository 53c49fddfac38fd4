/*
 * Shows video entries as rows with a cover picture and a title, using the item_movie layout. The
 * list is fixed at construction, and there is no method to replace it. Glide loads each cover and
 * shows pic_video_placeholder if the load fails. A tap reports the row position stored as the row
 * view's tag to the listener set with setOnItemClickListener.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briverex.patient.R;
import com.briverex.patient.bean.MovieHotNews;

import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MyMovieViewHolder> implements View.OnClickListener {
    Context mContext;
    List<MovieHotNews.DataBean.VideoBean.BodyBeanX> mList;
    private OnItemClickListener mClickListener;

    /**
     * mList may be null, in which case getItemCount reports no rows.
     */
    public MovieAdapter(Context context, List<MovieHotNews.DataBean.VideoBean.BodyBeanX> mList) {
        mContext = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyMovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_movie, null);
        MyMovieViewHolder myViewHolder = new MyMovieViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyMovieViewHolder holder, int position) {
        holder.mMovieTitleTv.setText(mList.get(position).getNames());
        // The error drawable replaces the cover only when the load itself fails.
        Glide.with(mContext).load(mList.get(position).getNsrc())
                .apply(new RequestOptions().error(R.drawable.pic_video_placeholder))
                .into(holder.mVideoFmIv);
        // The click handler and tag are attached only when a listener already exists at bind time,
        // so register it before rows are bound.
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
        if (mClickListener!=null){
            mClickListener.OnItemClick((Integer) v.getTag());
        }
    }

    /**
     * Caches one row's views once per holder, so binding does not search the view tree again.
     */
    class MyMovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView mVideoFmIv;
        public ImageView mPlayMovieIv;
        public TextView mMovieTitleTv;

        public MyMovieViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mVideoFmIv = (ImageView) itemView.findViewById(R.id.iv_video_fm);
            mPlayMovieIv = (ImageView) itemView.findViewById(R.id.iv_play_movie);
            mMovieTitleTv = (TextView) itemView.findViewById(R.id.tv_movie_title);
        }
    }
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }
    public interface OnItemClickListener{
        void OnItemClick(int position);
    }
}
