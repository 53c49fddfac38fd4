/*
 * Lets the user choose one person for a consultation from a list fetched through AdvisoryModellml.
 * The list is shown in single-select mode. The fetch's success sets both the data and a select
 * listener, and each selection copies that row's id, name, ID number, team name and team id into
 * fields. Finish returns those fields as extras with RESULT_OK under the keys
 * AdvisoryProblemDescActivity reads, or shows a toast when nothing was chosen. Back closes with no
 * result.
 */
package com.briverex.patient.ui.healthyadvisory.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseInterface;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.AdvispryPersonBean;
import com.briverex.patient.module.AdvisoryModellml;
import com.briverex.patient.ui.vaccine.adapter.VacAdultSeleMemberAdapter;
import com.briverex.patient.utils.ToastUtils;

import java.util.List;

public class AdvispryGetPersonActivity extends BaseActivity implements BaseInterface {

    private RecyclerView mPersonRecycler;
    private VacAdultSeleMemberAdapter mAdapter;
    /**
     * These five fields stay null until a row is selected, and each new selection overwrites them.
     */
    private String strAdultId;
    private String strAdultName;
    private String strAdultIdCardNum;
    private String serviceTeamName;
    private String serviceTeamId;


    @Override
    public void initView() {
        head.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        mPersonRecycler = findViewById(R.id.rv_get_person);
        mPersonRecycler.setLayoutManager(layoutManager);
        mAdapter = new VacAdultSeleMemberAdapter(this, "2");
        mPersonRecycler.setAdapter(mAdapter);//设置适配器
        mAdapter.setSelectMode(GoodBaseAdapter.SelectMode.SINGLE_SELECT);
        mAdapter.setSelected(-1);
        initData();
    }

    public void initData() {
        reQuestPerson();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_advisory_get_person;
    }

    private void reQuestPerson() {
        showLoadingDialog();
        AdvisoryModellml.getInstance().queryPersonList().subscribe(new MyObserve<List<AdvispryPersonBean>>(this) {
            @Override
            protected void onSuccess(List<AdvispryPersonBean> advispryPersonList) {
                mAdapter.setPersonData(advispryPersonList);
                // The listener is attached only once data arrives. Its position indexes the same
                // list that was given to the adapter, so rows and beans stay aligned.
                mAdapter.setOnItemSelectListener(new GoodBaseAdapter.OnItemSelectListener() {
                    @Override
                    public void onSelected(int position) {
                        AdvispryPersonBean advispryPersonBean = advispryPersonList.get(position);
                        strAdultId = advispryPersonBean.person_id;
                        strAdultName = advispryPersonBean.name;
                        strAdultIdCardNum = advispryPersonBean.id_number;
                        serviceTeamName = advispryPersonBean.team_name;
                        serviceTeamId = advispryPersonBean.team_id;
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                // The name serves as the selection check, so a selected person with an empty name
                // is treated as no selection.
                if (!TextUtils.isEmpty(strAdultName)) {
                    Intent intent = new Intent();
                    intent.putExtra("adultName", strAdultName);
                    intent.putExtra("adultId", strAdultId);
                    intent.putExtra("idnum", strAdultIdCardNum);
                    intent.putExtra("team", serviceTeamName);
                    intent.putExtra("teamId", serviceTeamId);
                    // Data is returned only here. Leaving by back gives the caller RESULT_CANCELED
                    // with no extras.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show("请选择预约人员");
                }
                break;
        }
    }
}
