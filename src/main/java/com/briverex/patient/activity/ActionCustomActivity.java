/*
 * Menu of four habit categories. Each row opens UserCoustmActivity with the same id_card extra and
 * a tag naming the chosen category. initData reads id_card from the launching intent, and it must
 * be set before any row click because onClick copies it into every bundle.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;

/**
 * @Description : 行为习惯
 */

public class ActionCustomActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mYsRl;
    private RelativeLayout mYyjlRl;
    private RelativeLayout mYyRl;
    private RelativeLayout mZxRl;
    private String id_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_custom);
        initView();

    }

    @Override
    public void initView() {
        getNavbarLeftBtn().setOnClickListener(this);

        getTitleBarText().setText("行为习惯");
        mYsRl = (RelativeLayout) findViewById(R.id.rl_ys);
        mYsRl.setOnClickListener(this);

        // The field named mYyjlRl is bound to the rl_yd row, which onClick maps to the yundong
        // tag.
        mYyjlRl = (RelativeLayout) findViewById(R.id.rl_yd);
        mYyjlRl.setOnClickListener(this);

        mYyRl = (RelativeLayout) findViewById(R.id.rl_yy);
        mYyRl.setOnClickListener(this);

        mZxRl = (RelativeLayout) findViewById(R.id.rl_zx);
        mZxRl.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // Stays null if the launcher supplied no id_card, and that null is then passed on to every
        // category screen.
        id_card = getIntent().getStringExtra("id_card");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fresh bundle is built per click so tags from earlier clicks never carry over. Clicks
        // on other views, such as the back button, build it but start nothing.
        Bundle bundle = new Bundle();
        bundle.putString("id_card", id_card);
        switch (v.getId()) {
            case R.id.rl_yd:
                bundle.putString("tag", "yundong");
                startActivity(UserCoustmActivity.class, bundle);
                break;
            case R.id.rl_ys:
                bundle.putString("tag", "yinshi");
                startActivity(UserCoustmActivity.class, bundle);
                break;
            case R.id.rl_yy:
                bundle.putString("tag", "yongyao");
                startActivity(UserCoustmActivity.class, bundle);
                break;
            case R.id.rl_zx:
                bundle.putString("tag", "zuoxi");
                startActivity(UserCoustmActivity.class, bundle);
                break;
            default:
                break;
        }


    }
}
