/*
 * Lists departments and forwards a tap to a next screen chosen by the "TAG" extra the caller
 * supplies. "1" opens HosExpertsOnlineDetialActivity and "2" opens HosRecomDoctorActivity, which
 * itself starts this screen with "2". Any other value makes taps do nothing.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.adapter.SeleDepartmentAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.SelDepartBean;

import java.util.ArrayList;
import java.util.List;

public class HosSelectDepartmentActivity extends BaseActivity{

    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private List<SelDepartBean> datalist;
    private SeleDepartmentAdapter mAdapter;
    private String Tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent =getIntent();
        // The starting intent must carry extras, because getExtras returns null otherwise and this
        // line throws; a bundle without "TAG" leaves Tag null, which then throws on the first item
        // tap.
        Tag=intent.getExtras().getString("TAG");
        setContentView(R.layout.select_department_layout);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("选择科室");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_sel_department);

    }

    @Override
    public void initData() {
        getData();
        mAdapter = new SeleDepartmentAdapter(datalist, HosSelectDepartmentActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(HosSelectDepartmentActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // setHasFixedSize tells RecyclerView that changes to the adapter content will not resize
        // the list view itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SeleDepartmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(Tag.equals("1")){
                    startActivity(HosExpertsOnlineDetialActivity.class);
                }else if(Tag.equals("2")){
                    startActivity(HosRecomDoctorActivity.class);
                }
            }
        });

    }

    private void getData() {
        // One bean instance is added ten times, so every row shows the same paediatrics entry and
        // a change to that bean would show on all rows.
        SelDepartBean bean = new SelDepartBean();
        bean.setDepartmentName("儿科");
        bean.setDepartmentDetail("小儿发烧、咳嗽、哮喘、流鼻涕、腹泻、黄疸、辅食、生长发育、疫苗接种、儿童用药、幼儿急疹");

        datalist = new ArrayList<>();
        for (int i = 0; i < 10; i++)
            datalist.add(bean);

    }
}
