/*
 * Shows the scoring items for one consultation question and, in scoring mode, submits the scores
 * the user picked. initData reads the "qId" and "tag" extras, chooses the fetch endpoint by tag
 * and calls reQuest, which loads the items into the adapter. When tag is "1" it also listens for
 * score changes, which rebuild the shared jsonArray and evalution fields. onClick submits through
 * commitEvalution only when the score count equals the loaded item count; the result dialog built
 * in initView then reports the outcome, and its two buttons open the home screen or the
 * consultation list. The views and dialog set up in initView must exist before initData runs.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryEvalutionAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.bean.ReplyDoctorListBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//评价和查看评价界面
public class AdvisoryEvaluationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Question id from the intent; it is sent Base64-encoded with both the fetch and the submit
     * request.
     */
    private String qId;
    /**
     * "1" means scoring mode; any other value, null included, loads the already-given scores, and
     * "2" also hides the submit button after loading.
     */
    private String tag;
    private TextView mAdvisoryQuestionTv;
    private ImageView mResultIv;
    private String url;
    /**
     * Items from the last successful fetch; its size is the number of scores the submit check
     * requires.
     */
    private List<ReplyDoctorListBean.DataBean> data;
    private Dialog result_dialog;
    private TextView mReturnHomeTv;
    private TextView mMessageTv;
    private ImageView mEmptyIv;
    private TextView mContinueSingTv;
    private TextView mInfoTv;
    /**
     * Score values taken from the adapter's map; it stays null until the first score arrives,
     * which makes onClick refuse to submit.
     */
    private JSONArray jsonArray;
    private AdvisoryEvalutionAdapter advisoryEvalutionAdapter;
    /**
     * String form of jsonArray, posted Base64-encoded as the "data" parameter by commitEvalution.
     */
    private String evalution;
    private RecyclerView mAdvisoryEvalunRecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisry_evaluation);
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        advisoryEvalutionAdapter = new AdvisoryEvalutionAdapter(this);
        mAdvisoryEvalunRecycle = findViewById(R.id.recycle_advisory_evalun);
        mAdvisoryQuestionTv = findViewById(R.id.tv_advisory_question);
        mAdvisoryEvalunRecycle.setLayoutManager(layoutManager);
        mAdvisoryEvalunRecycle.setAdapter(advisoryEvalutionAdapter);
        mAdvisoryQuestionTv.setOnClickListener(this);
        mEmptyIv = findViewById(R.id.iv_empty);
        // The dialog is created once and reused for every submit; because it cannot be cancelled
        // by back or an outside touch, only its two buttons close it.
        result_dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);
        result_dialog.setCancelable(false);
        result_dialog.setCanceledOnTouchOutside(false);
        // Inflated with no parent, so the root's layout size is not applied; the width is set
        // later in commitEvalution just before showing.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_result, null);
        //自定义dialog 提交评价后弹出
        Window dialogWindow = result_dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        result_dialog.setContentView(view);
        mResultIv = view.findViewById(R.id.iv_result);
        mReturnHomeTv = view.findViewById(R.id.tv_return_home);
        mReturnHomeTv.setOnClickListener(this);
        mContinueSingTv = view.findViewById(R.id.tv_continue_sing);
        mContinueSingTv.setOnClickListener(this);
        mMessageTv = view.findViewById(R.id.tv_message);
        mInfoTv = view.findViewById(R.id.tv_info);
        // The second button is relabelled to the consultation list, matching onClick, which opens
        // AdvisoryActivity for it.
        mContinueSingTv.setText("咨询列表");
    }

    @Override
    public void initData() {
        qId = getIntent().getStringExtra("qId");
        tag = getIntent().getStringExtra("tag");
        // Scoring mode uses the reply-evaluate endpoint and leaves the submit button as the layout
        // defines it; view mode uses the looked-evaluate endpoint and hides the button at once.
        if ("1".equals(tag)) {//tag=1,评价
            getTitleBarText().setText("评价");
            url = IpManager.getInstance().getIp(HttpConstant.ADVISORY_REPLY_EVALUATE);
        } else {
            //其它tag,查看评价
            getTitleBarText().setText("查看评价");
            url = IpManager.getInstance().getIp(HttpConstant.ADVISORY_LOOKED_EVALUATE);
            mAdvisoryQuestionTv.setVisibility(View.GONE);
        }
        reQuest(qId,tag,url);
    }

    private void reQuest(String qId, String tag,String url) {
        // Params are spliced into the URL, and the token and qId are Base64-encoded; the request
        // is tagged with this activity so OkGo can cancel it by tag.
        OkGo.<ReplyDoctorListBean>post(url)
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("qId", Base64.encode(qId))
                .execute(new JsonCallback<ReplyDoctorListBean>(ReplyDoctorListBean.class, this) {
                    @Override
                    public void onSuccess(Response<ReplyDoctorListBean> response) {
                        //评价时监听打分，打分后显示提交按钮
                        if ("1".equals(tag)) {
                                // Registered only in scoring mode, so the view-only list never
                                // updates jsonArray or reveals the submit button.
                                advisoryEvalutionAdapter.setOnItemClickListener(new AdvisoryEvalutionAdapter.OnItemClickListener() {
                                    @Override
                                    public void onClicked(Map evaluations) {
                                        // An empty or null map is ignored. Only the values are
                                        // kept, so the array order follows the map's iteration
                                        // order. For example, three scored items give a
                                        // three-element array.
                                        if (evaluations != null && evaluations.size() != 0) {
                                            Collection values = evaluations.values();
                                            List<Object> valueList = new ArrayList<Object>(values);
                                            jsonArray = new JSONArray(valueList);
                                            evalution = jsonArray.toString();
                                            // The button appears after the first score even when
                                            // others are missing; completeness is checked only
                                            // when it is tapped.
                                            mAdvisoryQuestionTv.setVisibility(View.VISIBLE);
                                            mEmptyIv.setVisibility(View.GONE);
                                        }
                                    }
                                });
                        } else if ("2".equals(tag)) {  //查看评价时候，不显示问题按钮
                            mAdvisoryQuestionTv.setVisibility(View.GONE);
                        }
                        // Stored for the count check in onClick; the tag is passed along with the
                        // items so the adapter receives the mode too.
                        data = response.body().getData();
                        advisoryEvalutionAdapter.setList(data, tag);
                    }

                    @Override
                    public void onError(Response<ReplyDoctorListBean> response) {
                        super.onError(response);
                        // A failed load hides the submit button and shows the empty image instead
                        // of the list.
                        mAdvisoryQuestionTv.setVisibility(View.GONE);
                        mEmptyIv.setVisibility(View.VISIBLE);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_advisory_question:
                //这里即是评价的逻辑
                if (data != null && jsonArray != null) {
                    // With 4 items and 3 scores the toast asks the user to finish scoring; only an
                    // equal count, such as 4 and 4, submits.
                    if (data.size() == jsonArray.size()) {
                        this.commitEvalution();
                    } else {
                        ToastUitl.show("请您先完成打分,再进行评价", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUitl.show("请您先完成打分,再进行评价", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_return_home:
                //返回首页
                result_dialog.dismiss();
                // Dismissing first keeps the dialog from staying attached to this activity while
                // the next screen opens.
                startActivity(HomeActivity.class);
                break;
            case R.id.tv_continue_sing:
                result_dialog.dismiss();
                startActivity(AdvisoryActivity.class);
                break;
            default:
                break;
        }
    }

    private void commitEvalution() {
        // Posts the token, qId and the evalution string, each Base64-encoded, and expects a JSON
        // body with a "result" field.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.ADVISORY_COMMIT_EVALUATE))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("qId", Base64.encode(qId))
                .params("data", Base64.encode(evalution))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            // "000000" means success; any other code shows the failure icon and
                            // puts the server's "message" text in the info line.
                            if ("000000".equals(result)) {
                                mMessageTv.setText("评论成功");
                                mResultIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_succeed));
                            } else {
                                mMessageTv.setText("评论失败");
                                mResultIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_failure));
                                mInfoTv.setText(jsonObject.getString("message"));
                            }
                            WindowManager windowManager = getWindowManager();
                            Display display = windowManager.getDefaultDisplay();
                            WindowManager.LayoutParams lp = result_dialog.getWindow().getAttributes();
                            // The dialog width is the screen width minus 100 pixels; on a
                            // 1080-pixel-wide display it is 980.
                            lp.width = display.getWidth() - 100; //设置宽度
                            result_dialog.getWindow().setAttributes(lp);
                            result_dialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
