/*
 * Collects feedback text, capped at 300 characters with a live counter, and a phone number. Both
 * are validated on submit, then posted to the suggestion endpoint, and the screen closes when the
 * server reports success.
 */
package com.briverex.patient.ui.my.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

/**
 * @description 意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matches 11 digits starting with 1, with nothing before or after.
     */
    private final String PHONE_PATTERN = "^1\\d{10}$";
    private static final String SUGGESTION = "suggestion/saveSuggestion";
    private EditText etContent,etPhoneNum;
    /**
     * Holds the text passed to beforeTextChanged, and afterTextChanged checks its length against
     * the cap.
     */
    private CharSequence temp;
    private TextView tvTextNum;

    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_feedback;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        hideTitle();
        etContent = findViewById(R.id.et_editMessage);
        etPhoneNum = findViewById(R.id.et_phone);
        tvTextNum = findViewById(R.id.tv_txtNum);
        findViewById(R.id.tv_feedback_commit).setOnClickListener(this);
        findViewById(R.id.ivBackAbout).setOnClickListener(this);
        initData();
    }

    public void initData() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads the current length over the cap, for example "12/300".
                tvTextNum.setText(s.length() + "/300");
                int selectionEnd = etContent.getSelectionEnd();
                // Over 300, the character just before the cursor is removed. The delete edits the
                // text again, so the watcher runs once more and refreshes the counter.
                if (temp.length() > 300) {
                    s.delete(selectionEnd - 1, selectionEnd);
                    // After the delete the cursor is put back at its current start.
                    etContent.setSelection(etContent.getSelectionStart());
                    ToastUtils.show("已经超过最大字数限符");
                }
            }
        });

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackAbout:
                finish();
                break;
            case R.id.tv_feedback_commit:
                // The checks run in order: empty content, then empty phone, then phone format. The
                // first failure shows a toast and nothing is sent.
                if (StringTools.hasNull(etContent.getText().toString())) {
                    ToastUtils.show("提交失败,请填写问题与建议!");
                } else if (StringTools.hasNull(etPhoneNum.getText().toString())) {
                    ToastUtils.show("提交失败,请填写手机号码!");
                } else if (!Pattern.compile(PHONE_PATTERN).matcher(etPhoneNum.getText().toString()).matches()) {
                    ToastUtils.show("请填写正确的手机号码!");
                } else {
                    commit();
                }
                break;

        }

    }
    /**
     * Sends content and tel as form fields. The Void TypeToken and raw observer mean the response
     * body is not used; success shows a toast and closes the screen.
     */
    private void commit(){
        HttpParams params = new HttpParams();
        params.put("content", etContent.getText().toString());
        params.put("tel", etPhoneNum.getText().toString());
        Type type = new TypeToken<Void>() {
        }.getType();

        ApiWrapper.request(HttpMethod.POST, SUGGESTION, type, params)
                .subscribe(new MyObserve(FeedbackActivity.this) {
                    @Override
                    protected void onSuccess(Object o) {
                        showToast("提交成功");
                        finish();
                    }
                });

    }


}
