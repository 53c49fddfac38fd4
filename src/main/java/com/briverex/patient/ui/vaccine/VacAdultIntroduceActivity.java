/*
 * Shows a vaccine's details: bindEvent reads the vaccine id and name from the intent extras,
 * titles the screen with the name, and requests the details. When they arrive, each of seven text
 * fields is copied into its own view, which initView has already looked up.
 */
package com.briverex.patient.ui.vaccine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.VaccineDeatilInfoBean;
import com.briverex.patient.module.VaccineModelIml;

import org.apache.commons.lang3.StringUtils;

/**
 * @decription : 疫苗具体介绍
 */
public class VacAdultIntroduceActivity extends BaseActivity {
    private TextView mTvFunctionAndUseContent;
    private TextView mTvVaccinePersonalContent;
    private TextView mTvVaccineTabooContent;
    private TextView mTvAdultPrecautionsContent;
    private TextView mTvEnableReactionContent;
    private TextView mTvBodyContent;
    private TextView mTvUntowardEffectContent;
    //疫苗id
    private String strVaccineId;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_adult_vaccine_introduce;
    }

    @Override
    public void initView() {
        mTvFunctionAndUseContent = findViewById(R.id.tv_function_and_use_content);
        mTvVaccinePersonalContent = findViewById(R.id.tv_vaccine_personal_content);
        mTvVaccineTabooContent = findViewById(R.id.tv_vaccine_taboo_content);
        mTvAdultPrecautionsContent = findViewById(R.id.tv_adult_precautions_content);
        mTvEnableReactionContent = findViewById(R.id.tv_enable_reaction_content);
        mTvBodyContent = findViewById(R.id.tv_body_content);
        mTvUntowardEffectContent = findViewById(R.id.tv_untoward_effect_content);
    }

    @Override
    public void bindEvent() {
        Bundle extras = getIntent().getExtras();
        // The id is the only input to the detail request; the name is used only for the title.
        strVaccineId = extras.getString("vaccineId");
        String vaccineName = extras.getString("vaccineName");
        // The title is the vaccine name followed by "详情", so a missing name shows as "null详情".
        tvTitle.setText(vaccineName + "详情");
        requestData();
    }

    /**
     * The request runs once, from bindEvent, so initView must have found the views before
     * onSuccess runs.
     */
    private void requestData() {
        VaccineModelIml.getInstance().getIntroduce(strVaccineId).subscribe(new MyObserve<VaccineDeatilInfoBean>(this) {
            @Override
            protected void onSuccess(VaccineDeatilInfoBean vaccineDeatilInfoBean) {
                // StringUtils.isEmpty is true for null and "", so a missing field keeps whatever
                // text the layout already has rather than blanking the view.
                if (!StringUtils.isEmpty(vaccineDeatilInfoBean.getIntroduce())) {
                    mTvFunctionAndUseContent.setText(vaccineDeatilInfoBean.getIntroduce());
                }
                if (!StringUtils.isEmpty(vaccineDeatilInfoBean.getSuitablecrowd())) {
                    mTvVaccinePersonalContent.setText(vaccineDeatilInfoBean.getSuitablecrowd());
                }
                if (!StringUtils.isEmpty(vaccineDeatilInfoBean.getTaboos())) {
                    mTvVaccineTabooContent.setText(vaccineDeatilInfoBean.getTaboos());
                }
                if (!StringUtils.isEmpty(vaccineDeatilInfoBean.getAnnouncements())) {
                    mTvAdultPrecautionsContent.setText(vaccineDeatilInfoBean.getAnnouncements());
                }
                if (!StringUtils.isEmpty(vaccineDeatilInfoBean.getEffect())) {
                    mTvEnableReactionContent.setText(vaccineDeatilInfoBean.getEffect());
                }
                if (!StringUtils.isEmpty(vaccineDeatilInfoBean.getBodyparts())) {
                    mTvBodyContent.setText(vaccineDeatilInfoBean.getBodyparts());
                }
                if (!StringUtils.isEmpty(vaccineDeatilInfoBean.getUntowardeffect())) {
                    mTvUntowardEffectContent.setText(vaccineDeatilInfoBean.getUntowardeffect());
                }
            }
        });
    }

    /**
     * The base class calls this for clicks, but this screen reacts to none.
     */
    @Override
    public void onClick(View v) {

    }
}
