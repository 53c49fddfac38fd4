/*
 * Shows one person's care team: the hospital name, address, team name, phone and logo, plus a list
 * of members. initData loads the list of people, fills the spinner and at once requests the team
 * for the first entry. Picking another entry requests again for that person. A success fills the
 * hospital fields and builds a new MyTeamAdapter, while an error blanks them. Tapping the hospital
 * phone or a member both put a number into phone and open the same two-button dialog, whose result
 * arrives in onClick(DialogInterface, int).
 */
package com.briverex.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.MyTeamAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.MyTeamBean;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.bean.SerViceEvaluationBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class MyTeamActivity extends BaseActivity implements DialogInterface.OnClickListener {
    private RecyclerView mMyteamRv;
    private NiceSpinner mSpinner1Nice;
    private ImageView mMyteamHosplogoIv;
    private ImageView mMyteamGradedIv;
    private TextView mMyteamLevelTv;
    private TextView mMyteamHospnameTv;
    private TextView mMyteamGradedTv;
    private TextView mMyteamAddresTv;
    private ImageView mMyteamPhoneIv;
    private List<SerViceEvaluationBean.DataBean> date;
    /**
     * Filled by reGetNewPerson; spinner positions index into it.
     */
    private List<NewPersonTypeBean.DataBean> dateBeanList;
    /**
     * Spinner labels, built in the same order as dateBeanList, so a spinner position selects the
     * matching person.
     */
    List<String> dataList = new ArrayList<>();
    private String id_num;
    /**
     * ID number of the person whose team is currently requested or shown.
     */
    private String id_number;
    /**
     * Members from the latest successful response; a member tap reads a phone number from it by
     * position.
     */
    private List<MyTeamBean.DataBean.TeamBean> team;
    /**
     * Created on the first dial request and reused after that; setListener is called again before
     * each show.
     */
    private DialogTool dialogTool;
    /**
     * The number the dialog dials when result 0 arrives. It is overwritten just before each dialog
     * opens, by a member tap or a hospital phone tap.
     */
    private String phone;
    private RelativeLayout mMyteamPhoneLl;
    private TextView mWsyTv;
    private TextView mTeamTv;
    private TextView mAddressTv;
    /**
     * Hospital phone from the last successful response; set to null on error.
     */
    private String htel;
    private TextView mTelTv;
    private ImageView mNonIv;
    private MyTeamBean.DataBean.HospBean hospBean;
    private TextView mZxTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteam);
        initView();
    }

    @Override
    public void initView() {
        mMyteamHosplogoIv = findViewById(R.id.iv_myteam_hosplogo);
        mMyteamRv = findViewById(R.id.rv_myteam);
        mMyteamPhoneIv = findViewById(R.id.iv_myteam_phone);
        mZxTv = findViewById(R.id.tv_zx);
        mTelTv = findViewById(R.id.tv_team_tel);
        // Tapping tv_zx opens AdvisoryActivity from onClick.
        mZxTv.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyteamRv.setLayoutManager(linearLayoutManager);
        // The list does not take part in nested scrolling.
        mMyteamRv.setNestedScrollingEnabled(false);
        mWsyTv = findViewById(R.id.tv_wsy);
        mTeamTv = findViewById(R.id.tv_team);
        mAddressTv = findViewById(R.id.tv_address);
        mSpinner1Nice = findViewById(R.id.nice_spinner1);
        mSpinner1Nice.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is safe to use on dateBeanList because dataList was built from it
                // entry by entry.
                if (dataList == null || dateBeanList.size() == 0) {
                    return;
                } else {
                    id_number = dateBeanList.get(position).getId_number();
                    getEvaluation(id_number);
                }
            }
        });
        mNonIv = findViewById(R.id.iv_non);
    }

    /**
     * Loads the people the user can view. Only onSuccess is overridden, so a failure gets
     * JsonCallback's default handling and the spinner stays empty.
     */
    private void reGetNewPerson() {
        OkGo.<NewPersonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_PERSON))
                .tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<NewPersonTypeBean>(NewPersonTypeBean.class, this) {
                    @Override
                    public void onSuccess(Response<NewPersonTypeBean> response) {
                        dateBeanList = response.body().getData();
                        for (int i = 0; i < dateBeanList.size(); i++) {
                            String id_number = dateBeanList.get(i).getId_number();
                            String name = dateBeanList.get(i).getName();
                            // The label is the name, a run of spaces, then the ID number as
                            // returned by IDUtil.getsfzyc.
                            dataList.add(name + "       " + IDUtil.getsfzyc(id_number));

                        }
                        mSpinner1Nice.attachDataSource(dataList);
                        // The first person's team is requested right away, so the screen is filled
                        // without a selection; this requires at least one entry in the response.
                        id_number = dateBeanList.get(0).getId_number();
                        getEvaluation(id_number);

                    }
                });
    }

    /**
     * The parameter shadows the id_number field; the value passed in is what gets encoded as
     * idnum.
     */
    private void getEvaluation(String id_number) {
        OkGo.<MyTeamBean>post(IpManager.getInstance().getIp(HttpConstant.GET_MY_TEAM))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id_number))
                .tag(this)
                .execute(new JsonCallback<MyTeamBean>(MyTeamBean.class, this) {

                    @Override
                    public void onError(Response<MyTeamBean> response) {
                        // Clears the hospital details, logo, phone and list, and shows the empty image,
                        // so a failed request does not leave the previous person's data on screen.
                        super.onError(response);
                         mNonIv.setVisibility(View.VISIBLE);
                         mMyteamRv.setAdapter(null);
                        mWsyTv.setText("");
                        mAddressTv.setText("");
                        mTeamTv.setText("");
                        mTelTv.setText("");
                        mTelTv.setOnClickListener(null);
                        htel = null;
                        mMyteamHosplogoIv.setImageDrawable(null);

                    }

                    @Override
                    public void onSuccess(Response<MyTeamBean> response) {
                        // htel is kept for the hospital dial path, and the phone icon is shown
                        // only when it is non-empty.
                        htel = response.body().getData().getHosp().getHtel();
                        if (TextUtils.isEmpty(htel)) {
                            mMyteamPhoneIv.setVisibility(View.GONE);
                        } else {
                            mMyteamPhoneIv.setVisibility(View.VISIBLE);
                        }
                        mNonIv.setVisibility(View.GONE);
                        team = response.body().getData().getTeam();
                        // Each label keeps its prefix even when the value is empty; an empty
                        // address shows just "地址:".
                        if (TextUtils.isEmpty(response.body().getData().getHosp().getHname())) {
                            mWsyTv.setText("医院:");
                        } else {
                            mWsyTv.setText("医院:" + response.body().getData().getHosp().getHname());
                        }

                        if (TextUtils.isEmpty(response.body().getData().getHosp().getAddress())) {
                            mAddressTv.setText("地址:");
                        } else {
                            mAddressTv.setText("地址:" + response.body().getData().getHosp().getAddress());
                        }

                        if (TextUtils.isEmpty(response.body().getData().getHosp().getItem_name())) {
                            mTeamTv.setText("团队:");
                        } else {
                            mTeamTv.setText("团队:" + response.body().getData().getHosp().getItem_name());
                        }
                        // The phone text only gets a click listener when a number exists, and the
                        // error path removes it. As a result, the tv_team_tel case in onClick only
                        // runs with a non-empty htel.
                        if (TextUtils.isEmpty(response.body().getData().getHosp().getHtel())) {
                            mTelTv.setText("电话:");
                            mTelTv.setOnClickListener(null);
                        } else {
                            mTelTv.setText("电话:" + response.body().getData().getHosp().getHtel());
                            mTelTv.setOnClickListener(MyTeamActivity.this);
                        }

                        // Glide loads the logo from hosp_src into the image view asynchronously.
                        Glide.with(MyTeamActivity.this).load(response.body().getData().getHosp().getHosp_src())
                                .into(mMyteamHosplogoIv);

                        // A new adapter is built on every success, replacing the previous person's
                        // members in the list.
                        MyTeamAdapter adapter = new MyTeamAdapter(MyTeamActivity.this,
                                team);
                        adapter.setOnItemClickListener(new MyTeamAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int postion) {
                                // The member's phone is taken by the clicked position from the
                                // team list bound to this adapter.
                                phone = team.get(postion).getTel();
                                if (dialogTool == null) {
                                    dialogTool = new DialogTool(MyTeamActivity.this);
                                }
                                // The listener routes the dialog's button result to
                                // onClick(DialogInterface, int), which dials whatever phone holds
                                // at that moment.
                                dialogTool.setListener(MyTeamActivity.this);
                                dialogTool.showTwoButton(-1, com.briverex.patient.R.string.call_phone,
                                        com.briverex.patient.R.string.confirm,
                                        com.briverex.patient.R.string.cancel);

                            }
                        });
                        mMyteamRv.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void initData() {
        // The left navigation button is sent to this activity's onClick, which passes every view
        // to the base class first.
        getNavbarLeftBtn().setOnClickListener(this);
        getTitleBarText().setText("我的团队");
        reGetNewPerson();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the view first; the switch below then handles only this screen's
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_team_tel:
                // the hospital number is the one to dial
                phone = htel;
                if (dialogTool == null) {
                    dialogTool = new DialogTool(MyTeamActivity.this);
                }
                dialogTool.setListener(MyTeamActivity.this);
                dialogTool.showTwoButton(-1, com.briverex.patient.R.string.call_phone,
                        com.briverex.patient.R.string.confirm,
                        com.briverex.patient.R.string.cancel);
                break;
            case R.id.tv_zx:
                // With no break, this case falls into default, which only breaks.
                startActivity(AdvisoryActivity.class);
            default:

                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Result 0 opens the dialer and closes the dialog, result 1 only closes it, and any other
        // value is ignored.
        switch (which) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with "tel:" plus the stored number filled in, and
                // leaves placing the call to the user.
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
                dialogTool.cancelDialog();
                break;
            case 1:
                dialogTool.cancelDialog();
                break;
            default:
                break;
        }
    }
}
