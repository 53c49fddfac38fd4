/*
 * Supplies only its layout; initView, bindEvent and onClick are empty, so the screen shows that
 * layout with no listeners or data.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome;

import android.view.View;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class FamilyDoctorSignActivity extends BaseActivity {

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_family_doctor_sign;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {

    }
}
