/*
 * Computes body mass index and a standard weight from a height in centimetres and a weight in
 * kilograms typed by the user. It then shows the BMI, a weight category and advice text built from
 * string resources. initView finds the views and routes the calculate, reset and back clicks to
 * onClick. onClick checks the two inputs and passes them to initBabyData, which does the
 * arithmetic and fills the result views. Reset puts the result views back to their starting labels
 * and clears both inputs.
 */
package com.briverex.patient.ui.handyservice.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.StatusBarUtil;

import java.text.DecimalFormat;

public class BMICalculateActivity extends BaseActivity{
    private Button BtBabyCount;
    private TextView TvBabyPmi;
    private EditText EdBabyHeight;
    private EditText EdBabyWeight;
    private TextView TvBabyStatus;
    private TextView TvBabyWeight;
    private TextView TvBabySuggest;
    private Button BtBabyReselect;
    /**
     * The activity itself listens for all three clicks, and onClick tells them apart by view id.
     */
    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this,R.color.bg_55b765);
        TvBabyPmi = findViewById(R.id.tv_baby_view);
        TvBabyStatus = findViewById(R.id.tv_state);
        TvBabyWeight = findViewById(R.id.tv_weight);
        TvBabySuggest = findViewById(R.id.tv_suggest);
        EdBabyHeight = findViewById(R.id.ed_height);
        EdBabyWeight = findViewById(R.id.ed_body_weight);
        BtBabyCount = findViewById(R.id.bt_count);
        BtBabyReselect = findViewById(R.id.bt_reselect);
        BtBabyCount.setOnClickListener(this);
        BtBabyReselect.setOnClickListener(this);
        findViewById(R.id.imagebt_black).setOnClickListener(this);

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_bmi_calculate;

    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_count:
                String height = EdBabyHeight.getText().toString().trim();
                String weight = EdBabyWeight.getText().toString().trim();
                try {
                    // Empty fields are caught here. Text that is not a number makes parseDouble
                    // throw, and the catch below turns that into the same prompt.
                    if (TextUtils.isEmpty(height) || TextUtils.isEmpty(weight)){
                        Toast.makeText(BMICalculateActivity.this,"请输入身高/体重",Toast.LENGTH_SHORT).show();
                    }else{
                        // Only heights above 230 cm or weights above 200 kg are rejected here.
                        // Heights under 100 cm pass this check and are caught later by the
                        // negative standard weight.
                        if (Double.parseDouble(height)>230 || Double.parseDouble(weight)>200 ){
                            Toast.makeText(BMICalculateActivity.this,"请输入成人身高/体重",Toast.LENGTH_SHORT).show();
                        }else{
                            initBabyData(height,weight);
                        }
                    }
                }catch (Exception e){
                    Toast.makeText(BMICalculateActivity.this,"请输入身高/体重",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_reselect:
                // Reset shows a BMI of "0" and the bare labels, without the values appended by
                // initBabyData.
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
            default:
                break;
        }

    }

    /**
     * BMI计算
     * @param height 身高(cm)
     * @param weight 体重(kg)
     */
    private void initBabyData(String height,String weight) {
        double BPMI;//BMI
        double BIBW;//标准体重
        // Height is converted from centimetres to metres first. For example, 170 cm becomes 1.7,
        // so 65 kg gives 65 / (1.7 × 1.7) ≈ 22.49.
        BPMI = Double.parseDouble(height)/100;
        BPMI = Double.parseDouble(weight)/(BPMI*BPMI);
        // Standard weight is (height − 100) × 0.9, so 170 cm gives 63.0 kg. Any height under 100
        // cm makes this negative.
        BIBW = (Double.parseDouble(height)-100)*0.9;
        // A negative standard weight means the height was under 100 cm, so nothing is shown and
        // the user is asked again.
        if (BIBW<0){//标准体重为负数，重新输入
            Toast.makeText(BMICalculateActivity.this,"请输入成人身高/体重",Toast.LENGTH_SHORT).show();
        }else{
            //标准体重、当前BMI
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");//保留两位小数
            // The two-decimal pattern always prints at least one integer digit and two decimals,
            // so 22.491 is shown as "22.49".
            TvBabyPmi.setText(decimalFormat.format(BPMI));
            TvBabyWeight.setText(getResources().getString(R.string.baby_weight)+decimalFormat.format(BIBW)+getResources().getString(R.string.baby_weight_add));
            // The category uses the unrounded BMI. Values below 18.5 count as thin, 18.5 up to but
            // not including 24 as standard, 24 up to 28 as overweight, and 28 or more as obese, so
            // 22.49 from the example is standard. Each status and suggestion is its label resource
            // followed by the category's text.
            if(BPMI<18.5){
                TvBabyStatus.setText(getResources().getString(R.string.baby_state)+getResources().getString(R.string.baby_state_thin));
                TvBabySuggest.setText(getResources().getString(R.string.baby_suggest)+"\n"+getResources().getString(R.string.baby_mass_advise));
            }else if(BPMI<24){
                TvBabyStatus.setText(getResources().getString(R.string.baby_state)+getResources().getString(R.string.baby_state_standard));
                TvBabySuggest.setText(getResources().getString(R.string.baby_suggest)+"\n"+getResources().getString(R.string.baby_mass_standard));
            }else if(BPMI<28){
                TvBabyStatus.setText(getResources().getString(R.string.baby_state)+getResources().getString(R.string.baby_state_overcharge));
                TvBabySuggest.setText(getResources().getString(R.string.baby_suggest)+"\n"+getResources().getString(R.string.baby_mass_overcharge));
            }else{
                TvBabyStatus.setText(getResources().getString(R.string.baby_state)+getResources().getString(R.string.baby_state_obesity));
                TvBabySuggest.setText(getResources().getString(R.string.baby_suggest)+"\n"+getResources().getString(R.string.baby_mass_obesity));

            }
        }

    }

}
