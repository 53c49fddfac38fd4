/*
 * Lets the user pick one consultation person from a server list and returns that person's details
 * to the calling screen. initView sets up a single-select adapter with no row chosen. initData
 * sets the title and the "完成" label, then requests the list. On success the list is stored and a
 * selection listener copies the chosen person's id, name, id number and service team into fields.
 * Tapping the right title-bar text returns those fields with RESULT_OK, or shows a toast if no one
 * has been chosen.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.VacAdultSeleMemberAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.AdvispryPersonBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.util.List;

public class AdvispryGetPersonActivity extends BaseActivity {

    private RecyclerView mPersonRecycler;
    private VacAdultSeleMemberAdapter mAdapter;

    /**
     * The name doubles as the selection marker; it stays null until a row is picked.
     */
    private String strAdultName;
    private String strAdultId;
    private String  strAdultIdCardNum;
    private String serviceTeamName;
    private String serviceTeamId;
    /**
     * List from the last successful request; selection positions index into it.
     */
    private List<AdvispryPersonBean.DataBean> date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_get_person);
        // initView is called right after the layout is set, so the recycler and adapter are ready
        // before any data is bound.
        initView();
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
       mPersonRecycler = findViewById(R.id.rv_get_person);
        mPersonRecycler.setLayoutManager(layoutManager);
        //咨询人员列表适配器，单选
        mAdapter = new VacAdultSeleMemberAdapter(this,"2") ;
        mPersonRecycler.setAdapter(mAdapter);
        mAdapter.setSelectMode(GoodBaseAdapter.SelectMode.SINGLE_SELECT);
        // -1 starts the list with no row selected, so the user must pick one before finishing.
        mAdapter.setSelected(-1);
    }

    @Override
    public void initData() {
        getTitleBarText().setText("选择咨询人员");
        getTvNavbarRightText().setText("完成");
        reQuestPerson();
    }

    private void reQuestPerson() {
        OkGo.<AdvispryPersonBean>post(IpManager.getInstance().getIp(HttpConstant.ADVISORY_PERSON_LIST))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<AdvispryPersonBean>(AdvispryPersonBean.class, this) {
                    @Override
                    public void onSuccess(Response<AdvispryPersonBean> response) {
                        AdvispryPersonBean body = response.body();
                        // Stored so the selection listener can map a row position back to its
                        // person.
                        date = body.getData();

                        mAdapter.setPersonData(date);
                        // The listener is registered only after a successful load; before that,
                        // taps cannot fill the fields.
                        mAdapter.setOnItemSelectListener(new GoodBaseAdapter.OnItemSelectListener() {
                            @Override
                            public void onSelected(int itemPosition) {
                                // Each new selection overwrites all five fields, so only the
                                // latest pick is returned.
                                AdvispryPersonBean.DataBean dataBean = date.get(itemPosition);
                                strAdultId = dataBean.getId();
                                strAdultName = dataBean.getName();
                                strAdultIdCardNum = dataBean.getIdNumber();
                                serviceTeamName = dataBean.getServiceTeamName();
                                serviceTeamId = dataBean.getServiceTeamId();
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_navbar_rightText:
                //返回所选人员
                if (!TextUtils.isEmpty(strAdultName)) {
                    // The extras carry the name, id, id number, team name and team id of the
                    // chosen person.
                    Intent intent=new Intent();
                    intent.putExtra("adultName", strAdultName);
                    intent.putExtra("adultId", strAdultId);
                    intent.putExtra("idnum", strAdultIdCardNum);
                    intent.putExtra("team", serviceTeamName);
                    intent.putExtra("teamId", serviceTeamId);
                    // The caller reads the extras under these keys.
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    ToastUitl.show("请选择预约人员",Toast.LENGTH_SHORT);
                }
                break;
        }

    }
}
