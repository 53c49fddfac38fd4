/*
 * Loads one signed order's service details by the "id" extra. It shows the package header
 * (hospital, image, package, team, service recipient) above an expandable list of service items.
 * Each service item from the response becomes a SignServiceTitle with a single SignServiceContent
 * child that wraps its detail rows. Before wrapping, every detail row is given the order id and
 * its parent's detail_id, so the rating screen can be opened from the row alone. The package id
 * from the response is kept for the jump button, which opens the package detail.
 */
package com.briverex.patient.ui.familyDoctor.sign;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.ServiceBean;
import com.briverex.patient.module.SignModelIml;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约服务
 */
public class SignServiceActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mIvSign;
    private TextView mTvTitle;
    private TextView mTvServicePacName;
    private TextView mTvOrgni;
    private RecyclerView mRvService;
    private TextView mTvServicePerson;

    private SignServiceAdapter serviceAdapter;
    /**
     * Package id used by the jump button. It starts empty and is set only when the response
     * arrives, so a tap before then sends an empty id.
     */
    private String sId = "";

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_sign_service;
    }

    @Override
    protected void initView() {
        tvTitle.setText("履约服务");
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.jump).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_titles);
        mIvSign = (ImageView) findViewById(R.id.iv_sign);
        mTvServicePacName = (TextView) findViewById(R.id.tv_service_pac_name);
        mTvOrgni = (TextView) findViewById(R.id.tv_orgni);
        mTvServicePerson = findViewById(R.id.tv_service_person);
        mRvService = (RecyclerView) findViewById(R.id.rv_sign_service);

    }

    @Override
    protected void bindEvent() {
        showLoadingDialog();
        SignModelIml.getInstance().getServiceList(getIntent().getStringExtra("id"))
                .subscribe(new MyObserve<ServiceBean>(this) {
                    @Override
                    protected void onSuccess(ServiceBean data) {
                        // mTvTitle shows the hospital name, and mTvOrgni shows the team name.
                        mTvTitle.setText(data.information.hosp_name);
                        GlideApp.with(mIvSign).load(data.information.img_address).into(mIvSign);
                        mTvServicePacName.setText(data.information.fwb_name);
                        mTvOrgni.setText(data.information.team_name);
                        mTvServicePerson.setText("服务对象：" + data.information.name);

                        mTvServicePacName.setText(data.information.fwb_name);
                        sId = data.information.fwb_id;

                        // 加载服务内容
                        List<MultiItemEntity> res = new ArrayList<>();
                        // Example: a response with two items holding three and one details yields
                        // res with two titles. Each title holds one content entry whose nested
                        // list has three or one rows.
                        for (int i = 0; i < data.detailed.size(); i++) {
                            SignServiceTitle serviceTitle = data.detailed.get(i);
                            for (int j = 0; j < serviceTitle.details.size(); j++) {
                                // Each detail row is given these ids because
                                // SignServiceDetailAdapter passes them on as the order_product_id
                                // and fwbmx_id extras.
                                serviceTitle.details.get(j).order_product_id = data.information.order_product_id;

                                serviceTitle.details.get(j).detail_id = serviceTitle.detail_id;
                            }
                            SignServiceContent serviceContent = new SignServiceContent(serviceTitle.details);
                            // Each title gets exactly one child, so expanding a title reveals one
                            // row that holds its whole detail list.
                            serviceTitle.addSubItem(serviceContent);
                            res.add(serviceTitle);
                        }

                        // A new adapter is built for each response. res holds only titles, and
                        // their children enter the flat list only when a title is expanded.
                        serviceAdapter = new SignServiceAdapter(res);
                        serviceAdapter.setEmptyView(LayoutInflater.from(SignServiceActivity.this).inflate(R.layout.item_empty, null));
                        mRvService.setLayoutManager(new LinearLayoutManager(SignServiceActivity.this));
                        mRvService.setFocusable(false);
                        mRvService.setAdapter(serviceAdapter);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.jump:
                startActivity(new Intent(this, ServicePackageDetailActivity.class)
                        .putExtra("id", sId));
                break;
        }
    }
}
