/*
 * Confirmation page shown after a correction request is submitted. One link closes it, and the
 * other opens the list of past requests.
 */
package com.briverex.patient.ui.fileCorrection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class CorrectionResultActivity extends BaseActivity {

    private TextView tv_mine,tv_records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tvTitle.setText("预约服务");
        tv_mine=(TextView)findViewById(R.id.tv_mine_file);
        tv_mine.setOnClickListener(this);
        tv_records=(TextView)findViewById(R.id.tv_records);
        tv_records.setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_file:
                finish();
                break;
            case R.id.tv_records:
                // The record list opens on top of this page without finishing it, so Back returns
                // here.
                startActivity(CurrectionRecordActivity.class);
        }
    }
    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_correction_result;
    }
}
