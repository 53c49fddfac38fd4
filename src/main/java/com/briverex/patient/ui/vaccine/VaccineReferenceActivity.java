/*
 * Shows a vaccination reference screen with two tabs. Tapping either text label highlights it in
 * the primary color, turns the other label black and swaps the single image between two drawables.
 */
package com.briverex.patient.ui.vaccine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class VaccineReferenceActivity extends BaseActivity {

    private TextView mTvOneType;
    private TextView mTvTwoType;
    private ImageView mIvReferenceInfo;

    @Override
    public void initView() {
        tvTitle.setText("接种参考");
        mTvOneType = (TextView) findViewById(R.id.tv_one_type);
        mTvTwoType = (TextView) findViewById(R.id.tv_two_type);
        mIvReferenceInfo = (ImageView) findViewById(R.id.iv_reference_info);
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vaccine_reference;
    }

    @Override
    public void bindEvent() {
        mTvOneType.setOnClickListener(this);
        mTvTwoType.setOnClickListener(this);
    }

    /**
     * Each case sets the colors of both labels, not only the tapped one, so exactly one label is
     * highlighted whatever the previous state was.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_one_type:
                mTvOneType.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
                mTvTwoType.setTextColor(getResources().getColorStateList(R.color.black));
                mIvReferenceInfo.setImageResource(R.drawable.type_one);
                break;
            case R.id.tv_two_type:
                mTvOneType.setTextColor(getResources().getColorStateList(R.color.black));
                mTvTwoType.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
                mIvReferenceInfo.setImageResource(R.drawable.type_two);
                break;
        }
    }
}
