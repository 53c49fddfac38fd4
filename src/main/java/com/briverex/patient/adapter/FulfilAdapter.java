/*
 * Lists item_fulfil rows that show an entry's getXm_mc as the name and "getXmcs/getSycs" as a
 * count. The adapter itself is the click listener for its rows: each bind stores the row's
 * position as an Integer tag, and onClick reads that tag back and passes it to the registered
 * OnItemClickListener. With no listener registered, clicks do nothing.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.FulfilInfo;

import java.util.List;

public class FulfilAdapter extends RecyclerView.Adapter<FulfilAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<FulfilInfo.DataBean.RowsBean> rows;
    private OnItemClickListener mClickListener;

    public FulfilAdapter(Context mContext, List<FulfilInfo.DataBean.RowsBean> rows){
        this.mContext=mContext;
        this.rows=rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_fulfil,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        // Setting the listener on every created row lets clicks reach onClick even when the
        // callback is registered after rows were bound; onClick itself checks for null.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FulfilInfo.DataBean.RowsBean bean=rows.get(position);
        holder.tvName.setText(bean.getXm_mc());
        // Example: 3 and 10 display as "3/10".
        holder.tvExecuted.setText(bean.getXmcs()+"/"+bean.getSycs());
        // The tag has to be refreshed on every bind because holders move between positions, and
        // this tag is the value that onClick reports.
        holder.itemView.setTag(position);
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {

        return rows==null?0:rows.size();
    }

    @Override
    public void onClick(View view){
        if (mClickListener!=null){
            // The cast unboxes the Integer tag set in onBindViewHolder, so only row views tagged
            // there may use this listener.
            mClickListener.OnItemClick((Integer)view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener){
        mClickListener = clickListener;
    }

    public interface OnItemClickListener{
        void OnItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView tvName;
        TextView tvExecuted;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tv_item_fulfil_name);
            tvExecuted=itemView.findViewById(R.id.tv_item_fulfil_executed);

        }
    }
}
