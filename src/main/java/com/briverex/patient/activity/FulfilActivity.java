/*
 * Shows a service header and a list of rows fetched for the id passed in as the "id_num" extra.
 * initData() posts the user's token and that id to the FULFIL endpoint; the first entry of the
 * reply's type list fills the header views and image, and data.rows fills the list, with this
 * activity as the row click listener. Tapping a row opens FulfilDetailsActivity with the same
 * id_num and that row's tid.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.FulfilAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.FulfilInfo;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.util.List;

public class FulfilActivity extends BaseActivity implements FulfilAdapter.OnItemClickListener {

    //服务图片
    private ImageView mFulfilIv;
    //名称
    private TextView mFulfilServicenameTv;
    //医院
    private TextView mFulfilHospnameTv;
    private TextView mTeamnameFulfil;
    private RecyclerView mFulfilRecycler;
    private FulfilAdapter mAdapter;
    /**
     * Set only by a successful reply with a non-empty type list, at the same time the adapter and
     * click listener are attached, so OnItemClick() runs only after it holds rows.
     */
    private List<FulfilInfo.DataBean.RowsBean> rows;
    /**
     * The id_num extra, sent with the request and later forwarded to the details screen.
     */
    private String id;
    /**
     * Made visible when the reply has zero rows or the request fails.
     */
    private ImageView mEntryIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fulfil);
    }

    @Override
    public void initView() {
        mFulfilIv = (ImageView) findViewById(R.id.iv_fulfil);
        mFulfilServicenameTv = (TextView) findViewById(R.id.tv_fulfil_servicename);
        mFulfilHospnameTv = (TextView) findViewById(R.id.tv_fulfil_hospname);
        mTeamnameFulfil = (TextView) findViewById(R.id.fulfil_teamname);
        mFulfilRecycler = (RecyclerView) findViewById(R.id.recycler_fulfil);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFulfilRecycler.setLayoutManager(linearLayoutManager);
        mFulfilRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mFulfilRecycler.setNestedScrollingEnabled(false);
        mEntryIv = (ImageView) findViewById(R.id.iv_entry);
    }

    @Override
    public void initData() {
        setTitleBarText("履约确认");
        getNavbarLeftBtn().setOnClickListener(this);

        id = getIntent().getStringExtra("id_num");

        // Both values go through Base64.encode; the token comes from the logged-in user held by
        // BaseApplication.
        OkGo.<FulfilInfo>post(IpManager.getInstance().getIp(HttpConstant.FULFIL))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id))
                .tag(this)
                .execute(new JsonCallback<FulfilInfo>(FulfilInfo.class,this) {
                    @Override
                    public void onSuccess(Response<FulfilInfo> response) {
                        FulfilInfo body = response.body();
                        // An empty type list means nothing is shown: only a toast appears, no
                        // adapter is set, rows stays unset and mEntryIv stays as the layout left
                        // it.
                        if (body.getType().size() < 1) {
                            ToastUitl.show("没有履约信息",Toast.LENGTH_SHORT);
                        } else {
                            // Only the first type entry fills the header texts and image; any
                            // further entries are ignored.
                            mFulfilServicenameTv.setText(body.getType().get(0).getFwbname());
                            mFulfilHospnameTv.setText(body.getType().get(0).getHospname());
                            mTeamnameFulfil.setText(body.getType().get(0).getItemname());
                            Glide.with(FulfilActivity.this).load(body.getType().get(0).getSrc()).into(mFulfilIv);
                            rows = body.getData().getRows();
                            // Zero rows still get an adapter, so the list is empty and mEntryIv is
                            // shown alongside it.
                            if (rows.size() == 0) {
                                mEntryIv.setVisibility(View.VISIBLE);
                            }
                            mAdapter = new FulfilAdapter(FulfilActivity.this, rows);
                            mFulfilRecycler.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(FulfilActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<FulfilInfo> response) {
                        super.onError(response);
                        // On failure the base handling runs first, then mEntryIv is shown while
                        // the header views stay empty.
                        mEntryIv.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void OnItemClick(int postion) {
        Bundle bundle = new Bundle();
        bundle.putString("id_num", id);
        // postion is the adapter position of the tapped row; that row's tid and this screen's
        // id_num travel to FulfilDetailsActivity in a Bundle.
        bundle.putString("tid", rows.get(postion).getTid());
        startActivity(FulfilDetailsActivity.class, bundle);
    }
}
