/*
 * Runs one of two questionnaires, chosen by the "type" intent extra: constitution identification
 * for 1, mental health for anything else. Questions are fetched from the health-evaluate model and
 * built into title rows, each carrying one content sub-item with its answers. A header shows name,
 * sex and the height, weight and BMI inputs, and a footer button submits. Height and weight
 * watchers recompute the BMI whenever both values are in range. Submitting gathers the chosen
 * answers into a JSON array, validates height and weight for type 1 only, sends them with the name
 * and a sex code, then opens the matching result screen and closes this one.
 */
package com.briverex.patient.ui.healthevaluate;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.AnswerResult;
import com.briverex.patient.bean.HealthEvaluateQuesBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.module.HealthEvaluateModelIml;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 体质辨识和心理测评
 */
public class CorporeityIdentifyActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvQuestion;
    private int type;//1-体质辨识 2-心理测评
    private QuestionAdapter questionAdapter;
    private TextView tvTitle;

    private View header;
    private TextView mTvName;
    private TextView mTvSex;
    private EditText mEtHight;
    private EditText mEtWeight;
    /**
     * This is a TextView, not an EditText. It only shows the computed BMI, and its text is what
     * type 1 submits as the BMI value.
     */
    private TextView mEtBmi;
    /**
     * Groups the height, weight and BMI inputs; it is visible only for type 1.
     */
    private ConstraintLayout mClInput;
    private View footer;
    private TextView tvResult;

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_corporeity_identify;
    }

    @Override
    protected void initView() {
        // Hides the base activity's title bar, because this layout has its own title and back
        // button.
        head.setVisibility(View.GONE);
        findViewById(R.id.tv_history).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_titles);
        mRvQuestion = (RecyclerView) findViewById(R.id.rv_question);
        mRvQuestion.setLayoutManager(new LinearLayoutManager(this));

        //header
        header = LayoutInflater.from(this).inflate(R.layout.item_health_evaluate_head, null);
        // The header and footer are inflated with no parent. They join the list only when
        // getQuestion adds them to the adapter, so their child views are found here beforehand.
        footer = LayoutInflater.from(this).inflate(R.layout.item_health_evaluate_foot, null);
        mTvName = header.findViewById(R.id.tv_name);
        mTvSex = header.findViewById(R.id.tv_sex);
        mEtHight = header.findViewById(R.id.et_hight);
        mEtWeight = header.findViewById(R.id.et_weight);
        mEtBmi = header.findViewById(R.id.et_bmi);
        mClInput = header.findViewById(R.id.cl_input);

        tvResult = footer.findViewById(R.id.tv_look_result);
        tvResult.setOnClickListener(this);

        // Recomputes the BMI after each height edit. Empty or non-numeric text is ignored. Zero
        // clears the field with a toast. A height of 100 or less, or above 230, clears the BMI.
        // Otherwise the BMI is computed if the weight also parses.
        mEtHight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                String height = editable.toString();
                if (height.isEmpty() || !isNumber(height)) return;
                // Any text that equals zero is rejected, such as "0", "0.0" or "00". A leading
                // zero such as "05" parses to 5 and passes.
                if (Double.parseDouble(height) == 0) {
                    showToast("不能以零开头");
                    // This setText re-enters the watcher with empty text, which the first check
                    // then ignores.
                    mEtHight.setText("");
                    return;
                }
                // For example, 100 gives (100 - 100) * 0.9 = 0, so the BMI clears; 101 gives 0.9
                // and passes.
                if ((Double.parseDouble(height) - 100) * 0.9 <= 0 || Double.parseDouble(height) > 230) {
                    mEtBmi.setText("");
                    return;
                }
                // Weight is only checked to parse here, because initBadyData repeats the range
                // checks for both values before showing anything.
                if (isNumber(mEtWeight.getText().toString())) {
                    initBadyData(editable.toString(), mEtWeight.getText().toString());
                }
            }
        });
        mEtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (!isNumber(editable.toString())) return;
                if (!TextUtils.isEmpty(editable.toString()) && Double.parseDouble(editable.toString()) == 0) {
                    showToast("不能以零开头");
                    mEtWeight.setText("");
                    return;
                }
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Weight must lie between 20 and 200 inclusive. For example, 19.5 or 200.1
                    // clears the BMI.
                    if (Double.parseDouble(editable.toString()) > 200 || Double.parseDouble(editable.toString()) < 20) {
                        mEtBmi.setText("");
                        return;
                    }
                    if (isNumber(mEtHight.getText().toString())) {
                        initBadyData(mEtHight.getText().toString(), editable.toString());
                    }
                }
            }
        });

    }

    @Override
    protected void bindEvent() {

        // A missing extra defaults to 1. Any other value takes the mental-health branch, both here
        // and in commitAnswer.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            tvTitle.setText("中医体质辨识");
            mClInput.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("心理健康测评");
            mClInput.setVisibility(View.GONE);
        }
        // commitAnswer later reads the name and sex back from these views, so the submitted name
        // and sex code come from this text.
        mTvName.setText(SharedPreferencesUtils.getInstance().getString("personName"));
        mTvSex.setText(SharedPreferencesUtils.getInstance().getString("sex"));

        // questionAdapter exists only after this request succeeds. The footer with the submit
        // button joins the list at that same point, so commitAnswer always runs with an adapter.
        getQuestion(type);

    }

    private void getQuestion(int type) {
        HealthEvaluateModelIml.getInstance().getQues(type).subscribe(new MyObserve<List<HealthEvaluateQuesBean>>(this) {
            @Override
            protected void onSuccess(List<HealthEvaluateQuesBean> data) {
                // Builds one QuestionTitle per question, numbered from 1 in list order, each with
                // a single QuestionContent holding that question's answers. Every Answer copies
                // its question's serial_number and tid, so a chosen Answer alone identifies its
                // question.
                List<MultiItemEntity> res = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    Title title = new Title();
                    HealthEvaluateQuesBean bean = data.get(i);
                    title.pos = i + 1;
                    title.serial_number = bean.serial_number;
                    title.title = bean.question;
                    title.tid = bean.tid;
                    QuestionTitle questionTitle = new QuestionTitle(title);
                    List<String> answers = bean.answers;
                    List<Answer> answerList = new ArrayList<>();
                    for (int j = 0; j < answers.size(); j++) {
                        Answer answer = new Answer();
                        answer.answer = answers.get(j);
                        answer.checked = false;
                        answer.serial_number = bean.serial_number;
                        answer.tid = bean.tid;
                        // pos is 1-based within its question and is what commitAnswer sends as the
                        // answer value; for example, the third option sends "3".
                        answer.pos = j + 1;
                        answerList.add(answer);
                    }
                    QuestionContent questionContent = new QuestionContent(answerList);
                    questionTitle.addSubItem(questionContent);
                    res.add(questionTitle);
                }

                questionAdapter = new QuestionAdapter(res);
                questionAdapter.addHeaderView(header);
                questionAdapter.addFooterView(footer);
                questionAdapter.setOnChangeListener(new QuestionAdapter.OnChangeListener() {
                    @Override
                    public void change(int position) {
                        // Scrolls the list to whatever position the adapter reports through this
                        // listener.
                        mRvQuestion.scrollToPosition(position);
                    }
                });
                mRvQuestion.setAdapter(questionAdapter);
                // Expands one question row so answers are visible at once, then scrolls back to
                // the top so the header with the inputs shows first.
                questionAdapter.expand(1);
                mRvQuestion.scrollToPosition(0);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_look_result:
                commitAnswer();
                break;
            case R.id.tv_history:
                // The history screen receives type as a string extra, unlike the int extra this
                // activity reads.
                startActivity(new Intent(this, IdentifyHistoryActivity.class).putExtra("type", type + ""));
                break;
        }
    }

    /**
     * Turns height in centimetres and weight in kilograms into a BMI with two decimals. For
     * example, 170 and 65 give 65 / (1.7 * 1.7) = 22.49. Values outside the accepted ranges leave
     * the current BMI text unchanged.
     */
    private void initBadyData(String etHeight, String etWeight) {
        //BMI 的计算，是体重除以身高的平方（国际单位：千克÷米²）
        double height = Double.parseDouble(etHeight) / 100.00d;
        //体重
        double weight = Double.parseDouble(etWeight);
        double bmi = weight / (height * height);
        // "#0.00" keeps at least one integer digit and exactly two decimals. It rounds with
        // DecimalFormat's default HALF_EVEN mode.
        DecimalFormat df = new DecimalFormat("#0.00"); //2位小数

        // The same limits as the watchers apply here, so nothing outside the ranges is shown
        // whichever watcher calls this method.
        if ((Double.parseDouble(etHeight) - 100) * 0.9 <= 0 || Double.parseDouble(etHeight) > 230 || Double.parseDouble(etWeight) > 200 || Double.parseDouble(etWeight) < 20) {
            return;
        }
        mEtBmi.setText(df.format(bmi));
    }

    /**
     * Returns true when the text parses as a double. Empty text fails, while forms such as "1e2",
     * "NaN" or "Infinity" pass.
     */
    private boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 提交答案
     */
    private void commitAnswer() {
        HashMap<String, Answer> answer = questionAdapter.getAnswer();

        // Compares the answer count with half of the adapter's item count, using integer division.
        // For example, 10 items need at least 5 answers, and so do 11.
        if (answer.size() < questionAdapter.getData().size() / 2) {
            showToast("您还未答完，请先答完所有题目");
            return;
        }
        // The sex code is 1 for text containing 男, otherwise 2. It is sent apart from this.type,
        // which is the evaluation kind.
        int sexCode = 2;
        String sex = mTvSex.getText().toString();
        if (sex.contains("男")) {
            sexCode = 1;
        }
        // Each chosen answer becomes an object with the answer position as text, plus
        // serial_number and tid. A HashMap has no defined iteration order, so the array order is
        // arbitrary.
        JsonArray arrays = new JsonArray();
        Iterator iterator = answer.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Answer value = (Answer) entry.getValue();
            JsonObject object = new JsonObject();
            object.addProperty("answer", String.valueOf(value.pos));
            object.addProperty("serial_number", value.serial_number);
            object.addProperty("tid", value.tid);
            arrays.add(object);
        }

        // Height and weight are required only for constitution identification. Each failed check
        // scrolls to the top so the header inputs come into view.
        if (this.type == 1) {//体质辨识

            if (mEtHight.getText().toString().isEmpty()) {
                showToast("请先输入身高");
                mRvQuestion.scrollToPosition(0);
                return;
            }
            if (mEtWeight.getText().toString().isEmpty()) {
                showToast("请先输入体重");
                mRvQuestion.scrollToPosition(0);
                return;
            }

            // The verify methods return true on failure, after showing their own toast. Weight is
            // checked first, so when both values are bad only the weight message appears.
            if (vertifyWeight(mEtWeight.getText().toString())) {
                mRvQuestion.scrollToPosition(0);
                return;
            }
            if (vertifyHeight(mEtHight.getText().toString())) {
                mRvQuestion.scrollToPosition(0);
                return;
            }

            commitIdentify(sexCode, arrays.toString());
        } else {
            commitMentalHealth(sexCode, arrays.toString());
        }
    }

    /**
     * Accepts weights from 20 to 200 inclusive; text that does not parse fails with the same
     * message.
     */
    private boolean vertifyWeight(String weight) {
        if (!isNumber(weight)) {
            showToast("请输入正确的体重");
            return true;
        }
        double weightValue = Double.parseDouble(weight);
        if (weightValue > 200 || weightValue < 20) {
            showToast("请输入正确的体重");
            return true;
        }
        return false;
    }

    /**
     * Accepts heights above 100 up to 230 inclusive. For example, 100 gets the adult-height
     * message and 231 gets the general one.
     */
    private boolean vertifyHeight(String height) {
        if (!isNumber(height)) {
            showToast("请输入正确的身高");
            return true;
        }
        double heights = Double.parseDouble(height);
        if ((heights - 100) * 0.9 <= 0) {
            showToast("请输入成人身高");
            return true;
        }
        if (heights > 230) {
            showToast("请输入正确的身高");
            return true;
        }
        return false;
    }

    /**
     * Sends the name, sex code and answer JSON. On success it passes the returned result to
     * MentalHealthResultActivity and finishes, so pressing back does not return to the filled-in
     * questionnaire.
     */
    private void commitMentalHealth(int sexCode, String answer) {
        HealthEvaluateModelIml.getInstance().commitMentalHealth(mTvName.getText().toString(), sexCode, answer).subscribe(new MyObserve<AnswerResult>(this) {
            @Override
            protected void onSuccess(AnswerResult data) {
                Intent intent = new Intent();
                intent.setClass(CorporeityIdentifyActivity.this, MentalHealthResultActivity.class);
                intent.putExtra("result", data);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 答案提交，bmi=体重除以身高（公斤/米*米）
     */
    private void commitIdentify(int sexCode, String answer) {
        // BMI, height and weight are sent as the text on screen, not as parsed numbers. The
        // validation in commitAnswer is what keeps that text within range.
        HealthEvaluateModelIml.getInstance().commitIndensify(mEtBmi.getText().toString()
                , mTvName.getText().toString(), sexCode, mEtHight.getText().toString(), mEtWeight.getText().toString(), answer).subscribe(new MyObserve<AnswerResult>(this) {
            @Override
            protected void onSuccess(AnswerResult data) {
                Intent intent = new Intent();
                intent.setClass(CorporeityIdentifyActivity.this, IdentifyResultActivity.class);
                intent.putExtra("result", data);
                startActivity(intent);
                finish();
            }
        });
    }
}
