/*
 * Computes a body mass index from a height in centimetres and a weight in kilograms typed into two
 * fields. It also shows a weight figure derived from the height, plus a status and advice text
 * chosen by index band. initView binds the views and routes the count, reset and back clicks to
 * onClick. onClick validates the input before initBabyData parses it again and fills the result
 * views. Reset restores the label-only texts and clears both fields.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.StatusBarUtil;

import java.text.DecimalFormat;

/**
 * class note：儿童体质指数计算
 */
public class BabymassActivity extends BaseActivity {
    /**
     * Result views: each is filled in initBabyData as a label resource followed by the computed
     * value, and reset to the bare label in onClick.
     */
    private TextView TvBabyPmi,      //pmi值
            TvBabyStatus,         //体质程度
            TvBabyWeight,         //体重（千克）
            TvBabySuggest;        //建议

    private EditText EdBabyHeight,
            EdBabyWeight;
    private Button BtBabyCount,
            BtBabyReselect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_mass);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.bg_55b765);
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void initView() {
        TvBabyPmi = (TextView) findViewById(R.id.tv_baby_view);
        TvBabyStatus = (TextView) findViewById(R.id.tv_state);
        TvBabyWeight = (TextView) findViewById(R.id.tv_weight);
        TvBabySuggest = (TextView) findViewById(R.id.tv_suggest);
        EdBabyHeight = (EditText) findViewById(R.id.ed_height);
        EdBabyWeight = (EditText) findViewById(R.id.ed_body_weight);
        BtBabyCount = (Button) findViewById(R.id.bt_count);
        BtBabyReselect = (Button) findViewById(R.id.bt_reselect);
        BtBabyCount.setOnClickListener(this);
        BtBabyReselect.setOnClickListener(this);
        findViewById(R.id.imagebt_black).setOnClickListener(this);
    }

    @Override
    public void initData() {
        getRelativeNavbar().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_count:
                // Both inputs are trimmed, so input made only of spaces counts as empty and gets
                // the prompt toast.
                String heightt = EdBabyHeight.getText().toString().trim();
                String weight = EdBabyWeight.getText().toString().trim();
                // Text that is not a number, such as "abc", makes parseDouble throw; the catch
                // shows the same prompt as empty input.
                try {
                    if (TextUtils.isEmpty(heightt) || TextUtils.isEmpty(weight)) {
                        Toast.makeText(BabymassActivity.this, "请输入身高/体重", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only upper bounds are checked here: a height over 230 or a weight over
                        // 200 is rejected. Heights under 100 are turned away later in initBabyData
                        // by the negative measure check.
                        if (Double.parseDouble(heightt) > 230 || Double.parseDouble(weight) > 200) {
                            Toast.makeText(BabymassActivity.this, "请输入成人身高/体重", Toast.LENGTH_SHORT).show();
                        } else {
                            initBabyData(heightt, weight);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(BabymassActivity.this, "请输入身高/体重", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_reselect:
                // Reset puts "0" back in the index view and the bare labels, without values, in
                // the other three.
                TvBabyPmi.setText("0");
                TvBabyStatus.setText(R.string.baby_state);
                TvBabyWeight.setText(R.string.baby_weight);
                TvBabySuggest.setText(R.string.baby_suggest);
                EdBabyHeight.setText("");
                EdBabyWeight.setText("");
                break;
            case R.id.imagebt_black:
                finish();
                break;
        }
    }

    private void initBabyData(String heightt, String weight) {
        // Height is converted from centimetres to metres for the index. For 120 cm and 22 kg: 22 /
        // (1.2 × 1.2) = 15.28.
        double height = Double.parseDouble(heightt) / 100;
        double wight = Double.parseDouble(weight);
        double outcome = wight / (height * height);
        // Derived weight figure from the height in centimetres. For 120 cm this is (120 − 100) ×
        // 0.9 = 18.00; any height under 100 gives a negative value.
        double measure = (Double.parseDouble(heightt) - 100) * 0.9;
        // A negative measure shows the toast and leaves every result view unchanged, so no index
        // is shown for heights under 100 cm.
        if (measure < 0) {
            Toast.makeText(BabymassActivity.this, "请输入成人身高/体重", Toast.LENGTH_SHORT).show();
        } else {
            // "#0.00" always prints two decimals and at least one integer digit, so 0.5 becomes
            // "0.50".
            DecimalFormat df = new DecimalFormat("#0.00");
            TvBabyPmi.setText(String.valueOf(df.format(outcome)));
            TvBabyWeight.setText(getResources().getString(R.string.baby_weight) + df.format(measure) + getResources().getString(R.string.baby_weight_add));
            // Bands are half-open: below 18.5, 18.5 to below 24, 24 to below 28, and 28 or more.
            // In the 120 cm, 22 kg example, 15.28 falls in the first band.
            if (outcome < 18.5) {
                TvBabyStatus.setText(getResources().getString(R.string.baby_state) + getResources().getString(R.string.baby_state_thin));
                TvBabySuggest.setText(getResources().getString(R.string.baby_suggest) + "\n" + getResources().getString(R.string.baby_mass_advise));
            } else if (outcome < 24) {
                TvBabyStatus.setText(getResources().getString(R.string.baby_state) + getResources().getString(R.string.baby_state_standard));
                TvBabySuggest.setText(getResources().getString(R.string.baby_suggest) + "\n" + getResources().getString(R.string.baby_mass_standard));
            } else if (outcome < 28) {
                TvBabyStatus.setText(getResources().getString(R.string.baby_state) + getResources().getString(R.string.baby_state_overcharge));
                TvBabySuggest.setText(getResources().getString(R.string.baby_suggest) + "\n" + getResources().getString(R.string.baby_mass_overcharge));
            } else {
                TvBabyStatus.setText(getResources().getString(R.string.baby_state) + getResources().getString(R.string.baby_state_obesity));
                TvBabySuggest.setText(getResources().getString(R.string.baby_suggest) + "\n" + getResources().getString(R.string.baby_mass_obesity));
            }
        }
    }
}
