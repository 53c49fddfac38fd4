package com.briverex.patient.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.MessageListBean;

import java.util.List;

/**
 * Message category list with icon, name, latest content, date and an unread count badge.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyMessageViewHolder> {

    private List<MessageListBean.DataBean> mList;



    @NonNull
    @Override
    public MyMessageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message, viewGroup, false);
        MyMessageViewHolder myMessageViewHolder = new MyMessageViewHolder(view);
        return myMessageViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyMessageViewHolder myMessageViewHolder, final int position) {
        String content = mList.get(position).getContent();
        String name = mList.get(position).getName();
        String icon = mList.get(position).getIcon();
        String createdate = mList.get(position).getCreatedate();
        String messagenum = mList.get(position).getMessagenum();
        // Text and icon are written only when the value is non-empty.
        if (!TextUtils.isEmpty(content)) {
            myMessageViewHolder.mTitleTv.setText(content);
        }
        if (!TextUtils.isEmpty(name)) {
            myMessageViewHolder.mTypeTv.setText(name);
        }

        if (!TextUtils.isEmpty(icon)) {
            // Glide.with(view) ties the load to that view, so a later load into the same view
            // replaces it.
            Glide.with(myMessageViewHolder.mIconIv).load(icon).into(myMessageViewHolder.mIconIv);
        }
        if (!TextUtils.isEmpty(createdate)) {
            myMessageViewHolder.mDateTv.setText(createdate);

        }
        // The badge shows for a non-empty count other than "0": "3" shows 3, while "0" or "" hides
        // it. Both branches set visibility, so a recycled holder keeps no old badge.
        if (!TextUtils.isEmpty(messagenum)&&!"0".equals(messagenum)){
            myMessageViewHolder.mTotalTv.setVisibility(View.VISIBLE);
            myMessageViewHolder.mTotalTv.setText(messagenum);

        } else {
            myMessageViewHolder.mTotalTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is zero until setList is called.
        return mList == null ? 0 : mList.size();
    }
    public void setList(List<MessageListBean.DataBean> data){
        mList = data;
        notifyDataSetChanged();
    }
    /**
     * Position must lie within the current list. This throws before setList has supplied one.
     */
    public MessageListBean.DataBean getItem(int position){
        return mList.get(position);
    }

    public class MyMessageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIconIv;
        private TextView mTypeTv;
        private TextView mDateTv;
        private TextView mTitleTv;
        private TextView mTotalTv;

        public MyMessageViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(@NonNull View view) {
            mIconIv = view.findViewById(R.id.ivIcon);
            mTypeTv = view.findViewById(R.id.tvName);
            mDateTv = view.findViewById(R.id.tvTime);
            mTitleTv = view.findViewById(R.id.tvContent);
            mTotalTv = view.findViewById(R.id.tvCount);
        }
    }
}
