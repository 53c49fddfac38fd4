/*
 * Loads and shows the detail of one consultation question identified by the "qid" extra, both at
 * first start in initData and when the activity is relaunched with a new intent in onNewIntent.
 * Each load fills the adapter with the conversation entries and the whole response. It also stores
 * the server's qId for the follow-up question sheet and shows or hides the ask button by the
 * question's status. Leaving through the title-bar back button or the system back key sets result
 * code 2 for the caller.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.ProblemDeailAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ProblemDetailBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.view.dialog.MyBottomSheetDialog;

import java.util.List;

public class AdvisoryProblemDetailActivityMain extends BaseActivity implements View.OnClickListener {
    private RecyclerView mProblemDetailRecycler;
    private ProblemDeailAdapter problemDeailAdapter;
    /**
     * Id read from the intent and sent with each request.
     */
    private String qid;
    private TextView mQuestionTv;
    /**
     * Id returned by the server in the last successful response; it stays null until a load
     * succeeds and is what the question sheet receives.
     */
    private String qId;
    private String status;
    private ImageView mEmptyIv;

    //问题详情页面，接收参数 qid, 标识本次问题
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_problem_detail_main);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("问题详情");
        mProblemDetailRecycler = findViewById(R.id.recycler_problem_detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        problemDeailAdapter = new ProblemDeailAdapter(this);
        mProblemDetailRecycler.setLayoutManager(layoutManager);
        mProblemDetailRecycler.setAdapter(problemDeailAdapter);
        mQuestionTv = findViewById(R.id.tv_question);
        mQuestionTv.setOnClickListener(this);
        mEmptyIv = findViewById(R.id.iv_empty);
        getNavbarLeftBtn().setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The initial id comes from the launching intent; later ids arrive through onNewIntent.
        qid = getIntent().getStringExtra("qid");
        reQuest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's id replaces the old one and the detail is fetched again without
        // recreating the screen.
        qid = intent.getStringExtra("qid");
        reQuest();
    }

    private void reQuest() {
        OkGo.<ProblemDetailBean>post(IpManager.getInstance().getIp(HttpConstant.ADVISORY_PROBLEM_DETAIL))
                .isSpliceUrl(true)
                .params("qId", Base64.encode(qid))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<ProblemDetailBean>(ProblemDetailBean.class, this) {
                    @Override
                    public void onSuccess(Response<ProblemDetailBean> response) {
                        ProblemDetailBean body = response.body();
                        // The entry list sits inside the response's data object; the adapter also
                        // gets the full body for the fields outside the list.
                        List<ProblemDetailBean.DataBean.DateBean> data = body.getData().getData();
                        problemDeailAdapter.setData(data, body);
                        qId = body.getData().getQId();
                        //当status==3时，不展示该按钮
                        if (body.getData().getStatus().equals("3")) {
                            mQuestionTv.setVisibility(View.GONE);
                        } else {
                            mQuestionTv.setVisibility(View.VISIBLE);
                        }
                        mEmptyIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Response<ProblemDetailBean> response) {
                        super.onError(response);
                        // A failed load shows the error message, the empty image, and hides the
                        // ask button, so no sheet can open with stale data.
                        ToastUitl.show(response.message(), Toast.LENGTH_SHORT);
                        mEmptyIv.setVisibility(View.VISIBLE);
                        mQuestionTv.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_question:
                // Opens the bottom sheet with the server-side qId from the last successful load.
                MyBottomSheetDialog dialog = MyBottomSheetDialog.newInstance(qId);
                dialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.relative_navbar_leftBtn:
                // Both exit paths set result code 2 before finishing, so the caller sees the same
                // code whichever back control was used.
                this.setResult(2);
                this.finish();
                break;
        }
    }

    //重写用户点击返回键的方法
    @Override
    public void onBackPressed() {
        this.setResult(2);
        super.onBackPressed();

    }
}
