/*
 * Lists CfmxBean entries, each as three labelled text lines: specification, name, and a
 * usage-and-dosage line built from several fields. The list is passed in at construction and never
 * replaced, and rows have no click handling.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.ZhenLiaoNoteWork;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private List<ZhenLiaoNoteWork.DataBean.CfListBean.CfmxBean> mList;
    private Context mContext;

    public MyAdapter(List<ZhenLiaoNoteWork.DataBean.CfListBean.CfmxBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_zl_notework, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, int position) {
        ZhenLiaoNoteWork.DataBean.CfListBean.CfmxBean cfmxBean = mList.get(position);
        holder.mGuigeTv.setText("规格: " + cfmxBean.getSpecifications());
        holder.mNameTv.setText("名称: " + cfmxBean.getNames());
        // Mx_yffl_name and Mx_pl_name are joined with " , ", then Mx_yl and Mx_yldw are appended
        // with no separator. For example, "oral", "twice daily", "10" and "mg" give "用法用量 : oral ,
        // twice daily , 10mg". A null field prints as the word null.
        holder.mYlTv.setText("用法用量 : " +
                cfmxBean.getMx_yffl_name() + " , " +
                cfmxBean.getMx_pl_name() + " , " +
                cfmxBean.getMx_yl() + cfmxBean.getMx_yldw());
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so the list passed to the constructor must be
        // non-null.
        return mList.size() == 0 ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTv;
        private TextView mGuigeTv;
        private TextView mYlTv;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mGuigeTv = (TextView) itemView.findViewById(R.id.tv_guige);
            mYlTv = (TextView) itemView.findViewById(R.id.tv_yl);
        }
    }
}
