/*
 * Shows comment entries in RecyclerView rows inflated from item_fwb_comment, putting each entry's
 * name and content text into two TextViews. The string given at construction picks the mode:
 * "more" shows every entry and reveals each bound row's view_last element, while any other value,
 * null included, limits the list to a single preview row. The list is held by reference and the
 * adapter has no setter, so a caller that changes it must notify the adapter itself.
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
import com.briverex.patient.bean.CommentBean;
import com.briverex.widget.other.DefinedCircleView;

import java.util.List;

/**
 * <desc> 评论的适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    private Context mContext;
    private List<CommentBean.DataBean.ContentBean> mList;
    private String tag;
    /**
     * The tag is only ever compared as "more".equals(tag), so null is accepted and selects preview
     * mode.
     */
    public CommentAdapter(Context context, List<CommentBean.DataBean.ContentBean> list, String more) {
        this.mContext = context;
        this.mList = list;
        this.tag = more;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // while leaving it to RecyclerView to attach the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fwb_comment, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mEvaluationPeoNameTv.setText(mList.get(position).getName());
        holder.mEvaluationContentTv.setText(mList.get(position).getContent());
        // Visibility is only ever set to VISIBLE here; outside "more" mode view_last keeps
        // whatever visibility the inflated layout gives it.
        if ("more".equals(tag)) {
            holder.viewLast.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Preview mode reports at most 1 row, and 0 for an empty list.
        // A null list gives 0 in both modes.
        int size = 0;
        if ("more".equals(tag)) {
            if (mList != null) {
                size = mList.size();
            }
        } else {
            if (mList != null) {
                size = Math.min(1, mList.size());
            }
        }
        return size;
    }

    /**
     * The row's views are looked up once when the holder is created, so binding does no
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private DefinedCircleView mEvaluationPeoViewDv;
        private TextView mEvaluationPeoNameTv;
        private TextView mEvaluationContentTv;
        private View viewLast ;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mEvaluationPeoViewDv = itemView.findViewById(R.id.dv_evaluation_peo_view);
            mEvaluationPeoNameTv = itemView.findViewById(R.id.tv_evaluation_peo_name);
            mEvaluationContentTv = itemView.findViewById(R.id.tv_evaluation_content);
            viewLast = itemView.findViewById(R.id.view_last);
        }
    }
}
