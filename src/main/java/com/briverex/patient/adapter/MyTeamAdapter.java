/*
 * Shows team members as rows with a photo, a name, a job title, an expandable text of what they
 * are good at, and a call icon. The list is set once in the constructor. Tapping the call icon,
 * not the whole row, reports that row's position to the listener from setOnItemClickListener.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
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
    private List<MyTeamBean.DataBean.TeamBean> mList;
    private Context mContext;
    /**
     * May stay null; the call icon still gets this adapter as its click handler, and onClick then
     * does nothing.
     */
    private OnItemClickListener mClickListener;

    public MyTeamAdapter(Context mContext, List<MyTeamBean.DataBean.TeamBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_myteam, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyTeamBean.DataBean.TeamBean teamBean = mList.get(position);
        // Glide loads the photo when it is non-empty. Otherwise the head ImageView is cleared so a
        // recycled row does not keep the previous image.
        if (!TextUtils.isEmpty(teamBean.getPhoto())) {
            Glide.with(mContext).load(teamBean.getPhoto()).into(holder.myteamHeadIv);
        } else {
            Glide.with(mContext).load((String) null).into(holder.myteamHeadIv);
        }

        holder.myteamNameTv.setText(teamBean.getNames());
        // The text after each fixed label comes straight from getTitle or getIntro, so a null
        // value shows as null after the label.
        holder.myteamJobTv.setText("职务:  " + teamBean.getTitle());
        holder.myteamZhuzhiTv.setText("擅长:  " + teamBean.getIntro());
        // The handler is attached on every bind whether or not a listener is set, so a listener
        // added later works for rows already on screen.
        holder.myteamCallIv.setOnClickListener(this);
        // Tagging the icon with the position lets the single shared onClick tell rows apart, and a
        // recycled holder gets a fresh tag on each bind.
        holder.myteamCallIv.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.OnItemClick((Integer) v.getTag());
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView myteamHeadIv;
        private TextView myteamNameTv;
        private TextView myteamJobTv;
        /**
         * Looked up as an ExpandableTextView from the expandabletextview library, so the cast
         * fails if the layout uses another type for tv_teamdetail_zhuzhi.
         */
        private ExpandableTextView myteamZhuzhiTv;
        private ImageView myteamCallIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            myteamHeadIv = (ImageView) itemView.findViewById(R.id.iv_myteam_head);
            myteamNameTv = (TextView) itemView.findViewById(R.id.tv_myteam_name);
            myteamJobTv = (TextView) itemView.findViewById(R.id.tv_myteam_job);
            myteamZhuzhiTv = (ExpandableTextView) itemView.findViewById(R.id.tv_teamdetail_zhuzhi);
            myteamCallIv = (ImageView) itemView.findViewById(R.id.iv_myteam_call);
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
