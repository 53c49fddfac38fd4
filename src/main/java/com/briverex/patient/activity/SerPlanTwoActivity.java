/*
 * Plan two screen that lists service packages with checkboxes, totals the checked prices and can
 * open a package's detail page. getFWB fills the rows field and the adapter. The adapter's
 * listener has two callbacks: one rebuilds the total, the joined names and the joined ids from the
 * checked positions; the other fetches a detail URL for one row and opens it in WebViewActivity.
 * The total is kept only as the text of mTvMoney, and the settlement click reads it back from
 * there, together with serviceName and serviceId, to start SingPayActivity.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.PlanTwoAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.bean.ServicePackageMxBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

public class SerPlanTwoActivity extends BaseActivity {
    private RecyclerView mRvPlanTwoDetail;
    private PlanTwoAdapter mAdapter;
    private TextView mTvMoney, mTvSettlement;
    private SparseBooleanArray selectedPositions;
    private String serviceName;
    private String serviceId;
    private String qy_type;
    private ArrayList<Integer> posList = new ArrayList<>();
    /**
     * Rows from the last list request; adapter positions index into it, so it must be loaded
     * before any callback fires.
     */
    private List<ServicePackageBean.DataBean.RowsBean> rows;
    /**
     * Holds the tid of the row whose detail was last requested.
     */
    private String packageID = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_play_two);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("服务包方案二");
        mRvPlanTwoDetail = findViewById(R.id.rl_plan_detail_two);
        mTvMoney = findViewById(R.id.tv_money_two);
        mTvSettlement = findViewById(R.id.tv_settlement_two);
        mTvSettlement.setOnClickListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvPlanTwoDetail.setLayoutManager(lm);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_settlement_two:
                // The total is read back from the label written in onItemClick, so the label text
                // is its only record.
                String strMoney = mTvMoney.getText().toString();
                // Text "0" means nothing is ticked, or only rows with empty or zero prices are;
                // both cases show the toast.
                if (!TextUtils.isEmpty(strMoney) && !strMoney.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("price", strMoney);
                    bundle.putString("fwb", serviceName);
                    bundle.putString("fid", serviceId);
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
        mAdapter = new PlanTwoAdapter(this);
        mRvPlanTwoDetail.setAdapter(mAdapter);
        getFWB(tid, qy_type, personTypeId);
        mAdapter.setOnItemClickListener(new PlanTwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CompoundButton buttonView, int position, SparseBooleanArray seleList) {
                selectedPositions = seleList;
                int sum = 0;
                StringBuilder strb = new StringBuilder();
                StringBuilder strb1 = new StringBuilder();

                for (int i = 0; i < seleList.size(); i++) {
                    int pos = seleList.keyAt(i);
                    int moneynum;
                    // An empty price counts as 0 and any other price must parse as an int, e.g.
                    // prices "120", "" and "30" total 150.
                    if(rows.get(pos).getPrice().equals("")){
                        moneynum=0;
                    }else {
                        moneynum = Integer.parseInt(rows.get(pos).getPrice());
                    }
                    sum += moneynum;
                    //输入服务包名称
                    String servName = rows.get(pos).getQy_mc();
                    // Each name and id gets a trailing comma and the last one is cut below, giving
                    // e.g. "A,B".
                    strb.append(servName + ",");
                    //输入服务包id
                    String serId = rows.get(pos).getTid();
                    strb1.append(serId + ",");
                }
                if (strb.length() > 0) {
                    strb.deleteCharAt(strb.length() - 1);
                }

                serviceName = strb.toString();

                if (strb1.length() > 0) {
                    strb1.deleteCharAt(strb1.length() - 1);
                }
                serviceId = strb1.toString();
                // A zero total is written as "0", the exact string onClick tests for.
                if(sum==0){
                    mTvMoney.setText("0");
                }else {
                    mTvMoney.setText(sum + "");
                }

            }

            @Override
            public void onOutItemClick(int position) {
                // The outer-item callback opens the package detail instead of changing the
                // selection.
                getServicePackageDetail(position);
            }
        });
    }

    private void getServicePackageDetail(int pos) {
        // Sets packageID before the request; here tid is sent unencoded, while the token is
        // Base64-encoded.
        packageID = rows.get(pos).getTid();
        OkGo.<ServicePackageMxBean>post(IpManager.getInstance().getIp(HttpConstant.SIGNING_SERVICE_PACKAGEMX)).isSpliceUrl(true)
                .params("tid", packageID)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<ServicePackageMxBean>(ServicePackageMxBean.class, this) {
                    @Override
                    public void onSuccess(Response<ServicePackageMxBean> response) {
                        ServicePackageMxBean body = response.body();
                        // The returned URL and a fixed title go to WebViewActivity under "mUrl"
                        // and "mTitle".
                        String rul = body.getData().getRul();
                        Bundle bundle = new Bundle();
                        bundle.putString("mUrl", rul);
                        bundle.putString("mTitle", "服务包明细");
                        startActivity(WebViewActivity.class, bundle);
                    }
                });
    }

    private void getFWB(String tid, String qy_type, String personTypeId) {
        // The same package list request as the other plan screens: all four parameters are
        // Base64-encoded and put in the URL by isSpliceUrl(true).
        OkGo.<ServicePackageBean>post(IpManager.getInstance().getIp(HttpConstant.SIGNING_SERVICE_PACKAGE)).isSpliceUrl(true)
                .params("tid", Base64.encode(tid))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("qy_type", Base64.encode(qy_type))
                .params("person_type", Base64.encode(personTypeId))
                .tag(this)
                .execute(new JsonCallback<ServicePackageBean>(ServicePackageBean.class, this) {
                    @Override
                    public void onSuccess(Response<ServicePackageBean> response) {
                        ServicePackageBean body = response.body();
                        // Rows and adapter data are set together, so positions reported by the
                        // adapter match rows.
                        rows = body.getData().getRows();
                        mAdapter.setData(rows);
                    }
                });
    }
}
