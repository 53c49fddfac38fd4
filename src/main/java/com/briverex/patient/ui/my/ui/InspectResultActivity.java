/*
 * Shows one result passed through intent extras: "name" becomes the title, "type" the result text
 * and "describe" the description. The description panel is visible only for the two flagged types.
 */
package com.briverex.patient.ui.my.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

public class InspectResultActivity extends BaseActivity {
    private String title,describe,type;
    private TextView tv_result;
    private TextView tv_descibe;
    private RelativeLayout rl_describe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_inspect_result;
    }

    @Override
    protected void initView() {
        // All three extras are read when the view is set up, so the caller must put them before
        // starting the screen.
        title = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        describe = getIntent().getStringExtra("describe");
        tvTitle.setText(title);
        tv_result = findViewById(R.id.tv_result);
        tv_descibe = findViewById(R.id.tv_describe);
        rl_describe = findViewById(R.id.rl_describe);
        // The type string is both shown as text and used for the visibility check below.
        tv_result.setText(type);
        tv_descibe.setText(describe);
        // A missing "type" extra (no results loaded) hides the panel. INVISIBLE keeps the
        // panel's space, unlike GONE in the list adapters.
        if ("异常".equals(type)||"未恢复".equals(type)){
            rl_describe.setVisibility(View.VISIBLE);
        }else {
            rl_describe.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View v) {

    }
}
