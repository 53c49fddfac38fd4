/*
 * Shows the introduction of a single vaccine. bindEvent takes the id and name from the launching
 * intent, shows the name at once, and requests the details only when the id is non-empty. The
 * response fills six text views, each only when its field is non-empty, so a blank field leaves
 * whatever text the layout already holds. bindEvent writes to views found in initView, so initView
 * has to run first.
 */
package com.briverex.patient.ui.vaccine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.VaccineDeatilInfoBean;
import com.briverex.patient.module.VaccineModelIml;

public class VaccineDetailActivity extends BaseActivity {

    //ui
    private TextView mTvVaccineName;
    private TextView mTvVaccationEffect;
    private TextView mTvVaccationPart;
    private TextView mTvVaccationTaboo;
    private TextView mTvPrecautions;
    private TextView mTvPossibleReaction;
    private TextView mTvVaccinePersonalContent;
    //data
    private String strVaccineId;//疫苗id
    private String strVaccineName;//疫苗名称


    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vaccine_detail;
    }

    @Override
    public void initView() {
        tvTitle.setText("疫苗详情");
        mTvVaccineName = (TextView) findViewById(R.id.tv_vaccine_name);
        mTvVaccationEffect = (TextView) findViewById(R.id.tv_vaccation_effect);
        mTvVaccationPart = (TextView) findViewById(R.id.tv_vaccation_part);
        mTvVaccationTaboo = (TextView) findViewById(R.id.tv_vaccation_taboo);
        mTvPrecautions = (TextView) findViewById(R.id.tv_precautions);
        mTvPossibleReaction = (TextView) findViewById(R.id.tv_possible_reaction);
        mTvVaccinePersonalContent = (TextView) findViewById(R.id.tv_vaccine_personal_content);
    }

    @Override
    public void bindEvent() {

        // If either extra is absent, getStringExtra yields null, and setText then shows an empty
        // name.
        strVaccineId = getIntent().getStringExtra("vaccineId");
        strVaccineName = getIntent().getStringExtra("vaccineName");
        mTvVaccineName.setText(strVaccineName);

        // Without an id no request is made, and every detail view keeps its layout text.
        if (!TextUtils.isEmpty(strVaccineId)) {
            requestData();
        }

    }

    private void requestData() {
        VaccineModelIml.getInstance().getIntroduce(strVaccineId)
                .subscribe(new MyObserve<VaccineDeatilInfoBean>(this) {
                    @Override
                    protected void onSuccess(VaccineDeatilInfoBean vaccineDeatilInfoBean) {
                        // TextUtils.isEmpty treats both null and "" as empty, so neither
                        // overwrites the default text; the same check guards each field below.
                        if (!TextUtils.isEmpty(vaccineDeatilInfoBean.getEffect())) {//接种作用
                            mTvVaccationEffect.setText(vaccineDeatilInfoBean.getEffect());
                        }
                        if (!TextUtils.isEmpty(vaccineDeatilInfoBean.getBodyparts())) {//接种部位
                            mTvVaccationPart.setText(vaccineDeatilInfoBean.getBodyparts());
                        }
                        if (!TextUtils.isEmpty(vaccineDeatilInfoBean.getTaboos())) {//接种禁忌及相关
                            mTvVaccationTaboo.setText(vaccineDeatilInfoBean.getTaboos());
                        }
                        if (!TextUtils.isEmpty(vaccineDeatilInfoBean.getAnnouncements())) {//注意事项
                            mTvPrecautions.setText(vaccineDeatilInfoBean.getAnnouncements());
                        }
                        if (!TextUtils.isEmpty(vaccineDeatilInfoBean.getUntowardeffect())) {//可能出现不良反应
                            mTvPossibleReaction.setText(vaccineDeatilInfoBean.getUntowardeffect());
                        }
                        if (!TextUtils.isEmpty(vaccineDeatilInfoBean.getSuitablecrowd())) {//适用人群
                            mTvVaccinePersonalContent.setText(vaccineDeatilInfoBean.getSuitablecrowd());
                        }
                    }
                });
    }

    /**
     * No view in this class registers the activity as its click listener, so the handler has no
     * cases.
     */
    @Override
    public void onClick(View view) {

    }


}
