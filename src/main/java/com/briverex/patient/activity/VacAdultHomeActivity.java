/*
 * Lists adult vaccines fetched from the server and routes the taps. An info tap opens the
 * introduction screen with the vaccine id and name. An item tap opens hospital selection with the
 * id, and the right navbar text opens the reservation records. mData is shared by the adapter and
 * the click listeners, which index it with the adapter position, and each response replaces it
 * entirely. onNewIntent fetches the list again.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.VaccineAdultHomeAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.VacAdultHomeBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

public class VacAdultHomeActivity extends BaseActivity {
    private RecyclerView mRvVaccinationList;
    /**
     * Starts empty and is replaced, not appended to, by each successful response. The listeners
     * read it by position, so it must stay the same list the adapter was given.
     */
    private List<VacAdultHomeBean.DataBean> mData = new ArrayList<>();
    private VaccineAdultHomeAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vac_adult_home);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("成人疫苗预约");
        getTvNavbarRightText().setText("预约记录");
        mRvVaccinationList = (RecyclerView) findViewById(R.id.rv_vaccination_list);
    }

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvVaccinationList.setLayoutManager(manager);
        mAdapter = new VaccineAdultHomeAdapter(this);
        mRvVaccinationList.setAdapter(mAdapter);
        // The request is sent before the listeners are attached, but its callback runs later on
        // the main thread, so the listeners are in place before any row appears.
        requestData();
        mAdapter.setOnInfoClickListener(new VaccineAdultHomeAdapter.OnInfoClickListener() {
            @Override
            public void OnInfoClick(int postion) {
                // postion is the row index reported by the adapter, and the id and name are read
                // from the same mData entry.
                String strAdultVaccineId = mData.get(postion).getVaccineid();
                String strVaccineName = mData.get(postion).getVaccinename();
                Bundle bundle = new Bundle();
                bundle.putString("vaccineId", strAdultVaccineId);
                bundle.putString("vaccineName", strVaccineName);
                startActivity(VacAdultIntroduceActivity.class, bundle);
                // Applies the slide-in-from-right transition to the activity just started; it is
                // called right after startActivity.
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }
        });
        mAdapter.setOnItemClickListener(new VaccineAdultHomeAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int postion) {
                // Hospital selection receives only the vaccine id, not its name.
                String strAdultVaccineIdsec = mData.get(postion).getVaccineid();
                Bundle bundle = new Bundle();
                bundle.putString("vaccineId", strAdultVaccineIdsec);
                startActivity(VacAdultSelectHospitalActivity.class, bundle);
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first, so the base class still sees every click before this switch
        // handles the right navbar text.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_navbar_rightText:
                startActivity(VacAdultResRecordActivity.class);
                break;
            default:
                break;
        }
    }

    private void requestData() {
        OkGo.<VacAdultHomeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NOMAL_VACCINELIST)).isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()), new boolean[0])
                .execute(new JsonCallback<VacAdultHomeBean>(VacAdultHomeBean.class, this) {

                    @Override
                    public void onSuccess(Response<VacAdultHomeBean> response) {
                        // Reassigning mData and passing the same list to the adapter keeps click
                        // positions aligned with the rows shown.
                        mData = response.body().getData();
                        mAdapter.setData(mData);
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processExtraData();
    }

    /**
     * Only reloads the vaccine list; no extras are read from the new intent.
     */
    private void processExtraData() {
        requestData();
    }
}
