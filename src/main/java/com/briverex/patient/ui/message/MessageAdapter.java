package com.briverex.patient.ui.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.briverex.patient.R;
import com.briverex.patient.bean.MessageListBean;

import java.util.List;

/**
 * Binds the message session list. Each row shows the sender, latest message, date, avatar and an
 * unread badge.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyMessageViewHolder> {

    private List<MessageListBean.ListBean> mList;

    @NonNull
    @Override
    public MyMessageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message, viewGroup, false);
        return new MyMessageViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull MyMessageViewHolder holder, int position) {

        // Only non-empty values are written. An empty value leaves the view as inflated, or as
        // last bound by a recycled row.
        String last_message_content = mList.get(position).last_message_content;
        String sender_name = mList.get(position).sender_name;
        String sender_avatar_url = mList.get(position).sender_avatar_url;
        String last_message_date = mList.get(position).last_message_date;
        String unread_count = mList.get(position).unread_count;

        if (!TextUtils.isEmpty(last_message_content)) {
            holder.mTitleTv.setText(last_message_content);
        }

        if (!TextUtils.isEmpty(sender_name)) {
            holder.mTypeTv.setText(sender_name);
        }

        if (!TextUtils.isEmpty(sender_avatar_url)) {
            Glide.with(holder.mIconIv)
                    .load(sender_avatar_url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.mIconIv);
        }

        if (!TextUtils.isEmpty(last_message_date)) {
            holder.mDateTv.setText(last_message_date);
        }

        // The badge hides for null, empty or exactly "0". Any other string, such as "00", is shown
        // as is.
        if (TextUtils.isEmpty(unread_count) || "0".equals(unread_count)) {
            holder.mTotalTv.setVisibility(View.GONE);
        } else {
            holder.mTotalTv.setVisibility(View.VISIBLE);
            holder.mTotalTv.setText(unread_count);
        }

    }

    @Override
    public int getItemCount() {
        // This is zero until setList supplies a list, so the view can attach before data arrives.
        return mList == null ? 0 : mList.size();
    }

    public class MyMessageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIconIv;
        private TextView mTypeTv, mTitleTv, mDateTv, mTotalTv;

        public MyMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mIconIv = itemView.findViewById(R.id.ivIcon);
            mTypeTv = itemView.findViewById(R.id.tvName);
            mDateTv = itemView.findViewById(R.id.tvDate);
            mTitleTv = itemView.findViewById(R.id.tvTitle);
            mTotalTv = itemView.findViewById(R.id.tvCount);

        }
    }

    public void setList(List<MessageListBean.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object last passed to setList, which its caller also holds. setList
     * must have run first.
     */
    public void addList(List<MessageListBean.ListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public MessageListBean.ListBean getItem(int position) {
        return mList.get(position);
    }
}
