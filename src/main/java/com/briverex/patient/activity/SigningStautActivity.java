/*
 * Shows the outcome of an earlier step; the title, message and button text all come from intent
 * extras, and the title-bar back button is hidden. The "flag" extra picks where the button and the
 * back key lead. "SingServicePayActivity" opens SigningLookActivity with flag "sgActivity" and the
 * ID card, so that page fetches the record itself. "FeedbackActivity" opens HomeActivity. Any
 * other or missing flag leaves the user on this page.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.utils.StringTools;

/**
 * 签约结果
 */

public class SigningStautActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mResultIv;
    private TextView mResultTitleTv;
    private Button mStatusBtn;
    /**
     * Text shown in the result area, taken from the "message" extra.
     */
    private String message;
    private String btn_text;
    private String title;
    /**
     * Name of the screen that opened this one, used by onClick and onKeyDown to choose the next
     * screen.
     */
    private String flag;
    private String user_id_card;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signing_staut);
        // initView runs here, right after the layout is set; initData writes into the views found
        // there, so they must be bound first.
        initView();
    }

    @Override
    public void initView() {
        getNavbarLeftBtn().setOnClickListener(this);
        mResultIv = (ImageView) findViewById(R.id.iv_result);
        mResultTitleTv = (TextView) findViewById(R.id.tv_result_title);
        mStatusBtn = (Button) findViewById(R.id.btn_status);
        mStatusBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        user_id_card = getIntent().getStringExtra("user_id_card");
        message = getIntent().getStringExtra("message");
        btn_text = getIntent().getStringExtra("btn_text");
        title = getIntent().getStringExtra("title");
        flag = getIntent().getStringExtra("flag");
        getTitleBarText().setText(title);
        mResultTitleTv.setText(message);
        mStatusBtn.setText(btn_text);
        // With the title-bar back hidden, the page can be left only through the status button or
        // the back key.
        getNavbarLeftBtn().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_status:
                // A missing flag, or one matching neither case, makes the button do nothing.
                if (!StringTools.hasNull(flag)) {
                    Bundle bundle = new Bundle();
                    switch (flag) {
                        case "SingServicePayActivity":
                            // These two extras are what make SigningLookActivity.initData take its
                            // server query path instead of reading a "bean" extra.
                            bundle.putString("flag", "sgActivity");
                            bundle.putString("user_id_card", user_id_card);
                            startActivity(SigningLookActivity.class, bundle);
                            break;
                        case "FeedbackActivity":
                            startActivity(HomeActivity.class);
                            break;
                    }
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same routes as the status button. True is returned for back, so the
        // default finish never runs; other keys go to the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // With neither flag value nothing is started, and since back is still consumed the
            // page stays open.
            if(!StringTools.hasNull(flag) && flag.equals("SingServicePayActivity")){
                Bundle bundle = new Bundle();
                bundle.putString("flag", "sgActivity");
                bundle.putString("user_id_card", user_id_card);
                startActivity(SigningLookActivity.class,bundle);
            }else if (!StringTools.hasNull(flag) && flag.equals("FeedbackActivity")) {
                startActivity(HomeActivity.class);
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
