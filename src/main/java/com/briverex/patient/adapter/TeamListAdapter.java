/*
 * Shows a RecyclerView of teams with an avatar, name, member count and signed count, plus two
 * clickable text views. setList supplies the rows, and onCreateViewHolder inflates the row views
 * and caches them in ViewHolder. onBindViewHolder fills the views and wires the consult and detail
 * clicks to the two callback interfaces registered through setOnClickListener and
 * setOnItemClickListener. Listeners may be set before or after binding, because each click reads
 * the current field and does nothing when it is null.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.TeamBean;
import com.briverex.patient.utils.StringTools;

import java.util.List;

public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.ViewHolder> {
    private List<TeamBean.DataBean.RowsBean> rows;
    private TeamListAdapter.ViewHolder viewHolder;
    private Context mContext ;
    private String hospName=null;

    private List teamList;
    //回调来设置监听
    private OnItemClickListener mClickListener;
    private OnClickListener mOClickListener;

    private LayoutInflater mLayoutInflater;


    public TeamListAdapter(Context mContext) {
        this.mContext=mContext;
    }


    /**
     * Only stores the reference without calling notifyDataSetChanged, so the caller must trigger a
     * refresh for rows already on screen to change.
     */
    public void  setList(List teamList){
        rows=teamList;
    }


    @Override
    public TeamListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_list,parent,false);
        viewHolder=new TeamListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TeamListAdapter.ViewHolder holder, final int position) {

        TeamBean.DataBean.RowsBean bean = rows.get(position);

        // A blank source and one fixed URL both clear any pending load and show the default
        // avatar; any other value is loaded through Glide.
        if (StringTools.hasNull(bean.getTeam_src())) {
            Glide.with(mContext).clear(holder.iv);
            holder.iv.setBackgroundResource(R.drawable.mrtx_image);
        } else {
            if ("http://203.0.113.10:9060/appmain/app/zhaopian/xxxq.jpg".equals(bean.getTeam_src())) {
                Glide.with(mContext).clear(holder.iv);
                holder.iv.setBackgroundResource(R.drawable.mrtx_image);
            } else {
                Glide.with(mContext).load(bean.getTeam_src()).into(holder.iv);
            }
        }
        holder.tv_name.setText(bean.getTeam_mc());
        // Counts are concatenated exactly as given, so a tnum of 5 shows "团队人数5人".
        holder.tv_num.setText("团队人数"+bean.getTnum()+"人");

        holder.mTeamdetailNumTv.setText("签约: "+bean.getPhnum()+" 人");

        holder.itemView.setTag(position);

        holder.tv_consult.setTag(position);
        // Each bind installs new listeners that capture this bind's position, so a recycled holder
        // reports the position from its latest bind.
        holder.tv_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOClickListener !=null){
                    mOClickListener.onClick(position);
                }
            }
        });

        holder.tv_tdxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener !=null){
                    mClickListener.OnItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Stays zero until setList is called with a non-null list.
        return rows ==null?0: rows.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        //团队头像
        ImageView iv;
        TextView tv_name;
        TextView tv_num;
        TextView tv_consult;
        TextView tv_tdxq;
        TextView tv_hosp;
        TextView mTeamdetailNumTv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_team_list);
            tv_name = itemView.findViewById(R.id.tv_teamlist_name);
            tv_num = itemView.findViewById(R.id.tv_teamlist_num);
            tv_consult=itemView.findViewById(R.id.tv_teamlist_consult);
            tv_tdxq=itemView.findViewById(R.id.tv_tdxq);
            mTeamdetailNumTv = itemView.findViewById(R.id.tv_teamdetail_num);
        }
    }


    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }
    /**
     * Callback for the detail view tv_tdxq, which receives the position captured when the row was
     * bound.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnClickListener(OnClickListener clickListener){
        mOClickListener=clickListener;
    }
    /**
     * Callback for the consult view, which receives the position captured when the row was bound.
     */
    public interface OnClickListener{
        void onClick(int position);
    }
}
