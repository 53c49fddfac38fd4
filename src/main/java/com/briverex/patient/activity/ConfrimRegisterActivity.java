/*
 * Shows the chosen hospital, department, slot, patient and price before an appointment is made. It
 * passes idnum and aid on to ServiceConsentDiaLogActivity only when the agreement checkbox is
 * ticked. initData reads the extras sent by the date selection page, keeps idnum and aid for the
 * button, and builds the text lines with the place_half and place_one string resources as
 * separators and prefixes.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.ToastUitl;

/**
 * @描述: 确认预约的页面
 */

public class ConfrimRegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView mRegisterHospNameTv;
    private TextView mRegisterKsTv;
    private TextView mRegisterDataTv;
    private TextView mFamilyNameTv;
    private TextView mRegisterIdCardTv;
    private TextView mRegisterPriceTv;
    private CheckBox mPayCb;
    private Button mRegisterBtn;
    /**
     * idnum and aid are the only values forwarded from this page; name, price, time and week are
     * only displayed.
     */
    private String idnum;
    private String aid;
    private String name;
    private String price;
    private String time;
    private String week;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confrim_register);
        initView();
    }

    @Override
    public void initView() {
        mRegisterHospNameTv = (TextView) findViewById(R.id.tv_register_hosp_name);
        mRegisterKsTv = (TextView) findViewById(R.id.tv_register_ks);
        mRegisterDataTv = (TextView) findViewById(R.id.tv_register_data);
        mFamilyNameTv = (TextView) findViewById(R.id.tv_family_name);
        mRegisterIdCardTv = (TextView) findViewById(R.id.tv_register_id_card);
        mRegisterPriceTv = (TextView) findViewById(R.id.tv_register_price);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);
        // The checkbox gets this listener too, but onClick has a case only for the register button
        // id, so a checkbox click reaches only super.onClick.
        mRegisterBtn.setOnClickListener(this);
        mPayCb = (CheckBox) findViewById(R.id.cb_pay);
        mPayCb.setOnClickListener(this);

    }

    @Override
    public void initData() {
        getTitleBarText().setText("预约确认");
        idnum = getIntent().getStringExtra("idnum");
        aid = getIntent().getStringExtra("aid");
        name = getIntent().getStringExtra("name");//居民姓名
        String date = getIntent().getStringExtra("date");//日期
        price = getIntent().getStringExtra("price");//价格
        String hosp_name = getIntent().getStringExtra("hosp_name");
        String hosp_subject_name = getIntent().getStringExtra("hosp_subject_name");//所预约的科室
        time = getIntent().getStringExtra("time");
        week = getIntent().getStringExtra("week");//所预约的星期
        mRegisterHospNameTv.setText(hosp_name);
        mRegisterKsTv.setText(hosp_subject_name);
        // Joins the date entry's time, its week and the slot's yy_time (sent as "date") with
        // place_half between them: time T, week W and date D give T + place_half + W + place_half
        // + D.
        mRegisterDataTv.setText(time + getString(R.string.place_half) + week + getString(R.string.place_half) + date);
        // place_one is put in front of the name, price and idnum lines.
        mFamilyNameTv.setText(getString(R.string.place_one) + name);
        mRegisterPriceTv.setText(getString(R.string.place_one) + price);
        mRegisterIdCardTv.setText(getString(R.string.place_one) + idnum);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register:
                // With the box unticked nothing is started; a toast asks the user to read and
                // accept the service agreement first.
                if (mPayCb.isChecked()) {
                    //判断人员是否对下方服务协议的知悉
                    Bundle bundle = new Bundle();
                    bundle.putString("idnum", idnum);
                    bundle.putString("aid", aid);
                    // Only idnum and aid reach the consent screen; the rest of the booking shown
                    // here is not passed on.
                    startActivity(ServiceConsentDiaLogActivity.class, bundle);

                } else {
                    ToastUitl.show("请先阅读并同意服务协议!", Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
