/*
 * Shows a team introduction screen: a card pager of teams above a list of doctors belonging to the
 * team in view. initView creates the views and both adapters. bindEvent then loads the data. An
 * intent "type" of "1" fetches every team of an organization by the "id" extra. Any other type
 * fetches one team by that id and wraps it in a one-item list. Either way the pager gets the teams
 * and the doctor list starts with the first team's doctors. Swiping to another card swaps the
 * doctor list to that card's team. The success callbacks use the adapters created in initView, so
 * those must already exist when data arrives.
 */
package com.briverex.patient.ui.familyDoctor.organization;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.TeamBean;
import com.briverex.patient.module.FamilyDoctorModelIml;
import com.briverex.patient.ui.familyDoctor.servicepackage.ViewPagerCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamIntroduceActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private RecyclerView mRvDoctor;
    private ViewPager mVpTeam;

    private TeamDoctorAdapter doctorAdapter;
    private ViewPagerCardAdapter adapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivLeft) {
            finish();
        }
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_team_introduce;
    }

    @Override
    protected void initView() {
        tvTitle.setText("团队介绍");
        findViewById(R.id.ivLeft).setOnClickListener(this);
        mVpTeam = findViewById(R.id.rv_team);
        mRvDoctor = findViewById(R.id.rv_doctor);
        mRvDoctor.setLayoutManager(new LinearLayoutManager(this));

        doctorAdapter = new TeamDoctorAdapter(R.layout.item_team_doctor);
        adapter = new ViewPagerCardAdapter(this);
        mVpTeam.setAdapter(adapter);
        mRvDoctor.setAdapter(doctorAdapter);
        // Keeps two pages on each side of the current one alive, so neighbouring cards are not
        // rebuilt while swiping.
        mVpTeam.setOffscreenPageLimit(2);
        // The 30-pixel gap separates the cards, and the partly visible neighbours show through it.
        mVpTeam.setPageMargin(30);
        mVpTeam.setClipChildren(false); //让左右俩个page可见
        // The activity itself receives page changes so onPageSelected can keep the doctor list in
        // step with the visible card.
        mVpTeam.addOnPageChangeListener(this);
    }

    @Override
    protected void bindEvent() {
        showLoadingDialog();
        // Type "1" means the id is an organization id that can yield several teams; any other
        // value treats it as a single team id.
        if (getIntent().getStringExtra("type").equals("1")) {
            FamilyDoctorModelIml.getInstance().getTeamInfoByOrgniId(getIntent().getStringExtra("id"))
                    .subscribe(new MyObserve<List<TeamBean>>(this) {
                        @Override
                        protected void onSuccess(List<TeamBean> data) {
                            adapter.setmData(data);
                            // The pager starts on position 0, so the first team's doctors are
                            // shown to match the card in view.
                            doctorAdapter.setNewData(adapter.getItem(0).getDoctor_info());
                        }
                    });
        } else {
            FamilyDoctorModelIml.getInstance().getTeamInfoByTeamId(getIntent().getStringExtra("id"))
                    .subscribe(new MyObserve<TeamBean>(this) {
                        @Override
                        protected void onSuccess(TeamBean data) {
                            // The single team goes into a one-item list so the pager and the
                            // doctor list are filled the same way as in the organization case.
                            ArrayList<TeamBean> teamBeans = new ArrayList<>();
                            teamBeans.add(data);
                            adapter.setmData(teamBeans);
                            doctorAdapter.setNewData(adapter.getItem(0).getDoctor_info());
                        }
                    });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // For example, swiping to the second card gives position 1, and the list is replaced with
        // item 1's doctors.
        doctorAdapter.setNewData(adapter.getItem(position).getDoctor_info());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
