/*
 * Shows a vertical list of ten placeholder doctor entries through SeleDoctorAdapter and routes the
 * user onward from it. Tapping any row opens HosOrderDetailActivity whatever its position. The
 * select-again text reopens HosSelectDepartmentActivity with TAG "2", which that screen uses to
 * send its own taps back here.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.adapter.SeleDoctorAdapter;
import com.briverex.patient.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HosRecomDoctorActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTvRecommDepartmentName;
    private RecyclerView mRvSelectDoctor;
    private TextView mTvSelectAgain;
    private LinearLayoutManager mLayoutManager;
    private SeleDoctorAdapter mAdapter;
    /**
     * Backing list handed to the adapter; getData fills it with the strings "0" through "9".
     */
    private List<String> datas;
    private String Tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_department_layout);
        // event dereferences mTvSelectAgain, which only initView assigns, so initView must have
        // run before this call.
        event();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("为您推荐科室医生");
        mTvRecommDepartmentName = (TextView) findViewById(R.id.tv_recomm_department_name);
        mRvSelectDoctor = (RecyclerView) findViewById(R.id.rv_select_doctor);
        mTvSelectAgain = (TextView) findViewById(R.id.tv_select_again);

    }

    @Override
    public void initData() {
        // getData must run first because the adapter receives the datas list when it is
        // constructed.
        getData();
        mAdapter = new SeleDoctorAdapter(datas, HosRecomDoctorActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(HosRecomDoctorActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSelectDoctor.setLayoutManager(manager);
        mRvSelectDoctor.setHasFixedSize(true);
        mRvSelectDoctor.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SeleDoctorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is ignored, so every row leads to the same screen.
                startActivity(HosOrderDetailActivity.class);
            }
        });

    }

    private void event() {
        mTvSelectAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // TAG "2" makes HosSelectDepartmentActivity send a department tap back to this
                // activity instead of the experts screen it opens for "1".
                bundle.putString("TAG", "2");
                startActivity(HosSelectDepartmentActivity.class, bundle);
            }
        });
    }

    private void getData() {
        datas = new ArrayList<>();
        for (int i = 0; i < 10; i++)
            datas.add("" + i);

    }
}
