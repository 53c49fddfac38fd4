/*
 * Displays a mental-health evaluation result as a circular progress value and a two-colour verdict
 * sentence. As on the identification result screen, the result comes from the "result" extra or is
 * queried by the "type" and "id" extras when that extra is missing. "Test again" opens
 * HealthEvaluateActivity and finishes this screen.
 */
package com.briverex.patient.ui.healthevaluate;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.AnswerResult;
import com.briverex.patient.module.HealthEvaluateModelIml;
import com.briverex.patient.view.CircularProgressView;

public class MentalHealthResultActivity extends BaseActivity implements View.OnClickListener {

    private CircularProgressView circularProgressView;
    private TextView tvResult;
    private CardView cvShare;
    private View bgDark;

    /**
     * Null when opened from the history list; bindEvent then fetches the result instead.
     */
    private AnswerResult answerResult;

    private String type = "", id = "";

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_mental_health_result;
    }

    @Override
    protected void initView() {
        tvTitle.setText("心理健康测评");

        circularProgressView = findViewById(R.id.cpv_progress);
        tvResult = findViewById(R.id.tv_result);

        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.tv_test_again).setOnClickListener(this);


        answerResult = (AnswerResult) getIntent().getSerializableExtra("result");
    }

    @Override
    protected void bindEvent() {
        if (answerResult != null) {
            freshView(answerResult);
        } else {
            type = getIntent().getStringExtra("type");
            id = getIntent().getStringExtra("id");
            HealthEvaluateModelIml.getInstance().queryHistoryDetail(type, id)
                    .subscribe(new MyObserve<AnswerResult>(this) {
                        @Override
                        protected void onSuccess(AnswerResult answerResult) {
                            freshView(answerResult);
                        }
                    });
        }
    }

    private void freshView(AnswerResult answerResult) {
        // An empty or null score skips everything, so neither the progress view nor the result
        // text is set.
        if (!TextUtils.isEmpty(answerResult.score)) {
            // Scales the score so that 48 maps to 100 and truncates it: "36" gives 75, and "30"
            // gives 62.5, which becomes 62. A score above 48 gives more than 100.
            int progress = (int) (Double.parseDouble(answerResult.score) / 48 * 100);
            // The label shows the raw score string followed by "分", not the scaled value.
            circularProgressView.setProgress(progress, answerResult.score + "分");
            // The prefix "心理健康测评结果：" is 9 characters long, which is why the colour split falls at
            // offset 9.
            String content = "心理健康测评结果：" + answerResult.verdict;
            SpannableStringBuilder resultContent = new SpannableStringBuilder(content);
            resultContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MentalHealthResultActivity.this, R.color.contentColor)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MentalHealthResultActivity.this, R.color.colorPrimary)), 9, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvResult.setText(resultContent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_test_again:
                startActivity(HealthEvaluateActivity.class);
                finish();
                break;

        }
    }
}
