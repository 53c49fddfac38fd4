/*
 * Displays a constitution-identification result: nine scores on a radar chart and a verdict
 * sentence in two colours. The result is either passed in as the serializable "result" extra or,
 * when that is absent, fetched by the "type" and "id" extras. initView reads the extra, and
 * bindEvent chooses between drawing at once and querying first. "Test again" opens
 * HealthEvaluateActivity and closes this screen.
 */
package com.briverex.patient.ui.healthevaluate;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.AnswerResult;
import com.briverex.patient.module.HealthEvaluateModelIml;
import com.briverex.patient.view.RadarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 体质辨识结果
 */
public class IdentifyResultActivity extends BaseActivity implements View.OnClickListener {

    private RadarView radarview;
    private LinearLayout llResult;
    private TextView tvType, tvResultContent, tvFeature, tvPlan;
    /**
     * Null when opened from the history list, because IdentifyHistoryAdapter sends only type and
     * id.
     */
    private AnswerResult answerResult;

    /**
     * Overwritten in bindEvent by getStringExtra, which can give null.
     */
    private String type = "", id = "";


    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_identify_result;
    }

    @Override
    protected void initView() {
        tvTitle.setText("中医体质辨识");

        radarview = findViewById(R.id.radarview);
        llResult = findViewById(R.id.ll_result);
        tvType = findViewById(R.id.tv_type);
        tvResultContent = findViewById(R.id.tv_result);
        tvFeature = findViewById(R.id.tv_identify_feature_content);
        tvPlan = findViewById(R.id.tv_identify_plan_content);

        llResult.setVisibility(View.GONE);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.tv_test_again).setOnClickListener(this);

        answerResult = (AnswerResult) getIntent().getSerializableExtra("result");
    }

    @Override
    protected void bindEvent() {
        // A result handed over in the intent is drawn at once; otherwise the detail is queried and
        // drawn when it arrives.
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

    /**
     * Parses nine score strings in a fixed order and passes that list to RadarView.setData. A null
     * or non-numeric score throws before the chart or the text is set.
     */
    private void freshView(AnswerResult answerResult) {
        List<Double> list = new ArrayList<>();
        list.add(Double.parseDouble(answerResult.scores.yic_score));
        list.add(Double.parseDouble(answerResult.scores.ydiq_score));
        list.add(Double.parseDouble(answerResult.scores.pwm_score));
        list.add(Double.parseDouble(answerResult.scores.hahm_score));
        list.add(Double.parseDouble(answerResult.scores.bsiq_score));
        list.add(Double.parseDouble(answerResult.scores.qdm_score));
        list.add(Double.parseDouble(answerResult.scores.sde_score));
        list.add(Double.parseDouble(answerResult.scores.gt_score));
        list.add(Double.parseDouble(answerResult.scores.vedc_score));
IdentifyResultActivity.this.radarview.setData(list);
        // The prefix "您的体质辨识结论为：" is 10 characters long, so 0–10 colours the prefix and 10 to the
        // end colours the verdict; changing the prefix means changing these offsets.
        String content = "您的体质辨识结论为：" + answerResult.verdict;
        SpannableStringBuilder resultContent = new SpannableStringBuilder(content);
        resultContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(IdentifyResultActivity.this, R.color.contentColor)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(IdentifyResultActivity.this, R.color.colorPrimary)), 10, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvResultContent.setText(resultContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Starts a new evaluation and closes this result, so going back does not return here.
            case R.id.tv_test_again:
                startActivity(HealthEvaluateActivity.class);
                finish();
                break;


        }
    }
}
