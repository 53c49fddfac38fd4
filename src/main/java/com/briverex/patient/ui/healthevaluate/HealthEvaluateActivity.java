/*
 * Serves as the entry screen for health evaluation. It shows the current patient's name and
 * avatar, two buttons that start a constitution or a mental-health questionnaire, and a paged,
 * pull-to-refresh list of past results. Refresh resets page to 1 and replaces the list; load-more
 * advances page and appends, stopping once page passes the total the server reported. Patients are
 * switched on the member screen, and onResume picks up the change from shared preferences and
 * refreshes the list.
 */
package com.briverex.patient.ui.healthevaluate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.HealthEvaluateHistoryBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.module.HealthEvaluateModelIml;
import com.briverex.patient.ui.familymember.MemberActivity;

import java.util.ArrayList;

/**
 * 健康评估
 */
public class HealthEvaluateActivity extends BaseActivity
        implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private RecyclerView rvHistory;
    private SmartRefreshLayout srlRefresh;
    /**
     * 1-based page number; totalPage holds the total pages from the last reply and is 0 until the
     * first success, so an early load-more finds no data.
     */
    private int page = 1;//第几页
    private int totalPage = 0;

    private EvaluateHistoryAdapter adapter;

    @Override
    protected void initView() {
        tvTitle.setText("健康评估");
        ivAvatar.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.VISIBLE);

        findViewById(R.id.iv_corporeity).setOnClickListener(this);
        findViewById(R.id.iv_mental_health).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        rvHistory = (RecyclerView) findViewById(R.id.rv_evaluate_history);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_health_evaluate);

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EvaluateHistoryAdapter(R.layout.item_evaluate_history);
        // The adapter shows this view whenever its data is empty, including after a failed first
        // page.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty, null));
        rvHistory.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setOnLoadMoreListener(this);

    }

    @Override
    public void bindEvent() {
        tvName.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvName.setText(SharedPreferencesUtils.getInstance().getString("personName"));
        String sex = SharedPreferencesUtils.getInstance().getString("sex");
        // Any sex text other than exactly "男性" gets the women avatar.
        ivAvatar.setImageResource(sex.equals("男性") ? R.drawable.man : R.drawable.women);
        // Starts the pull-to-refresh, which calls onRefresh and so loads page 1.
        srlRefresh.autoRefresh();
    }

    /**
     * 获取历史记录
     */
    private void getData() {
        HealthEvaluateModelIml.getInstance()
                .getHistory("0", page, "20").subscribe(new MyObserve<HealthEvaluateHistoryBean>(this) {
            @Override
            protected void onSuccess(HealthEvaluateHistoryBean data) {
                if (page != 1) {
                    adapter.addData(data.list);
                } else {
                    adapter.setNewData(data.list);
                }
                // totalPage is updated from every successful reply, so the stop check in
                // onLoadMore uses the latest count.
                totalPage = data.pages;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Clearing the list when page 1 fails brings up the empty view; a failed later
                // page keeps the shown rows and is requested again on the next load-more.
                if (page != 1) {
                    page--;
                } else {
                    adapter.setNewData(new ArrayList<>());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                releaseRefresh();
            }
        });
    }

    /**
     * Stops both indicators, because getData serves both refresh and load-more.
     */
    private void releaseRefresh() {
        srlRefresh.finishLoadMore();
        srlRefresh.finishRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a changed patient resets the name, avatar and page. The list refreshes on every
        // resume either way, which also picks up results from a finished questionnaire.
        if (!tvName.getText().toString().equals(SharedPreferencesUtils.getInstance().getString("personName"))) {

            tvName.setText(SharedPreferencesUtils.getInstance().getString("personName"));
            String sex = SharedPreferencesUtils.getInstance().getString("sex");
            ivAvatar.setImageResource(sex.equals("男性") ? R.drawable.man : R.drawable.women);
            page = 1;
        }
        srlRefresh.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_name://切换常用就诊人
                if (isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromHome",true);
                    startActivityForResult(MemberActivity.class,bundle,123);
                }
                break;
            // Does the same as tapping the name. Changes made on the member screen are picked up
            // in onResume, which compares the stored name with the shown one.
            case R.id.iv_family_avatar:
                if (isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromHome",true);
                    startActivityForResult(MemberActivity.class,bundle,123);
                }
                break;
            // Both entries open the same questionnaire activity, differing only in the type extra,
            // 1 or 2.
            case R.id.iv_corporeity:
                if (isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    startActivity(CorporeityIdentifyActivity.class, bundle);
                }
                break;

            case R.id.iv_mental_health:
                if (isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    startActivity(CorporeityIdentifyActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the check. For example, with totalPage 3 and page 3, load-more
        // makes page 4, marks no more data and sends nothing; page stays 4 until a refresh resets
        // it.
        page++;
        if (page > totalPage) {
            srlRefresh.setNoMoreData(true);
            return;
        }
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes getData's success replace the list instead of appending to it.
        page = 1;
        getData();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_health_evaluate;
    }
}
