/*
 * Offers three vaccination entries: the adult entry opens VacAdultHomeActivity, the child entry
 * opens VaccinationInfoActivity, and the female entry only shows a toast.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.ToastUitl;

/**
 * 预防接种首页
 */
public class VaccineHomePageActivity extends BaseActivity {


    private RelativeLayout mRlChildReservation;
    private RelativeLayout mRlAdultReservation;
    private RelativeLayout mRlFamaleReservation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_home_page);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("疫苗接种");
        mRlChildReservation = findViewById(R.id.rl_child_reservation);
        mRlAdultReservation = findViewById(R.id.rl_adult_reservation);
        mRlFamaleReservation = findViewById(R.id.rl_famale_reservation);
        // All three clicks go to this activity's onClick, which picks the target by view id.
        mRlChildReservation.setOnClickListener(this);
        mRlAdultReservation.setOnClickListener(this);
        mRlFamaleReservation.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here; the page only holds the three entries.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_adult_reservation:
                startActivity(new Intent(this, VacAdultHomeActivity.class));
                break;
            case R.id.rl_child_reservation:
                startActivity(new Intent(this, VaccinationInfoActivity.class));
                break;
            case R.id.rl_famale_reservation:
                // No screen is opened for this entry; the toast is the only response.
                ToastUitl.show("该功能正在建设当中,敬请期待...", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
