/*
 * Shows the service packages of plan three as two linked lists: an outer list of categories and an
 * inner list of the chosen category's items. Items from several categories can be selected at
 * once. getFWB loads the categories into the shared data field and shows the first category's
 * items; tapping a category swaps the inner adapter's items. The inner adapter reports one
 * SparseBooleanArray per category, and its listener turns all of them into a total, a comma-joined
 * name list and a comma-joined id list kept in fields. The settlement click forwards those fields
 * to SingPayActivity, and only shows a toast while nothing is selected.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.PlanThreeInAdapterTest;
import com.briverex.patient.adapter.PlanThreeOutAdapterTest;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.PlanThreeBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

public class SerPlanThreeActivity extends BaseActivity {
    private RecyclerView mRvParent;
    private RecyclerView mRvChild;
    private TextView mTvSettlementThree;
    private TextView mTvMoneyThree;
    private PlanThreeOutAdapterTest mOutAdapter;
    private PlanThreeInAdapterTest mInAdapter;
    private String qy_type;
    /**
     * Filled only at settlement, from the first item of the first category.
     */
    private String strQyId;
    /**
     * Comma-joined item names across all categories; null until the first selection and empty
     * after everything is deselected.
     */
    private String serviceName;
    /**
     * Comma-joined item tids built in the same order as serviceName.
     */
    private String serviceId;

    List<PlanThreeBean.DataBeanX> data = new ArrayList<>();
    List<PlanThreeBean.DataBeanX.DataBean> data2 = new ArrayList<>();
    /**
     * One selection map per category, indexed like data; the inner adapter replaces it as a whole
     * on every change.
     */
    SparseBooleanArray[] maps = {};
    int sumMoney = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_play_three);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("服务包方案三");
        mRvParent = findViewById(R.id.rv_parent);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvParent.setLayoutManager(lm);
        mRvChild = findViewById(R.id.rv_child);
        LinearLayoutManager lm2 = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvChild.setLayoutManager(lm2);
        mTvMoneyThree = findViewById(R.id.tv_money_three);
        mTvSettlementThree = findViewById(R.id.tv_settlement_three);
        mTvSettlementThree.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mOutAdapter = new PlanThreeOutAdapterTest(data, this);
        mRvParent.setAdapter(mOutAdapter);
        mInAdapter = new PlanThreeInAdapterTest(data2, this);
        mRvChild.setAdapter(mInAdapter);

        mOutAdapter.setOnItemClickListener((view, position) -> {
            // Highlights the tapped category, then points data2 at its items and hands them to the
            // inner adapter together with the category index.
            mOutAdapter.setDefSelect(position);
            data2 = data.get(position).getData();
            mInAdapter.setData(data2, position);
        });

        mInAdapter.setOnItemClickListener((view1, position, selMap, mps) -> {
            maps = mps;
            // the total is recomputed from all current selections
            sumMoney = 0;
            StringBuilder strb = new StringBuilder();
            StringBuilder strb1 = new StringBuilder();
            // Index i of mps must match index i of data, since each key of mps[i] is looked up in
            // data.get(i).getData().
            for (int i = 0; i < mps.length; i++) {
                SparseBooleanArray mp = mps[i];
                Log.e("ceTest", mp.toString() + "   " + mp.size());
                for (int k = 0; k < mp.size(); k++) {
                    int pos = mp.keyAt(k);
                    //输入服务包名称
                    String servName = data.get(i).getData().get(pos).getXm_mc();
                    strb.append(servName + ",");
                    //输入服务包id
                    String serId = data.get(i).getData().get(pos).getTid();
                    strb1.append(serId + ",");

                    String str = data.get(i).getData().get(pos).getXm_fee();
                    float money = Float.valueOf(str);
                    // money is a float but sumMoney an int, so Java truncates after each addition:
                    // fees "12.5" and "12.5" give 12, then 24, not 25; each fee must also parse as
                    // a number.
                    sumMoney += money;
                    Log.e("ceTest-666", sumMoney + "");
                }
            }
            // Every name is appended with a trailing comma, so only the last one is removed,
            // turning "a,b," into "a,b"; the length check lets an empty selection pass through.
            if (strb.length() > 0) {
                strb.deleteCharAt(strb.length() - 1);
            }
            serviceName = strb.toString();
            Log.e("ceTest-4", strb.toString());
            if (strb1.length() > 0) {
                strb1.deleteCharAt(strb1.length() - 1);
            }
            serviceId = strb1.toString();
            Log.e("ceTest-5", strb1.toString());
            mTvMoneyThree.setText("￥" + sumMoney + "");
        });
        String tid = SharedPreferenceUtil.getString(this, "tid");
        qy_type = getIntent().getStringExtra("qy_type");
        String personTypeId = getIntent().getStringExtra("personTypeId");
        getFWB(tid, qy_type, personTypeId);
    }

    private void getFWB(String tid, String qy_type, String personTypeId) {
        OkGo.<PlanThreeBean>post(IpManager.getInstance().getIp(HttpConstant.SIGNING_SERVICE_PACKAGE)).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("tid", Base64.encode(tid))
                .params("qy_type", Base64.encode(qy_type))
                .params("person_type", Base64.encode(personTypeId))
                .tag(this)
                .execute(new JsonCallback<PlanThreeBean>(PlanThreeBean.class, this) {
                    @Override
                    public void onSuccess(Response<PlanThreeBean> response) {
                        PlanThreeBean body = response.body();
                        data = body.getData();
                        // Assumes at least one category; its items are shown by default, matching
                        // the index 0 passed to the inner adapter.
                        mOutAdapter.setData(data);
                        data2 = data.get(0).getData();
                        mInAdapter.setData(data2, 0);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_settlement_three:
                // TextUtils.isEmpty covers both the null before any selection and the empty string
                // after deselecting everything.
                if (!TextUtils.isEmpty(serviceName)) {
                    // Runs after the emptiness check, so the package list has loaded.
                    strQyId = data.get(0).getData().get(0).getQy_tid();
                    Bundle bundle = new Bundle();
                    // Here "fid" carries the first item's qy_tid, while "qy_tid" carries the
                    // joined item tids.
                    bundle.putString("price", String.valueOf(sumMoney));
                    bundle.putString("fwb", serviceName);
                    bundle.putString("fid", strQyId);
                    bundle.putString("qy_type", qy_type);
                    bundle.putString("qy_tid", serviceId);
                    startActivity(SingPayActivity.class, bundle);
                } else {
                    ToastUitl.show("请您先选择服务包才能进行签约", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

}
