/*
 * Shows one patient's treatment record, identified by the id_card intent extra, and opens a dialog
 * listing the drugs in whichever prescription row is tapped. initView must run first: it binds the
 * header views and builds the prescription adapter. initData then reads the ID and calls request,
 * which posts the Base64-encoded ID and token. On a "000000" result, the response fills the
 * header, stores the prescription list in cfList and only then attaches the adapter. The click
 * handler therefore reads cfList only after it holds the list the rows were built from; any other
 * result or a network error falls back to showNon.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.MyAdapter;
import com.briverex.patient.adapter.ZhenLiaoNoteWorkAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ZhenLiaoNoteWork;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.List;

public class ZhenLiaoNetoWorkActivity extends BaseActivity {

    private TextView mNameTv;

    private TextView mSexTv;/*性别*/

    private TextView mAgeTv;/*年龄*/

    private LinearLayout mYyjlRl;

    private TextView mResultTv;

    private RecyclerView mViewRecycler;

    private ZhenLiaoNoteWorkAdapter zhenLiaoNoteWorkAdapter;

    /**
     * Patient ID number read from the launching intent in initData; request sends it
     * Base64-encoded as id_number.
     */
    private String id_card;
    /**
     * Prescriptions from the last successful response; set before the adapter is attached, and
     * indexed by adapter position in the item click handler.
     */
    private List<ZhenLiaoNoteWork.DataBean.CfListBean> cfList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhen_liao_neto_work);
        initView();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initView() {
        // Header fields filled from the response's personInfo in request's success branch.
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mSexTv = (TextView) findViewById(R.id.tv_sex);
        mAgeTv = (TextView) findViewById(R.id.tv_age);
        mYyjlRl = (LinearLayout) findViewById(R.id.rl_yyjl);

        mResultTv = (TextView) findViewById(R.id.tv_result);


        mViewRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        // Vertical list of prescriptions; the adapter is created here but attached to the
        // RecyclerView only once data arrives, so no rows can be clicked before cfList is set.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewRecycler.setLayoutManager(linearLayoutManager);
        zhenLiaoNoteWorkAdapter = new ZhenLiaoNoteWorkAdapter(this);

        zhenLiaoNoteWorkAdapter.setOnClickListener(new ZhenLiaoNoteWorkAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int possion) {
                // The tapped position indexes cfList directly, which works because the adapter was
                // given that same list in setList.
                List<ZhenLiaoNoteWork.DataBean.CfListBean.CfmxBean> cfmx = cfList.get(possion).getCfmx();
                MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(ZhenLiaoNetoWorkActivity.this);
                mBuilder.title("用药详情");
                mBuilder.titleGravity(GravityEnum.CENTER);
                mBuilder.titleColor(Color.parseColor("#000000"));
                // The dialog body is a RecyclerView of the prescription's detail lines (cfmx),
                // shown through MyAdapter with its own vertical layout manager.
                MyAdapter myAdapter = new MyAdapter(cfmx, ZhenLiaoNetoWorkActivity.this);
                mBuilder.adapter(myAdapter, new LinearLayoutManager(ZhenLiaoNetoWorkActivity.this));
                // With autoDismiss off, action-button presses do not close the dialog on their
                // own; no action buttons are added here.
                mBuilder.autoDismiss(false);
                MaterialDialog mMaterialDialog = mBuilder.build();
                mMaterialDialog.show();
            }
        });

    }


    @Override
    public void initData() {
        getNavbarLeftBtn().setOnClickListener(this);
        getTitleBarText().setText("诊疗记录");
        // A missing extra leaves id_card null, which is still passed to Base64.encode.
        id_card = getIntent().getStringExtra("id_card");
        request();
    }

    private void request() {
        // isSpliceUrl(true) makes OkGo append the parameters to the URL even though the method is
        // POST; tag(this) lets the request be cancelled by this activity's tag.
        OkGo.<ZhenLiaoNoteWork>post(IpManager.getInstance().getIp(HttpConstant.ZHENLIAO_NOTEWORK)).isSpliceUrl(true).tag(this).
                params("id_number", Base64.encode(id_card)).
                params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<ZhenLiaoNoteWork>(ZhenLiaoNoteWork.class, this) {
                    @Override
                    public void onSuccess(Response<ZhenLiaoNoteWork> response) {
                        // "000000" is the only result code treated as success; any other code
                        // shows the empty state instead of the record.
                        if ("000000".equals(response.body().getResult())) {
                            ZhenLiaoNoteWork.DataBean.PersonInfoBean personInfo = response.body().getData().getPersonInfo();
                            // Each label is a fixed prefix plus the raw value, e.g. age 45 shows
                            // "年龄 : 45".
                            cfList = response.body().getData().getCfList();
                            mNameTv.setText("姓名 : " + personInfo.getNames());
                            mAgeTv.setText("年龄 : " + personInfo.getAge());
                            mSexTv.setText("性别 : " + personInfo.getSex());
                            mResultTv.setText("诊断 : " + personInfo.getIds_names());
                            zhenLiaoNoteWorkAdapter.setList(cfList);
                            // The adapter is attached only here, after setList, so the list
                            // appears only after a successful response.
                            mViewRecycler.setAdapter(zhenLiaoNoteWorkAdapter);
                        } else {
                            showNon();
                        }
                    }

                    @Override
                    public void onError(Response<ZhenLiaoNoteWork> response) {
                        // super.onError runs JsonCallback's own error handling before the empty
                        // state is shown.
                        super.onError(response);
                        showNon();
                    }
                });
    }
}
