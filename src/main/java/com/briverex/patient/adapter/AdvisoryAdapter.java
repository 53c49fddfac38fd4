package com.briverex.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.activity.AdvisoryEvaluationActivity;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.QuestionListBean;

import java.util.List;

/**
 * Lists consultation questions with their reply state, an evaluation button and an unread hint.
 */
public class AdvisoryAdapter extends GoodBaseAdapter<AdvisoryAdapter.MyViewHolder> {

    private Context mcontext;
    List<QuestionListBean.DataBean.RowsBean> row;
    private ItemClickListener listener;

    public AdvisoryAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * Replaces the whole list and redraws every row. Until it is called, getItemCount() returns 0.
     */
    public void setmList(List<QuestionListBean.DataBean.RowsBean> mList) {
        this.row = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public void whenBindViewHolder(final MyViewHolder holder, int position) {
        final String question = row.get(position).getQuestion();
        holder.mContentTv.setText(question);
        String status = row.get(position).getStatus();
        // Status codes: "1" is waiting for a reply and shown in red, "2" is replied, "3" is
        // closed.
        if ("1".equals(status)) {
            holder.mStateTv.setText("待回复");
            holder.mStateTv.setTextColor(mcontext.getResources().getColor(R.color.red_bg));
        } else if ("2".equals(status)) {
            holder.mStateTv.setText("已回复");
        } else if ("3".equals(status)) {
            holder.mStateTv.setText("已关闭");
        }
        holder.mNameTv.setText(row.get(position).getPersonname());
        holder.mDateTv.setText(row.get(position).getCreatetime());
        // Evalstatus "1" offers "评价" (evaluate) and "2" offers "查看评价" (view evaluation). "0" or
        // any other value hides the button.
        if ("0".equals(row.get(position).getEvalstatus())) {
            holder.mEvaluation.setVisibility(View.GONE);
        } else if ("1".equals(row.get(position).getEvalstatus())) {
            holder.mEvaluation.setVisibility(View.VISIBLE);
            holder.mEvaluation.setText("评价");
        } else if ("2".equals(row.get(position).getEvalstatus())) {
            holder.mEvaluation.setVisibility(View.VISIBLE);
            holder.mEvaluation.setText("查看评价");
        } else {
            holder.mEvaluation.setVisibility(View.GONE);
        }
        // The unread hint is shown only when isreaded is "0".
        if ("0".equals(row.get(position).getIsreaded())) {
            holder.mImageViewHint.setVisibility(View.VISIBLE);
        } else if ("1".equals(row.get(position).getIsreaded())) {
            holder.mImageViewHint.setVisibility(View.GONE);
        } else {
            holder.mImageViewHint.setVisibility(View.GONE);
        }
        // Sex "1" uses the tx avatar and "2" uses pho_girl_jkzx.
        if ("1".equals(row.get(position).getSex())) {
            holder.mHeadPhotoIv.setBackgroundResource(R.drawable.tx);
        } else if ("2".equals(row.get(position).getSex())) {
            holder.mHeadPhotoIv.setBackgroundResource(R.drawable.pho_girl_jkzx);
        }
        // qid is captured at bind time. The click passes it, together with evalstatus as "tag", to
        // AdvisoryEvaluationActivity.
        final String qid = row.get(position).getQid();
        holder.mEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, AdvisoryEvaluationActivity.class);
                // The row is marked read in the list only. Nothing notifies the adapter, so the
                // hint changes the next time this row is bound.
                row.get(position).setIsreaded("1");
                intent.putExtra("tag", row.get(position).getEvalstatus());
                intent.putExtra("qId", qid);

                mcontext.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_advisory, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }


    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return row != null ? row.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mHeadPhotoIv;
        private TextView mNameTv;
        private TextView mContentTv;
        private TextView mStateTv;
        private TextView mDateTv;
        private Button mEvaluation;
        private ImageView mImageViewHint;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mHeadPhotoIv = (ImageView) itemView.findViewById(R.id.iv_head_photo);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
            mStateTv = (TextView) itemView.findViewById(R.id.tv_state);
            mDateTv = (TextView) itemView.findViewById(R.id.tv_data_advisory);
            mEvaluation = (Button) itemView.findViewById(R.id.btn_evaluation);
            mImageViewHint = (ImageView) itemView.findViewById(R.id.iv_hint_jkzx);

        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
