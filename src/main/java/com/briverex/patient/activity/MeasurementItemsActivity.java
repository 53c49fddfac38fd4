/*
 * Offers a menu of two measurement types, blood pressure and blood glucose. Tapping one opens
 * PhysicalExaminationActivity with the incoming "id_card" extra and a "mark" of 0 for pressure or
 * 1 for glucose.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class MeasurementItemsActivity extends BaseActivity {
    private RelativeLayout mPressureLl;
    private RelativeLayout mGlucoseLl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_items);
        initView();
    }

    @Override
    public void initView() {
        mPressureLl = (RelativeLayout) findViewById(R.id.ll_pressure);
        mPressureLl.setOnClickListener(this);
        mGlucoseLl = (RelativeLayout) findViewById(R.id.ll_glucose);
        mGlucoseLl.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitleBarText("体征测量");//设置标题
        getNavbarLeftBtn().setOnClickListener(this);//设置左边按钮点击事件
    }

    @Override
    public void onClick(View v) {
        // Other taps, such as the navbar left button registered in initData, are handled by the
        // base class.
        super.onClick(v);
        Bundle bundle = new Bundle();
        // The launching intent must carry extras, since getExtras is dereferenced on every click,
        // including clicks that open nothing here.
        String id_card = getIntent().getExtras().getString("id_card");
        bundle.putString("id_card",id_card);
        switch (v.getId()) {
            case R.id.ll_glucose:
                // mark 1 selects glucose, while the pressure row below sends 0.
                bundle.putInt("mark", 1);
                startActivity(PhysicalExaminationActivity.class, bundle);
                break;
            case R.id.ll_pressure:
                bundle.putInt("mark", 0);
                startActivity(PhysicalExaminationActivity.class, bundle);
                break;
        }

    }
}
