/*
 * Lists service records with an institution, a service item, a team, a time and an evaluation
 * label. setmList replaces the list and redraws. Row binding is written in whenBindViewHolder, an
 * override of a method from GoodBaseAdapter. Each text field shows its labeled value, or a
 * fallback when the value is null or empty.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.SerViceEvaluationBean;

import java.util.List;

public class ServiceConfrimAdapter extends GoodBaseAdapter<ServiceConfrimAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference from setmList; null gives zero rows.
     */
    private List<SerViceEvaluationBean.DataBean> mList;

    public ServiceConfrimAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setmList(List<SerViceEvaluationBean.DataBean> mList) {
        this.mList = mList;
        // Redraws all rows, since the new list may differ in size and content.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_confrim, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        SerViceEvaluationBean.DataBean dateBean = mList.get(position);
        // Every field below sets text in both branches, so a recycled row cannot keep
        // another record's text.
        String item_hosp_name = dateBean.getItem_hosp_name();//机构名称
        String xm_mc = dateBean.getXm_mc();//服务项目名称
        String item_name = dateBean.getItem_name();//服务团队
        String times = dateBean.getTimes();//服务时间
        String ifqr = dateBean.getIfqr();//是否评价  0代表未评价， 1代表已评价
        // Null or empty ifqr clears the evaluation text. "0" shows 评价; any other
        // non-empty value shows 已评价.
        if (!TextUtils.isEmpty(ifqr)) {
            if ("0".equals(ifqr)) {
                holder.mEvaluationTv.setText("评价");
            } else {
                holder.mEvaluationTv.setText("已评价");
            }
        } else {
            holder.mEvaluationTv.setText("");
        }
        //服务机构
        if (!TextUtils.isEmpty(item_hosp_name)) {
            // With a name "X" the text is "服务机构: X"; with no name only the label remains.
            holder.mFwjgTv.setText("服务机构: " + item_hosp_name);
        } else {
            holder.mFwjgTv.setText("服务机构:");
        }

        //服务项目
        if (!TextUtils.isEmpty(xm_mc)) {
            holder.mMxFw.setText(xm_mc);
        } else {
            holder.mMxFw.setText("");
        }

        //服务团队
        if (!TextUtils.isEmpty(item_name)) {
            // When no team is given, the text keeps the label and its trailing space.
            holder.mFwtdTv.setText("服务团队: " + item_name);
        } else {
            holder.mFwtdTv.setText("服务团队: ");
        }

        //服务时间
        if(!TextUtils.isEmpty(times)){
            // The time is shown as received, without a label.
            holder.mDateTv.setText(times);
        }else{
            holder.mDateTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Views are found once in initView when the row is inflated, so binding only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mDateTv;
        private TextView mMxFw;
        private TextView mEvaluationTv;
        private TextView mFwtdTv;
        private TextView mFwjgTv;
        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mDateTv = (TextView) itemView.findViewById(R.id.tv_date);
            mMxFw = (TextView) itemView.findViewById(R.id.fw_mx);
            mEvaluationTv = (TextView) itemView.findViewById(R.id.tv_evaluation);
            mFwtdTv = (TextView) itemView.findViewById(R.id.tv_fwtd);
            mFwjgTv = (TextView) itemView.findViewById(R.id.tv_fwjg);
        }
    }
}
