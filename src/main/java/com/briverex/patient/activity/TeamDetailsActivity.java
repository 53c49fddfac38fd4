/*
 * Shows one care team, with header text from the caller's intent extras and a member list from the
 * server. onCreate binds the views through initView, and initData fills the header and sets the
 * list's layout manager. request() then fetches rows using the id kept in the teamId field.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.briverex.patient.R;
import com.briverex.patient.adapter.TeamDetailsAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.TeamDetail;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.List;

/**
 * 团队详情
 */

public class TeamDetailsActivity extends BaseActivity {
    private RecyclerView mTeamDetilRc;
    private ImageView mTeamlistHosplogoIv;
    private TextView mTeamlistHospnameTv;
    private TextView mTeamlistAddresTv;
    private TextView mTdjsTv;
    private ExpandableTextView mTextViewExpand;
    private String teamId;
    private TextView mTextExpandable;
    private ImageButton mCollapseExpand;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_details);
        initView();
    }

    @Override
    public void initView() {
        mTeamDetilRc = findViewById(R.id.rc_team_detil);
        mTeamlistHosplogoIv = findViewById(R.id.iv_teamlist_hosplogo);
        mTeamlistHospnameTv = findViewById(R.id.tv_teamlist_hospname);
        mTeamlistAddresTv = findViewById(R.id.tv_teamlist_addres);
        mTextExpandable = findViewById(R.id.expandable_text);
        mCollapseExpand = findViewById(R.id.expand_collapse);
        mTextViewExpand =  findViewById(R.id.expand_text_view);
        // Turning off nested scrolling lets the list scroll together with its surrounding
        // container instead of on its own.
        mTeamDetilRc.setNestedScrollingEnabled(false);
        // The logo gets the same fixed drawable as background here and as image in initData, so no
        // picture is loaded from the server.
        mTeamlistHosplogoIv.setBackgroundResource(R.drawable.tdzp_image);

    }

    @Override
    public void initData() {
        getNavbarLeftBtn().setOnClickListener(this);
        getTitleBarText().setText("团队详情");
         // teamId must be set before request() runs, because the request reads it from this field.
         teamId = getIntent().getStringExtra("teamId");
        String team_mc = getIntent().getStringExtra("team_mc");
        String hops_name = getIntent().getStringExtra("hops_name");
        String features = getIntent().getStringExtra("features");
        mTeamlistHospnameTv.setText("名称:"+team_mc);
        mTeamlistAddresTv.setText("地址:"+hops_name);
        // Header lines are built by prefixing fixed labels, for example "名称:" + team_mc, so a
        // missing extra shows as the text null after the label.
        mTextViewExpand.setText("团队介绍:"+features);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTeamDetilRc.setLayoutManager(linearLayoutManager);
        mTeamlistHosplogoIv.setImageResource(R.drawable.tdzp_image);
        request();


    }

    private void request() {
        // Both the team id and the user's token are Base64.encode'd before being added to the
        // request URL.
        OkGo.<TeamDetail>post(IpManager.getInstance().getIp(HttpConstant.TEAM_DETAIL))
                .isSpliceUrl(true)
                .params("tid",Base64.encode(teamId))
                .params("token",Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<TeamDetail>(TeamDetail.class, this) {
                    @Override
                    public void onSuccess(Response<TeamDetail> response) {
                        // A new adapter is built for every successful response, so the list shows
                        // only the rows from the latest reply.
                        List<TeamDetail.DataBean.RowsBean> rows = response.body().getData().getRows();
                        TeamDetailsAdapter teamDetailsAdapter = new TeamDetailsAdapter(TeamDetailsActivity.this, rows);
                        mTeamDetilRc.setAdapter(teamDetailsAdapter);


                    }
                });
    }


}
