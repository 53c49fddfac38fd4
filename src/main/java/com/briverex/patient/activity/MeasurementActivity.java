/*
 * Provides a vital-sign entry screen whose mode, 1 for blood glucose or 2 for blood pressure,
 * comes from the "option" intent extra. A device-connection panel can be skipped with manual
 * input, which shows the form matching the mode along with a date field and a submit button. The
 * date field opens a CustomDatePicker bounded by a fixed start and today. Submitting reads the
 * entered values according to the mode.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeasurementActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_connect;
    private LinearLayout ll_blood_pressure_page;
    private LinearLayout ll_blood_glucose_page;
    private TextView tv_connect_state;
    private TextView tv_manual_input;
    private Button btn_again_connect;
    private ImageView iv_connect_progress;
    private EditText ed_systolic;
    private EditText ed_diastolic;
    private EditText ed_pulse;
    private EditText ed_glucose;
    private RadioGroup rg_glucose_time;
    private Button btn_submit;
    private ImageView iv_dev_right;
    private TextView tv_time;
    private CustomDatePicker customDatePicker;

    /**
     * Mode read in initData: 1 for glucose, 2 for pressure. It stays 0 until initData runs, and
     * both initView and onClick branch on it.
     */
    private int option;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement);
        initView();
        initDatePicker();
    }

    private void initDatePicker() {
        // The pattern holds only a date, so split(" ")[0] below returns the whole string; the
        // split matters in the callback, where the picker's text can also carry the time after a
        // space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        String now = sdf.format(new Date());
        tv_time.setText(now.split(" ")[0]);
        // The picker range runs from the fixed start string up to today's date; the chosen value
        // replaces tv_time's text, keeping only the part before the first space.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_time.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", now);

        // The picker shows hours and minutes, but the callback keeps only the date part.
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }
    @Override
    public void initView() {
        ll_connect = findViewById(R.id.ll_connect);
        ll_blood_pressure_page = findViewById(R.id.ll_blood_pressure_page);
        ll_blood_glucose_page = findViewById(R.id.ll_blood_glucose_page);
        tv_connect_state = findViewById(R.id.tv_connect_state);

        tv_manual_input = findViewById(R.id.tv_manual_input);
        tv_manual_input.setOnClickListener(this);

        btn_again_connect = findViewById(R.id.btn_again_connect);

        ed_systolic = findViewById(R.id.ed_systolic);
        ed_diastolic = findViewById(R.id.ed_diastolic);
        ed_pulse = findViewById(R.id.ed_pulse);
        ed_glucose = findViewById(R.id.ed_glucose);
        rg_glucose_time = findViewById(R.id.rg_glucose_time);

        tv_time = findViewById(R.id.tv_submit_time);
        tv_time.setOnClickListener(this);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // The connection panel is shown only when option is already 1 or 2 at this point, which
        // requires initData to have run before initView.
        if (option == 1 || option == 2) {
            startConnectDev();
        }
    }

    @Override
    public void initData() {
        // A missing extra defaults to 1, so the screen falls back to glucose mode with the glucose
        // title.
        option = getIntent().getIntExtra("option", 1);
        if (option == 1) {
            setTitleBarText("血糖");
        } else if (option == 2) {
            setTitleBarText("血压");
        }
        getNavbarLeftBtn().setOnClickListener(this);
    }

    private void startConnectDev() {
        ll_connect.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_manual_input:
                // Manual input hides the connection panel and shows only the form for the current
                // mode; any other option value leaves both forms hidden.
                ll_connect.setVisibility(View.GONE);
                if (option == 1) {
                    ll_blood_glucose_page.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);

                } else if (option == 2) {
                    ll_blood_pressure_page.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_submit:
                // Values are read as trimmed strings from the mode's own fields; time comes from
                // tv_time in both modes.
                switch (option) {
                    //血糖
                    case 1:
                        String glucose = ed_glucose.getText().toString().trim();
                        String time = tv_time.getText().toString().trim();
                        // The checked radio button picks the meal-timing case for the glucose
                        // reading; no case matches when nothing is checked (-1).
                        switch (rg_glucose_time.getCheckedRadioButtonId()) {
                            case R.id.rb_fasting_before:

                                break;
                            case R.id.rb_after_breakfast:

                                break;
                            case R.id.rb_before_lunch:

                                break;
                            case R.id.rb_after_lunch:
                                break;
                            case R.id.rb_before_supper:
                                break;
                            case R.id.rb_after_dinner:
                                break;
                        }
                        break;
                    //血压
                    case 2:
                        String systolic = ed_systolic.getText().toString().trim();
                        String diastolic = ed_diastolic.getText().toString().trim();
                        time = tv_time.getText().toString().trim();
                        break;
                }
                break;
            case R.id.tv_submit_time:
                // The picker opens at the date currently shown in tv_time.
                customDatePicker.show(tv_time.getText().toString());
                break;
            default:
                break;
        }
    }
}
