/*
 * Lists recommended news items with a title, a date and a Glide-loaded picture, and reports taps
 * by row position. Data enters through setList, which only stores the reference, so the caller
 * must call a notify method afterwards for the RecyclerView to show it. Binding sets the item's
 * tag and click listener only while a listener is present, and onClick hands the tag back through
 * OnItemClickListener.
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
import com.bumptech.glide.request.RequestOptions;
import com.briverex.patient.R;
import com.briverex.patient.bean.HomeTuijianBean;

import java.util.List;

public class HomeTuijianAdapter extends RecyclerView.Adapter<HomeTuijianAdapter.HomeTuijianViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<HomeTuijianBean.DataBean.BodyBean> mList;

    public HomeTuijianAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the list without notifying the RecyclerView; callers follow it with
     * notifyDataSetChanged or a finer notify call.
     */
    public void setList(List<HomeTuijianBean.DataBean.BodyBean> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public HomeTuijianViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zixun, parent, false);
        HomeTuijianViewHolder homeTuijianViewHolder = new HomeTuijianViewHolder(view);
        return homeTuijianViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeTuijianViewHolder holder, int position) {
        HomeTuijianBean.DataBean.BodyBean bodyBean = mList.get(position);
        holder.mHomeTitleTv.setText(bodyBean.getNames());
        // A failed load leaves pic_news_placeholder in the image view.
        Glide.with(mContext).load(Uri.parse(bodyBean.getNsrc())).apply(new RequestOptions().error(R.drawable.pic_news_placeholder)).into(holder.mHomeMessageIv);
        holder.mHomeMessageTimeTv.setText(bodyBean.getNdate());
        // Because both are set only while a listener exists, rows bound before
        // setOnItemClickListener stay untappable until they are rebound.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // No null check here: setList must have supplied a list before the adapter is attached and
        // laid out.
        return mList.size();
    }

    //点击事件
    private OnItemClickListener mClickListener;

    @Override
    public void onClick(View v) {
        // The null check lets the listener be cleared after binding without taps failing; the tag
        // unboxes to the position set at bind.
        if (mClickListener != null) {
            mClickListener.OnItemClick((int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    class HomeTuijianViewHolder extends RecyclerView.ViewHolder {
        private ImageView mHomeMessageIv;
        private TextView mHomeTitleTv;
        private TextView mHomeMessageTimeTv;

        public HomeTuijianViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * These ids belong to item_zixun, the layout inflated in onCreateViewHolder.
         */
        private void initView(@NonNull View itemView) {
            mHomeMessageIv = itemView.findViewById(R.id.iv_message);
            mHomeTitleTv = itemView.findViewById(R.id.tv_title);
            mHomeMessageTimeTv = itemView.findViewById(R.id.tv_message_time);

        }
    }
}
