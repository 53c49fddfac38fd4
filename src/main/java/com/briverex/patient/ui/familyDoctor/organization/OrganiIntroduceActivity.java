/*
 * Displays an organization's introduction using only the name, image URL and text passed as intent
 * extras. It makes no request of its own, so bindEvent stays empty.
 */
package com.briverex.patient.ui.familyDoctor.organization;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GlideApp;

public class OrganiIntroduceActivity extends BaseActivity {
    private ImageView mIvIntroduce;
    private TextView mTvIntroduce;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_orgni_introduce;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        mIvIntroduce = (ImageView) findViewById(R.id.iv_introduce);
        mTvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        initData();
    }

    public void initData() {
        // All three extras come from OrganiDetailActivity. A missing key makes getStringExtra
        // return null, which leaves the title or text empty.
        tvTitle.setText(getIntent().getStringExtra("name"));
        GlideApp.with(mIvIntroduce)
                .load(getIntent().getStringExtra("img"))
                .into(mIvIntroduce);
        mTvIntroduce.setText(getIntent().getStringExtra("introduce"));
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back arrow, the only view this screen registers a click listener on.
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
