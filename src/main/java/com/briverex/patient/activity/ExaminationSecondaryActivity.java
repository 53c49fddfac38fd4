/*
 * Shows the chosen person's name and three chronic disease entries, and passes the id_card and
 * name extras read in initData unchanged to whichever entry is tapped. onCreate's setContentView
 * goes through BaseActivity's override, which runs initView and then initData, so the views exist
 * before the extras fill them.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * 慢病专项: the chronic disease services of the chosen person. Each entry opens its screen with
 * the person's "id_card".
 */
public class ExaminationSecondaryActivity extends BaseActivity {
    private TextView mNameTv;
    /**
     * Null when the opening intent lacks the extra, and it is then passed on as null.
     */
    private String id_card;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_secondary);
    }

    @Override
    public void initView() {
        mNameTv = (TextView) findViewById(R.id.tv_examination_person_name);
        findViewById(R.id.tv_measurement).setOnClickListener(this);
        findViewById(R.id.tv_action_custom).setOnClickListener(this);
        findViewById(R.id.tv_drug_take).setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitleBarText("慢病专项");
        getNavbarLeftBtn().setOnClickListener(this);
        id_card = getIntent().getStringExtra("id_card");
        name = getIntent().getStringExtra("name");
        mNameTv.setText(TextUtils.isEmpty(name) ? "" : name);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both extras go into one bundle for every entry, so each entry screen receives the same
        // person.
        Bundle bundle = new Bundle();
        bundle.putString("id_card", id_card);
        bundle.putString("name", name);
        switch (v.getId()) {
            case R.id.tv_measurement:
                startActivity(MeasurementItemsActivity.class, bundle);
                break;
            case R.id.tv_action_custom:
                startActivity(ActionCustomActivity.class, bundle);
                break;
            case R.id.tv_drug_take:
                startActivity(DrugTakeActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
