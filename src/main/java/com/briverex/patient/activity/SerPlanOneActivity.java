/*
 * Lists the service packages of plan one and lets the user tick any number of them. It shows their
 * summed price and hands the selection to SingPayActivity. initData builds the adapter, starts the
 * package request and registers the tick listener. The request's success callback stores the rows
 * in the shared rows field and gives them to the adapter. Each tick rebuilds sum and integers from
 * the adapter's checked positions, and the settlement click reads those two fields back instead of
 * tracking changes itself.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.PlanOneAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.ToastUitl;

import java.util.List;
import java.util.Set;

public class SerPlanOneActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvPlanOneDetail;
    private PlanOneAdapter mAdapter;
    private TextView mTvMoney, mTvSettlement;
    private String qy_type;
    private List<ServicePackageBean.DataBean.RowsBean> rows;
    /**
     * Total price, in whole units, of the ticked rows; it is reset to zero and summed again on
     * every tick.
     */
    private int sum;
    /**
     * Positions ticked in the adapter; null until the first tick, and the settlement check treats
     * that like an empty selection.
     */
    private Set<Integer> integers;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_play_one);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("服务包方案一");
        mRvPlanOneDetail = findViewById(R.id.rl_plan_one_detail);
        mTvMoney = findViewById(R.id.tv_money);
        mTvSettlement = findViewById(R.id.tv_settlement);
        mTvSettlement.setOnClickListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvPlanOneDetail.setLayoutManager(lm);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_settlement:
                // Both null (no tick yet) and an empty set (everything unticked again) show the
                // toast instead of opening payment.
                if (integers != null && integers.size() != 0) {
                    Bundle bundle = new Bundle();
                    // The bundle carries the summed price and the comma-joined tids and names of
                    // the checked rows.
                    StringBuilder fid = new StringBuilder();
                    StringBuilder fwb = new StringBuilder();
                    // Positions index into rows, so the list loaded by getFWB must still be the
                    // one the adapter shows; the first entry gets no leading comma, e.g. tids 7
                    // and 9 give "7,9".
                    for (Integer in : integers) {
                        if (fid.length() > 0) {
                            fid.append(",");
                            fwb.append(",");
                        }
                        fid.append(rows.get(in).getTid());
                        fwb.append(rows.get(in).getQy_mc());
                    }
                    bundle.putString("price", String.valueOf(sum));
                    bundle.putString("fid", fid.toString());
                    bundle.putString("fwb", fwb.toString());
                    bundle.putString("qy_type", qy_type);
                    startActivity(SingPayActivity.class, bundle);
                } else {
                    ToastUitl.show("请您先选择服务包才能进行签约", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        String tid = SharedPreferenceUtil.getString(this, "tid");
        qy_type = getIntent().getStringExtra("qy_type");
        String personTypeId = getIntent().getStringExtra("personTypeId");
        mAdapter = new PlanOneAdapter(this);
        mRvPlanOneDetail.setAdapter(mAdapter);
        // The request is asynchronous; rows is only assigned in onSuccess, which is also where the
        // adapter first receives its data.
        getFWB(tid, qy_type,personTypeId);
        mAdapter.setOnItemClickListener((buttonView, isChecked, checkedPositions, position) -> {
            // Every ticked price must parse as an int; positions 0 and 2 priced "100" and "50"
            // give 150, and the label reads " 150 元".
            sum = 0;
            integers = checkedPositions.keySet();
            for (Integer in : integers) {
                String price = rows.get(in).getPrice();
                int i = Integer.parseInt(price);
                sum = sum + i;
            }
            mTvMoney.setText(" " + sum + " 元");
        });
    }

    private void getFWB(String tid, String qy_type, String personTypeId) {
        // Every parameter is Base64-encoded, and isSpliceUrl(true) makes OkGo put them in the URL
        // even though this is a POST.
        OkGo.<ServicePackageBean>post(IpManager.getInstance().getIp(HttpConstant.SIGNING_SERVICE_PACKAGE)).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("tid", Base64.encode(tid))
                .params("qy_type", Base64.encode(qy_type))
                .params("person_type", Base64.encode(personTypeId))
                .tag(this)
                .execute(new JsonCallback<ServicePackageBean>(ServicePackageBean.class, this) {
                    @Override
                    public void onSuccess(Response<ServicePackageBean> response) {
                        ServicePackageBean body = response.body();
                        // Replaces the whole list, so positions from an earlier selection would
                        // now point into the new rows.
                        rows = body.getData().getRows();
                        mAdapter.setData(rows);
                    }
                });
    }
}
