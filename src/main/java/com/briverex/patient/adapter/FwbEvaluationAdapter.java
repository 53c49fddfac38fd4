/*
 * Binds a list of evaluation entries, each an author name and a content text, into rows inflated
 * from item_fwb_evl. The adapter has no click handling; each bind only copies the two strings into
 * the holder's text views. The list is the caller's reference, and a null list shows no rows.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.FwbEvaluationBean;
import com.briverex.widget.other.DefinedCircleView;
import com.briverex.patient.utils.StringTools;

import java.util.List;

public class FwbEvaluationAdapter extends RecyclerView.Adapter<FwbEvaluationAdapter.MyViewHolder> {
    private Context mContext;
    private List<FwbEvaluationBean.DataBean.ContentBean> mList;

    public FwbEvaluationAdapter(Context context, List<FwbEvaluationBean.DataBean.ContentBean> list) {
        this.mContext = context;
        mList = list;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fwb_evl, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Both values come from the same entry; the position is in range because RecyclerView
        // binds only indices below getItemCount.
        String content = mList.get(position).getContent();
        String name = mList.get(position).getName();

        // A field is only set when StringTools.hasNull accepts the value. Otherwise the view is
        // cleared, so a recycled holder does not keep the text it was last bound with.
        if (!StringTools.hasNull(content)) {
            holder.mEvaluationContentTv.setText(content);
        } else {
            holder.mEvaluationContentTv.setText("");
        }
        if (!StringTools.hasNull(name)) {
            holder.mEvaluationPeoNameTv.setText(name);
        } else {
            holder.mEvaluationPeoNameTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from being called without data.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the looked-up views so each bind reuses them instead of searching the item layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEvaluationPeoNameTv;
        private TextView mEvaluationContentTv;
        private DefinedCircleView mEvaluationPeoViewDv;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Called once from the constructor; the two text ids must exist in item_fwb_evl, since
         * onBindViewHolder uses those fields without null checks.
         */
        private void initView(View itemView) {
            mEvaluationPeoViewDv = itemView.findViewById(R.id.dv_evaluation_peo_view);
            mEvaluationPeoNameTv = itemView.findViewById(R.id.tv_evaluation_peo_name);
            mEvaluationContentTv = itemView.findViewById(R.id.tv_evaluation_content);
        }
    }
}
