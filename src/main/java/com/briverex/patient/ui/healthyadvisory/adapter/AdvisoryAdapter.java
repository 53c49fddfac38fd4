package com.briverex.patient.ui.healthyadvisory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.QuestionListBean;
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryEvaluationActivity;

/**
 * Binds one consultation question row: status label, evaluation button, unread marker and avatar,
 * all driven by string codes from QuestionListBean.ListBean.
 */
public class AdvisoryAdapter extends BaseQuickAdapter<QuestionListBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public AdvisoryAdapter(Context mContext, int layoutResId) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionListBean.ListBean item) {
        ImageView ivHeadPhoto = (ImageView) holder.getView(R.id.iv_head_photo);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        TextView tvState = (TextView) holder.getView(R.id.tv_state);
        TextView tvDataAdvisory = (TextView) holder.getView(R.id.tv_data_advisory);
        Button btnEvaluation = (Button) holder.getView(R.id.btn_evaluation);//评价  、查看评价
        ImageView ivHintJkzx = (ImageView) holder.getView(R.id.iv_hint_jkzx);

        tvContent.setText(item.question);
        String status = item.status;
        // Status codes: "1" awaiting reply (shown in red), "2" replied, "3" closed.
        if ("1".equals(status)) {
            tvState.setText("待回复");
            tvState.setTextColor(ContextCompat.getColor(mContext, R.color.red_bg));
        } else if ("2".equals(status)) {
            tvState.setText("已回复");
        } else if ("3".equals(status)) {
            tvState.setText("已关闭");
        }
        tvName.setText(item.name);
        tvDataAdvisory.setText(item.create_date);
        //评论按钮显示隐藏
        if ("0".equals(item.evaluation_status)) {//0不可以评价
            btnEvaluation.setVisibility(View.GONE);
        } else if ("1".equals(item.evaluation_status)) {//1可以进行评价
            btnEvaluation.setVisibility(View.VISIBLE);
            btnEvaluation.setText("评价");
        } else if ("2".equals(item.evaluation_status)) {//2可以进行查看
            btnEvaluation.setVisibility(View.VISIBLE);
            btnEvaluation.setText("查看评价");
        } else {
            btnEvaluation.setVisibility(View.GONE);

        }
        //未读的消息哪心  1已读 0未读
        if ("0".equals(item.is_readed)) {//0代表未读 显示红标
            ivHintJkzx.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.is_readed)) {//1代表已读 隐藏
            ivHintJkzx.setVisibility(View.GONE);
        } else {
            ivHintJkzx.setVisibility(View.GONE);
        }
        String sex = item.sex;//1男2女
        if ("1".equals(sex)) {
            ivHeadPhoto.setBackgroundResource(R.drawable.tx);//男性头像
        } else if ("2".equals(sex)) {
            ivHeadPhoto.setBackgroundResource(R.drawable.pho_girl_jkzx);//女性头像
        }
        // Copied into a final local so the anonymous listener can use it.
        final String questionId = item.health_question_id;
        // The listener is set again on every bind, so a recycled view always opens the question it
        // currently shows.
        btnEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AdvisoryEvaluationActivity.class);
                // Marks the bean as read in memory, so the red marker is hidden the next time this
                // row is bound.
                item.is_readed = "1";
                // Passes evaluation_status as "tag" ("1" may evaluate, "2" view only) and the
                // question id as "qId".
                intent.putExtra("tag", item.evaluation_status);
                intent.putExtra("qId", questionId);
                mContext.startActivity(intent);
            }
        });

    }
}
