/*
 * Binds a list of team members to RecyclerView rows. Each row shows a photo loaded by Glide, a
 * name, and the title and intro after fixed label prefixes. The call icon in each row holds its
 * adapter position as a view tag. The adapter is the icon's click listener, so it reads that tag
 * back and passes it to the registered OnItemClickListener.
 */
package com.briverex.patient.ui.myteam;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.briverex.patient.R;
import com.briverex.patient.bean.MyTeamBean;

import java.util.List;

public class MyTeamAdapter extends RecyclerView.Adapter<MyTeamAdapter.MyViewHolder> implements View.OnClickListener {


    private Context mContext;
    private List<MyTeamBean.DataBean.TeamBean> mList;
    private OnItemClickListener mClickListener;

    /**
     * Keeps the caller's list itself, so changes to it show once the caller notifies the adapter;
     * a null list gives zero rows.
     */
    public MyTeamAdapter(Context context, List<MyTeamBean.DataBean.TeamBean> mDatas) {
        this.mContext = context;
        this.mList = mDatas;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_myteam,null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MyTeamBean.DataBean.TeamBean teamBean = mList.get(position);
        // Glide loads the photo when it is non-empty. Otherwise the head ImageView is cleared so a
        // recycled row does not keep the previous image.
        if (!TextUtils.isEmpty(teamBean.getPhoto())) {
            Glide.with(mContext).load(teamBean.getPhoto()).into(holder.myteamHeadIv);
        } else {
            Glide.with(mContext).load((String) null).into(holder.myteamHeadIv);
        }

        holder.myteamNameTv.setText(teamBean.getNames());
        holder.myteamJobTv.setText("职务:  " + teamBean.getTitle());
        holder.myteamZhuzhiTv.setText("个人简介:  " + teamBean.getIntro());

        // The position goes in the tag because one listener, the adapter itself, serves every row;
        // onClick reads it back with an Integer cast.
        holder.myteamCallIv.setOnClickListener(this);
        holder.myteamCallIv.setTag(position);

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        // When no listener is registered, call-icon taps do nothing.
        if (mClickListener != null) {
            mClickListener.OnItemClick((Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Receives the position of the row whose call icon was tapped, e.g. 2 for the third row.
     */
    public interface OnItemClickListener {
        void OnItemClick(int pos);
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView myteamHeadIv;
        private TextView myteamNameTv;
        private TextView myteamJobTv;
        /**
         * The intro uses an ExpandableTextView, so long text can be collapsed and expanded inside
         * the row.
         */
        private ExpandableTextView myteamZhuzhiTv;
        private ImageView myteamCallIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            myteamHeadIv = itemView.findViewById(R.id.iv_myteam_head);
            myteamNameTv = itemView.findViewById(R.id.tv_myteam_name);
            myteamJobTv = itemView.findViewById(R.id.tv_myteam_job);
            myteamZhuzhiTv = itemView.findViewById(R.id.tv_teamdetail_zhuzhi);
            myteamCallIv = itemView.findViewById(R.id.iv_myteam_call);

        }
    }
}
