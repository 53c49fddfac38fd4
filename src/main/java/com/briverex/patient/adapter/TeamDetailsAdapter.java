/*
 * Lists team members in a RecyclerView from a raw List whose elements are cast to
 * TeamDetail.DataBean.RowsBean at bind time. onCreateViewHolder inflates the member row and caches
 * its views in MyViewHolder, and onBindViewHolder picks an avatar, then sets the name, a title
 * line and an introduction. The list is fixed at construction and getItemCount reads its size
 * directly, so it must not be null.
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
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.briverex.patient.R;
import com.briverex.patient.bean.TeamDetail;
import com.briverex.patient.utils.StringTools;

import java.util.List;

public class TeamDetailsAdapter extends RecyclerView.Adapter<TeamDetailsAdapter.MyViewHolder> {

    private Context mContext;
    private List mList;
    /**
     * Holds the most recently created holder; onBindViewHolder works on the holder it is passed
     * instead.
     */
    private MyViewHolder myViewHolder;

    public TeamDetailsAdapter(Context context, List list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_detail, null);
        myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // An element of any other type throws ClassCastException here.
        TeamDetail.DataBean.RowsBean rowsBean = (TeamDetail.DataBean.RowsBean) mList.get(position);
        // Clear first so that a pending image request from the holder's earlier row cannot land on
        // this one.
        Glide.with(mContext).clear(holder.mTeamdetailHeadIv);
        if (!StringTools.hasNull((rowsBean.getPhoto()))) {
            // One fixed photo URL is not loaded; the avatar is chosen by sex instead, with "0" and
            // "1" each picking their own drawable and any other value picking the default one.
            if ("http://203.0.113.10:9060/appmain/app/zhaopian/xxxq.jpg".equals(rowsBean.getPhoto())) {
                if ("0".equals(rowsBean.getSex())) {
                    holder.mTeamdetailHeadIv.setBackgroundResource(R.drawable.nys_tx_image);
                } else if ("1".equals(rowsBean.getSex())) {
                    holder.mTeamdetailHeadIv.setBackgroundResource(R.drawable.ystx);
                } else {
                    holder.mTeamdetailHeadIv.setBackgroundResource(R.drawable.mrtx_image);
                }
            } else {
                Glide.with(mContext).load(rowsBean.getPhoto()).into(holder.mTeamdetailHeadIv);
            }
        } else {
            // A photo value that StringTools.hasNull flags also gets the default avatar.
            holder.mTeamdetailHeadIv.setBackgroundResource(R.drawable.mrtx_image);
        }
        holder.mTeamdetailNameTv.setText(rowsBean.getNames());
        // The title and introduction get fixed label prefixes; a null value prints as "null"
        // through string concatenation.
        holder.mDeamdetailHospnameTv.setText("职称:  " + rowsBean.getHnames());
        holder.mTeamdetailZhuzhiTv.setText("人员介绍:  " + rowsBean.getIntro());
    }

    @Override
    public int getItemCount() {
        return mList.size() == 0 ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * 头像
         */
        private ImageView mTeamdetailHeadIv;
        /**
         * 名字
         */
        private TextView mTeamdetailNameTv;
        /**
         * 职称
         */
        private TextView mDeamdetailHospnameTv;
        /**
         * 人员介绍
         */
        private ExpandableTextView mTeamdetailZhuzhiTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mTeamdetailHeadIv = (ImageView) itemView.findViewById(R.id.iv_teamdetail_head);
            mTeamdetailNameTv = (TextView) itemView.findViewById(R.id.tv_teamdetail_name);
            mDeamdetailHospnameTv = (TextView) itemView.findViewById(R.id.tv_deamdetail__hospname);
            mTeamdetailZhuzhiTv = (ExpandableTextView) itemView.findViewById(R.id.tv_teamdetail_zhuzhi);
        }
    }
}
