/*
 * Lists the detail rows for one id_num and tid pair and lets the user confirm a row by tapping it.
 * initData() fetches the rows from FULFIL_DETAILS and binds them, registering this activity for
 * row clicks; OnItemClick() posts that row's tid to FULFIL_SUBMIT. On result "000000" the row's
 * ifqr is set to "1" in rows and the adapter is told to redraw, so the list updates without a new
 * fetch.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.FulfilDetailsAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.FulfilDetailsInfo;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FulfilDetailsActivity extends BaseActivity implements FulfilDetailsAdapter.OnItemClickListener {

    private RecyclerView mFulfildetailsRecycler;
    /**
     * Read from the intent and sent only with the list request.
     */
    private String tid;
    /**
     * Passed to the adapter; OnItemClick() indexes it and changes a row in place before calling
     * notifyDataSetChanged().
     */
    private List<FulfilDetailsInfo.DataBean.RowsBean> rows;
    private FulfilDetailsAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fulfil_details);
    }

    @Override
    public void initView() {
        mFulfildetailsRecycler = (RecyclerView) findViewById(R.id.recycler_fulfildetails);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFulfildetailsRecycler.setLayoutManager(linearLayoutManager);
        mFulfildetailsRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mFulfildetailsRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        setTitleBarText("履约详情");
        getNavbarLeftBtn().setOnClickListener(this);

        // id stays local because only the list request needs it, while tid is kept in a field.
        String id = getIntent().getStringExtra("id_num");
        tid = getIntent().getStringExtra("tid");

        OkGo.<FulfilDetailsInfo>post(IpManager.getInstance().getIp(HttpConstant.FULFIL_DETAILS))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id))
                .params("tid", Base64.encode(tid))
                .tag(this)
                .execute(new JsonCallback<FulfilDetailsInfo>(FulfilDetailsInfo.class,this) {
                    @Override
                    public void onSuccess(Response<FulfilDetailsInfo> response) {
                        FulfilDetailsInfo info = response.body();
                        // No empty-list check here; a reply with zero rows just binds an empty
                        // list.
                        rows = info.getData().getRows();
                        mAdapter = new FulfilDetailsAdapter(FulfilDetailsActivity.this, rows);
                        mFulfildetailsRecycler.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(FulfilDetailsActivity.this);
                    }
                });
    }

    @Override
    public void OnItemClick(int postion) {
        // Only the tapped row's own tid and the user token are sent, not the tid this screen was
        // opened with; every value goes through Base64.encode.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.FULFIL_SUBMIT))
                .isSpliceUrl(true)
                .params("tid", Base64.encode(rows.get(postion).getTid()))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<String>(String.class,this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            // postion is the position captured at the tap, and it is used again
                            // when the reply arrives to mark that row confirmed with ifqr "1"
                            // before the adapter redraws; any other result shows a generic error
                            // toast.
                            if ("000000".equals(result)) {
                                ToastUitl.show("成功",Toast.LENGTH_SHORT);
                                rows.get(postion).setIfqr("1");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUitl.show("发生未知错误,请稍后再试",Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed shows the same generic error toast as
                            // a result other than "000000", and the row stays unchanged.
                            e.printStackTrace();
                            ToastUitl.show("发生未知错误,请稍后再试",Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
