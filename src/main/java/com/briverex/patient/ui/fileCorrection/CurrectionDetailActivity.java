/*
 * Shows one correction request using the intent extras that CurrectionRecordActivity puts on an
 * item click, and reveals the pending, approved or rejected panel according to the status code.
 * Every value is read and displayed once in initView, with no network call.
 */
package com.briverex.patient.ui.fileCorrection;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class CurrectionDetailActivity extends BaseActivity {

    private TextView tv_name,tv_id,tv_address,tv_phone,tv_contact,tv_reason;
    private LinearLayout ll_wait,ll_refuse,ll_pass;
    private String name,id,address,phone,contact,status,reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tvTitle.setText("档案纠错详情");
        ll_pass=(LinearLayout)findViewById(R.id.ll_pass);
        ll_wait=(LinearLayout)findViewById(R.id.ll_wait);
        ll_refuse=(LinearLayout)findViewById(R.id.ll_refuse);
        tv_name=(TextView)findViewById(R.id.tv_result_name);
        tv_id=(TextView)findViewById(R.id.tv_result_id);
        tv_address=(TextView)findViewById(R.id.tv_result_address);
        tv_phone=(TextView)findViewById(R.id.tv_result_phone);
        tv_contact=(TextView)findViewById(R.id.tv_result_contact);
        tv_reason=(TextView)findViewById(R.id.tv_reason);
        // The extra keys must stay in step with the keys written in CurrectionRecordActivity's
        // item click listener.
        name=getIntent().getStringExtra("name");
        id=getIntent().getStringExtra("idCard");
        address=getIntent().getStringExtra("address");
        phone=getIntent().getStringExtra("phone");
        contact=getIntent().getStringExtra("phoneContact");
        status=getIntent().getStringExtra("status");
        reason=getIntent().getStringExtra("reason");
        // Status "1", "2" and "3" each make exactly one panel visible. Any other code leaves all
        // three at their layout visibility.
        if (status.equals("1"))
        {
            ll_pass.setVisibility(View.GONE);
            ll_wait.setVisibility(View.VISIBLE);
            ll_refuse.setVisibility(View.GONE);
        }
        else if (status.equals("2"))
        {
            ll_pass.setVisibility(View.VISIBLE);
            ll_wait.setVisibility(View.GONE);
            ll_refuse.setVisibility(View.GONE);
        }
        else if (status.equals("3"))
        {
            ll_pass.setVisibility(View.GONE);
            ll_wait.setVisibility(View.GONE);
            ll_refuse.setVisibility(View.VISIBLE);
        }
        // The reason is written for every status, not only for rejected requests.
        tv_reason.setText(reason);
        tv_name.setText(name);
        tv_id.setText(id);
        tv_address.setText(address);
        tv_phone.setText(phone);
        tv_contact.setText(contact);

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_currection_detail;
    }
}
