/*
 * Shows the description of one vaccine. initData reads the vaccine id and name from the intent and
 * puts the name in the heading, then requestData posts the id and the user token, each
 * Base64-encoded. On success, five text views are filled from the reply's data: introduction,
 * suitable crowd, taboos, announcements and untoward effects.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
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
 * @packagename: com.briverex.patient.activity
 * @description: 成人接种疫苗详情界面
 */
public class VacAdultIntroduceActivity extends BaseActivity {

    private TextView mTvVaccineName;
    private TextView mTvFunctionAndUseContent;
    private TextView mTvVaccinePersonalContent;
    private TextView mTvVaccineTabooContent;
    private TextView mTvAdultPrecautionsContent;
    private TextView mTvEnableReactionContent;
    private String strVaccineId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adult_vaccine_introduce);
    }

    @Override
    public void initView() {
        // The title bar text is fixed here; initData sets the heading for the specific vaccine.
        getTitleBarText().setText("疫苗详情");

        mTvVaccineName = (TextView) findViewById(R.id.tv_vaccine_name);
        mTvFunctionAndUseContent = (TextView) findViewById(R.id.tv_function_and_use_content);
        mTvVaccinePersonalContent = (TextView) findViewById(R.id.tv_vaccine_personal_content);
        mTvVaccineTabooContent = (TextView) findViewById(R.id.tv_vaccine_taboo_content);
        mTvAdultPrecautionsContent = (TextView) findViewById(R.id.tv_adult_precautions_content);
        mTvEnableReactionContent = (TextView) findViewById(R.id.tv_enable_reaction_content);
    }

    @Override
    public void initData() {
        // Expects the intent to carry vaccineId and vaccineName; strVaccineId must be set before
        // requestData runs, because the request encodes it.
        Bundle adultBundle = getIntent().getExtras();
        strVaccineId = adultBundle.getString("vaccineId");
        String strVaccineName = adultBundle.getString("vaccineName");
        mTvVaccineName.setText(strVaccineName + "说明");
        requestData();
    }

    private void requestData() {
        // The request is tagged with this activity, and only the success path is handled here.
        PostRequest<VaccineDeatilInfoBean> request = OkGo.<VaccineDeatilInfoBean>post(IpManager.getInstance().getIp(HttpConstant.GET_VACCINE_INTRODUCE)).isSpliceUrl(true).tag(this);
        request.params("vaccineId",Base64.encode(strVaccineId))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<VaccineDeatilInfoBean>(VaccineDeatilInfoBean.class,this) {
                    @Override
                    public void onSuccess(Response<VaccineDeatilInfoBean> response) {
                        // Each of the five text views takes one field of the reply's data object,
                        // so they stay as the layout set them until the reply arrives.
                        VaccineDeatilInfoBean bean = response.body();
                        VaccineDeatilInfoBean.DataBean mDatas = bean.getData();
                        mTvFunctionAndUseContent.setText(mDatas.getIntroduce());
                        mTvVaccinePersonalContent.setText(mDatas.getSuitableCrowd());
                        mTvVaccineTabooContent.setText(mDatas.getTaboos());
                        mTvAdultPrecautionsContent.setText(mDatas.getAnnouncements());
                        mTvEnableReactionContent.setText(mDatas.getUntowardEffect());
                    }
                });
    }
}
