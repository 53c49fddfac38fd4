/*
 * Lists adult vaccines fetched from the server and lets the user open a vaccine's introduction,
 * start a booking for it, or view past booking records from the title bar's right button.
 * bindEvent installs the adapter, requests the list and registers two click listeners that look up
 * the tapped vaccine in mData by position. requestData replaces mData with the response and hands
 * the same list to the adapter, so positions reported by the adapter line up with mData; on error
 * the empty image and text are shown. A new intent delivered to an existing instance reloads the
 * list.
 */
package com.briverex.patient.ui.vaccine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.VacAdultHomeBean;
import com.briverex.patient.module.VaccineModelIml;
import com.briverex.patient.ui.vaccine.adapter.VaccineAdultHomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class VacAdultHomeActivity extends BaseActivity {

    private RecyclerView mRvVaccinationList;

    private VaccineAdultHomeAdapter mAdapter;   //总适配器
    private ImageView mImageViewEmpty;
    private TextView mTextViewContext;

    /**
     * Starts empty and is replaced, not filled, by each successful response; the click listeners
     * index into it, so it must stay the same list the adapter was given.
     */
    private List<VacAdultHomeBean> mData = new ArrayList<>();   //疫苗数据源

    @Override
    public void initView() {
        tvTitle.setText("成人疫苗预约");
        tvRight.setText("预约记录");
        tvRight.setOnClickListener(this);
        tvRight.setVisibility(View.VISIBLE);

        mRvVaccinationList = findViewById(R.id.rv_vaccination_list);
        mImageViewEmpty = findViewById(R.id.imageViewEmpty);
        mTextViewContext = findViewById(R.id.textViewContext);
    }

    @Override
    public void bindEvent() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvVaccinationList.setLayoutManager(manager);//设置管理器
        mAdapter = new VaccineAdultHomeAdapter(this);//总适配器

        mRvVaccinationList.setAdapter(mAdapter);

        //请求数据源
        requestData();

        mAdapter.setOnInfoClickListener(new VaccineAdultHomeAdapter.OnInfoClickListener() {//监听“介绍”点击
            @Override
            public void OnInfoClick(int pos) {
                // The introduction page gets both the id and the name of the tapped vaccine.
                String vaccineId=mData.get(pos).getVaccineid();
                String vaccineName=mData.get(pos).getVaccinename();
                Bundle bundle = new Bundle();
                bundle.putString("vaccineId",vaccineId);
                bundle.putString("vaccineName",vaccineName);
                startActivity(VacAdultIntroduceActivity.class,bundle);
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }
        });

        mAdapter.setOnItemClickListener(new VaccineAdultHomeAdapter.OnItemClickListener() {//监听“下一步”点击
            @Override
            public void OnItemClick(int pos) {
                String vaccineId=mData.get(pos).getVaccineid();
                Bundle bundle = new Bundle();
                bundle.putString("vaccineId",vaccineId);
                //设置排序标志
                bundle.putString("sortval","-1");
                startActivity(VacAdultSelectHospitalActivity.class,bundle);
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }
        });

    }

    @Override
    public void onClick(View v) { //监听“预约记录”点击
        // tvRight is the only view given this listener in initView, and only its id is handled.
        if (v.getId() == R.id.tv_right) {
            //预约记录
            startActivity(VacAdultResRecordActivity.class);
        }
    }


    /**
     * 获取成人疫苗列表，失败时显示空页面
     */
    private void requestData() {
        VaccineModelIml.getInstance().getAdultVaccine().subscribe(new MyObserve<List<VacAdultHomeBean>>(this) {
            @Override
            protected void onSuccess(List<VacAdultHomeBean> data) {
                mData = data;
                mAdapter.setData(mData);
                // Hides the empty view in case an earlier failed request left it showing.
                mImageViewEmpty.setVisibility(View.GONE);
                mTextViewContext.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mImageViewEmpty.setVisibility(View.VISIBLE);
                mTextViewContext.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent before the list is requested again.
        setIntent(intent);
        processExtraData();
    }

    private void processExtraData() {
        //请求数据源
        requestData();
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vac_adult_home;
    }

}
