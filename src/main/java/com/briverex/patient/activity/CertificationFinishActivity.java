/*
 * Shows the result of identity certification: a name, ID number and validity date taken from
 * intent extras. It also marks the application's cached user as certified by setting autonym to
 * "1". The date extra arrives as yyyyMMdd and is shown as yyyy-MM-dd; the finish button closes the
 * screen.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CertificationFinishActivity extends BaseActivity {
    private TextView mTvFinish;
    private TextView mTvNameContext;
    private TextView mTvIdcardContext;
    private TextView mTvValidityContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_finish);
    }

    @Override
    public void initView() {
        mTvNameContext = findViewById(R.id.tv_name_context);
        mTvIdcardContext = findViewById(R.id.tv_idcard_context);
        mTvValidityContext = findViewById(R.id.tv_validity_context);
        mTvFinish = findViewById(R.id.tv_finish);
        mTvFinish.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvNameContext.setText(getIntent().getStringExtra("name"));
        mTvIdcardContext.setText(getIntent().getStringExtra("idCardNumber"));
        // Runs before the date parsing, so a bad date cannot skip it; the user info and its data
        // must be non-null.
        BaseApplication.getInstance().getUserInfoBean().getData().setAutonym("1");
        // A null or unparseable date prints the stack trace and leaves the validity field
        // unchanged.
        try {
            mTvValidityContext.setText(StringToDate(getIntent().getStringExtra("date")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Example: "20301231" becomes "2030-12-31". SimpleDateFormat is lenient by default, so
     * out-of-range parts such as month 13 roll over instead of failing.
     */
    private String StringToDate(String time) throws Exception{
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
        Date date=format.parse(time);
        SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd");
        return format1.format(date);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                // Falls through to default, which only breaks.
                finish();
            default:
                break;
        }
    }

}
