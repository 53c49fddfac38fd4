/*
 * Collects an archive-correction request made of a name, an area, a phone number and a contact
 * number, and submits it with the stored login token and the old ID number saved under
 * "correctionId". The area comes from AreaChooseActivity. Its display name fills the address text,
 * and its id is kept as addressCode, which is what the request sends. A successful submission
 * opens CorrectionResultActivity and closes this form.
 */
package com.briverex.patient.ui.fileCorrection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.Constants;
import com.briverex.patient.module.CorrectionModelImp;
import com.briverex.patient.ui.my.ui.AreaChooseActivity;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.utils.ToastUtils;

public class CorrectionActivity extends BaseActivity {

    private TextView tv_address,tv_submit;
    private RelativeLayout rl_address;
    private EditText et_name,et_phone,et_contacts;
    /**
     * These are filled at submit time, except addressCode, which only the area picker sets.
     */
    private String address,addressCode,token,oldIdNumber,name,phone,contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tvTitle.setText("档案纠错");
        tv_address=(TextView)findViewById(R.id.tv_correction_address);
        rl_address=(RelativeLayout) findViewById(R.id.rl_correction_address);
        rl_address.setOnClickListener(this);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        et_name=(EditText)findViewById(R.id.et_correction_name);
        et_phone=(EditText)findViewById(R.id.et_currection_phone);
        et_contacts=(EditText)findViewById(R.id.et_currection_contacts);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_correction_address:
                Bundle bundle = new Bundle();
                bundle.putBoolean("ShaanXi", true);
                // The area picker's answer arrives in onActivityResult under
                // Constants.AREA_REQUESTCODE.
                startActivityForResult(AreaChooseActivity.class, bundle, Constants.AREA_REQUESTCODE);
                break;

            case R.id.tv_submit:
                correctionSubmit();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and data is read without a null check on that path.
        if (RESULT_OK == resultCode) {
            if (requestCode == Constants.AREA_REQUESTCODE) {
                // The text shown is used only for the emptiness check, and addressCode is the
                // value submitted.
                tv_address.setText(data.getStringExtra("orgName"));
                addressCode= data.getStringExtra("orgId");
            }
        }
    }

    /**
     *档案纠错提交申请
     */
    private void correctionSubmit()
    {
        // The token and the old ID number are read fresh from preferences on each submit rather
        // than cached at startup.
        token  = SharedPreferencesUtils.getInstance().getToken();
        oldIdNumber=SharedPreferencesUtils.getInstance().getString("correctionId");
        name=et_name.getText().toString();
        address=tv_address.getText().toString();
        phone=et_phone.getText().toString();
        contacts=et_contacts.getText().toString();
        // Validation checks the displayed address text, not addressCode.
        if (!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(address)&&!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(contacts))
        {
            // The contact field must also pass isMobileNum, so it has to be a mobile number, not a
            // person's name.
            if (CommonUtils.isMobileNum(phone)&&CommonUtils.isMobileNum(contacts))
            {
                // This dialog is hidden in onComplete below.
                showLoadingDialog("请稍后，正在提交申请");
                CorrectionModelImp.getInstance().correctionSubmit(token,oldIdNumber,name,addressCode,phone,contacts).subscribe(new MyObserve<Object>(this) {
                    @Override
                    protected void onSuccess(Object object) {
                        // Finishing after starting the result page keeps Back from returning to
                        // the filled-in form.
                        startActivity(CorrectionResultActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoadingDialog();
                    }
                });
            }

            else
            {
                ToastUtils.show("请填写正确的手机号码");
                return;
            }
        }

        else
        {
            ToastUtils.show("请完善提交信息!");
            return;
        }
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_correction;
    }
}
