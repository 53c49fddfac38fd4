/*
 * Lets the user rate a service on three star bars, or shows a rating that already exists without
 * allowing edits. initData reads ifqr, id_card and tid from the launching intent. When ifqr is
 * "0", the bars and the submit button are enabled; any other value fetches the stored scores and
 * hides the button. The bar listeners keep the latest marks in star1, star2 and star3. Submitting
 * posts the token, id, tid and the three scores, each Base64-encoded. A result dialog that cannot
 * be cancelled then offers two exits: closing this screen or opening the home screen.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.bean.ServiceSetEvalutionBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.widget.other.StartBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务评价
 */
public class ServiceScoringActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mrl;
    private EditText mEditMessageEt;
    private TextView mKeyYv;
    private StartBar mStarBar;
    private StartBar mStarBar2;
    private StartBar mStarBar3;
    private Button mSingPayBtn;
    private Dialog result_dialog;
    private ImageView mResultIv;
    private TextView mContinueSingTv;
    private TextView mMessageTv;
    private TextView mInfoTv;
    /**
     * Each stays 0 until the user touches its bar, and the submit check treats 0 as not yet rated.
     */
    private int star1;
    private int star2;
    private int star3;
    private TextView mHintTv;
    private String id_card;
    private String tid;
    private String agree;
    /**
     * Raw score strings from the server; they are kept only so they can be parsed into the float
     * fields below.
     */
    private String attitude;
    private String quality;
    private float agreeFloat;
    private float attitudeFloat;
    private float qualityFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_scoring);
        initView();
    }


    @Override
    public void initView() {
        getTitleBarText().setText("服务评价");
        mrl = (LinearLayout) findViewById(R.id.rl);
        mEditMessageEt = (EditText) findViewById(R.id.et_editMessage);
        mKeyYv = (TextView) findViewById(R.id.yv_key);
        mStarBar = (StartBar) findViewById(R.id.starBar);
        mStarBar.setIntegerMark(true);
        mStarBar2 = (StartBar) findViewById(R.id.starBar2);
        mStarBar2.setIntegerMark(true);
        mStarBar3 = (StartBar) findViewById(R.id.starBar3);
        mStarBar3.setIntegerMark(true);
        mSingPayBtn = (Button) findViewById(R.id.btn_sing_pay);
        mSingPayBtn.setOnClickListener(this);
        // The dialog cannot be closed by back or by a tap outside it, so the user leaves it only
        // through its two text buttons.
        result_dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);
        result_dialog.setCancelable(false);
        result_dialog.setCanceledOnTouchOutside(false);
        // Inflated with a null root because the dialog adopts the view as its content right after.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_result, null);
        Window dialogWindow = result_dialog.getWindow();
        // A transparent window background lets the inflated layout's own shape show, and the
        // content is centred on screen.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        result_dialog.setContentView(view);
        mResultIv = (ImageView) view.findViewById(R.id.iv_result);
        TextView mReturnHomeTv = (TextView) view.findViewById(R.id.tv_return_home);
        mReturnHomeTv.setOnClickListener(this);
        mContinueSingTv = (TextView) view.findViewById(R.id.tv_continue_sing);
        mContinueSingTv.setOnClickListener(this);
        mMessageTv = (TextView) view.findViewById(R.id.tv_message);
        mInfoTv = (TextView) view.findViewById(R.id.tv_info);
        // Looked up in the activity layout, not in the dialog view, unlike the dialog widgets
        // above.
        mHintTv = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    public void initData() {
        // "0".equals(ifqr) is also false when the extra is missing (null), so a missing flag takes
        // the read-only branch.
        String ifqr = getIntent().getStringExtra("ifqr");
        id_card = getIntent().getStringExtra("id_card");
        tid = getIntent().getStringExtra("tid");
        if ("0".equals(ifqr)) {
            //未评价
            mHintTv.setVisibility(View.VISIBLE);
            mSingPayBtn.setVisibility(View.VISIBLE);
            mStarBar.setClick(true);
            mStarBar2.setClick(true);
            mStarBar3.setClick(true);

            mStarBar.setOnStarChangeListener(new StartBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float mark) {
                    // The cast truncates the mark, for example 3.0 becomes 3; a mark below 1
                    // becomes 0, which blocks submission.
                    star1 = (int) mark;
                    Log.e("mark1", mark + "");
                }
            });
            mStarBar2.setOnStarChangeListener(new StartBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float mark) {
                    star2 = (int) mark;
                }
            });
            mStarBar3.setOnStarChangeListener(new StartBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float mark) {
                    star3 = (int) mark;
                }
            });
        } else {
            //已评价
            getEvaluation(id_card);
            mSingPayBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Posts to the same endpoint as the submit request, but sends only token, idnum and tid with
     * no score parameters; the reply's data carries the stored agree, attitude and quality
     * strings.
     */
    private void getEvaluation(String id_number) {
        PostRequest<ServiceSetEvalutionBean> request = OkGo.<ServiceSetEvalutionBean>post(IpManager.getInstance().getIp(HttpConstant.SET_FORMANCE_AFFIRM))
                .tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id_number))
                .params("tid", Base64.encode(tid));
        request.execute(new JsonCallback<ServiceSetEvalutionBean>(ServiceSetEvalutionBean.class, this) {
            @Override
            public void onSuccess(Response<ServiceSetEvalutionBean> response) {
                // Assumes the body and its data are non-null; otherwise the reads below throw a
                // NullPointerException.
                ServiceSetEvalutionBean.DataBean date = response.body().getData();
                agree = date.getAgree();
                attitude = date.getAttitude();
                quality = date.getQuality();
                // A null or empty score becomes 0, so its bar shows no stars. A non-empty one is
                // parsed, for example "4" becomes 4.0; a non-numeric string would throw
                // NumberFormatException.
                if (TextUtils.isEmpty(agree)) {
                    agreeFloat = 0;
                } else {
                    agreeFloat = Float.parseFloat(agree);
                }
                if (TextUtils.isEmpty(attitude)) {
                    attitudeFloat = 0;
                } else {
                    attitudeFloat = Float.parseFloat(attitude);
                }
                if (TextUtils.isEmpty(quality)) {
                    qualityFloat = 0;
                } else {
                    qualityFloat = Float.parseFloat(quality);
                }
                // The mapping is first bar to attitude, second to agree and third to quality. This
                // matches the submit request, which sends star1 as attitude, star2 as agree and
                // star3 as quality.
                mStarBar.setClick(false);
                mStarBar.setStarMark(attitudeFloat);
                mStarBar2.setStarMark(agreeFloat);
                mStarBar3.setStarMark(qualityFloat);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch handles this screen's own button
        // and dialog ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sing_pay:
                // If any of the three bars is still 0, a toast is shown and no request is sent.
                if (star1 == 0 || star2 == 0 || star3 == 0) {
                    ToastUitl.show("请完成所有评分！", Toast.LENGTH_SHORT);
                } else {
                    // Each score is turned into a string before Base64 encoding; for example star2
                    // = 5 sends the encoding of "5" as agree.
                    PostRequest<String> request = OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SET_FORMANCE_AFFIRM))
                            .tag(this)
                            .isSpliceUrl(true)
                            .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                            .params("idnum", Base64.encode(id_card))
                            .params("tid", Base64.encode(tid))
                            .params("agree", Base64.encode(String.valueOf(star2)))
                            .params("attitude", Base64.encode(String.valueOf(star1)))
                            .params("quality", Base64.encode(String.valueOf(star3)));
                    request.execute(new JsonCallback<String>(String.class, this) {

                        @Override
                        public void onSuccess(Response<String> response) {
                            // Expects a JSON object with "result" and "message". If either key is
                            // missing or the body is not JSON, a JSONException is thrown, and the
                            // catch shows its message as a toast instead of the dialog.
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("message");
                                // "000000" is treated as success. Success and failure share the
                                // one dialog, and only its texts change.
                                if ("000000".equals(result)) {
                                    mContinueSingTv.setText("继续评价");
                                    mMessageTv.setText("评价成功!");
                                    mInfoTv.setText("感谢您对本次服务的评价!");
                                    result_dialog.show();
                                    // Result code 111 is set only on success, so the launching
                                    // screen can tell that a rating was saved.
                                    setResult(111);
                                } else {
                                    mMessageTv.setText("评价失败");
                                    mInfoTv.setText(message);
                                    result_dialog.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }

                    });
                }


                break;
            case R.id.tv_continue_sing:
                // The dialog is dismissed before finish so its window is not left attached to a
                // finished activity.
                result_dialog.dismiss();
                finish();
                break;
            case R.id.tv_return_home:
                // Opens the home screen through the BaseActivity helper, without finishing this
                // activity or dismissing the dialog here.
                startActivity(HomeActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes. The only result code this screen sets is 111, after a successful
        // submit.
        finish();
    }
}
