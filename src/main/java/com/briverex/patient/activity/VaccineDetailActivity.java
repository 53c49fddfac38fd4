/*
 * Shows the introduction of a single vaccine. The name comes straight from the "vaccineName"
 * extra, and the other five sections come from one request keyed by the "vaccineId" extra. The
 * request is sent only when that id is non-empty, and its callback fills the views only when the
 * result code is "000000".
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.VaccineDeatilInfoBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

/**
 * 疫苗详情介绍界面
 */
public class VaccineDetailActivity extends BaseActivity {

    private TextView mTvVaccineName;
    private TextView mTvVaccationEffect;
    private TextView mTvVaccationPart;
    private TextView mTvVaccationTaboo;
    private TextView mTvPrecautions;
    private TextView mTvPossibleReaction;
    private String strVaccineId;
    private String strVaccineName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_detail);
    }

    @Override
    public void initView() {
        setTitleBarText("疫苗详情");
        mTvVaccineName = findViewById(R.id.tv_vaccine_name);
        mTvVaccationEffect = findViewById(R.id.tv_vaccation_effect);
        mTvVaccationPart = findViewById(R.id.tv_vaccation_part);
        mTvVaccationTaboo = findViewById(R.id.tv_vaccation_taboo);
        mTvPrecautions = findViewById(R.id.tv_precautions);
        mTvPossibleReaction = findViewById(R.id.tv_possible_reaction);

    }

    @Override
    public void initData() {
        strVaccineId = getIntent().getStringExtra("vaccineId");
        strVaccineName = getIntent().getStringExtra("vaccineName");
        // The name is shown at once, whether or not the request is made or succeeds.
        mTvVaccineName.setText(strVaccineName);
        // Without an id no request is made, so only the name is shown.
        if (!TextUtils.isEmpty(strVaccineId)) {
            requestData();
        }

    }

    private void requestData() {
        // Posts the vaccine id and the user's token, both Base64-encoded.
        PostRequest<VaccineDeatilInfoBean> request = OkGo.<VaccineDeatilInfoBean>post(IpManager.getInstance().getIp(HttpConstant.GET_VACCINE_INTRODUCE))
                .isSpliceUrl(true)
                .tag(this)
                .params("vaccineId", Base64.encode(strVaccineId))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()));
        request.execute(new JsonCallback<VaccineDeatilInfoBean>(VaccineDeatilInfoBean.class, this) {
            @Override
            public void onSuccess(Response<VaccineDeatilInfoBean> response) {
                VaccineDeatilInfoBean vaccineInfoBean = response.body();
                // Any other result code leaves every section at its layout text.
                if ("000000".equals(vaccineInfoBean.getResult())) {
                    VaccineDeatilInfoBean.DataBean mDatas = vaccineInfoBean.getData();
                    // Each section is set only when its value is non-empty, so blank fields keep
                    // whatever the layout shows.
                    if (!TextUtils.isEmpty(mDatas.getEffect())) {
                        mTvVaccationEffect.setText(mDatas.getEffect());
                    }

                    if (!TextUtils.isEmpty(mDatas.getBodyParts())) {
                        mTvVaccationPart.setText(mDatas.getBodyParts());
                    }

                    if (!TextUtils.isEmpty(mDatas.getTaboos())) {
                        mTvVaccationTaboo.setText(mDatas.getTaboos());
                    }

                    if (!TextUtils.isEmpty(mDatas.getAnnouncements())) {
                        mTvPrecautions.setText(mDatas.getAnnouncements());
                    }

                    if (!TextUtils.isEmpty(mDatas.getUntowardEffect())) {
                        mTvPossibleReaction.setText(mDatas.getUntowardEffect());
                    }

                }

            }
        });

    }
}
