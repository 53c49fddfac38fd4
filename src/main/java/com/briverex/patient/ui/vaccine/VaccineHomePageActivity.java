/*
 * Entry menu for vaccination with three rows: the child row opens VaccinationInfoActivity, the
 * adult row opens VacAdultHomeActivity, and the remaining row only shows a not-yet-available
 * toast. All three rows share this activity's onClick, which dispatches on view id.
 */
package com.briverex.patient.ui.vaccine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class VaccineHomePageActivity extends BaseActivity {

    private RelativeLayout mRlChildReservation;

    private RelativeLayout mRlAdultReservation;
    private RelativeLayout mRlFamaleReservation;


    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vaccine_home_page;
    }

    @Override
    public void initView() {
        tvTitle.setText("疫苗接种");

        mRlChildReservation = findViewById(R.id.rl_child_reservation);
        mRlAdultReservation = findViewById(R.id.rl_adult_reservation);
        mRlFamaleReservation = findViewById(R.id.rl_famale_reservation);

        // Each row is routed by its id through the switch in onClick below.
        mRlChildReservation.setOnClickListener(this);
        mRlAdultReservation.setOnClickListener(this);
        mRlFamaleReservation.setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_back is not registered in this class; this case finishes the screen when a click
            // from that view reaches this handler.
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_child_reservation:
                //儿童接种
                Intent intent = new Intent(this, VaccinationInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_adult_reservation:
                Intent intent1 = new Intent(this, VacAdultHomeActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_famale_reservation:
                showToast("该功能正在建设当中,敬请期待...");
                break;
        }
    }


}
