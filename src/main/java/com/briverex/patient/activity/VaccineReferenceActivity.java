/*
 * Shows vaccination reference info, with two text tabs that each swap in one of two reference
 * images. Tapping a tab shows its image and colours that tab in the highlight colour while the
 * other tab turns black.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class VaccineReferenceActivity extends BaseActivity {

    private TextView mTvOneType, mTvTwoType;
    private ImageView mIvReferenceInfo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_reference);
    }

    @Override
    public void initView() {
        setTitleBarText("接种参考");
        mTvOneType = (TextView) findViewById(R.id.tv_one_type);
        mTvTwoType = (TextView) findViewById(R.id.tv_two_type);
        mIvReferenceInfo = (ImageView) findViewById(R.id.iv_reference_info);

    }

    @Override
    public void initData() {
        // Needs initView to have looked up the tabs first, or these calls find null fields.
        mTvOneType.setOnClickListener(this);
        mTvTwoType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_one_type:
                // Both tabs are recoloured on each tap, so exactly one stays highlighted however
                // often the user switches.
                mTvOneType.setTextColor(getResources().getColorStateList(R.color.home_color_2));
                mTvTwoType.setTextColor(getResources().getColorStateList(R.color.black));
                mIvReferenceInfo.setImageResource(R.drawable.type_one);
                break;
            case R.id.tv_two_type:
                mTvOneType.setTextColor(getResources().getColorStateList(R.color.black));
                mTvTwoType.setTextColor(getResources().getColorStateList(R.color.home_color_2));
                mIvReferenceInfo.setImageResource(R.drawable.type_two);
                break;
        }
    }
}
