/*
 * Shows a row of scrollable tabs, one for each category in the news response, and pairs each tab
 * with a LiangXingFragment built from that category's code_id. initView prepares the tab strip and
 * an empty fragment list. initData sends the request. Only the success callback fills the fragment
 * list, adds tabs and binds the ViewPager, so the list must already exist when the response
 * arrives.
 */
package com.briverex.patient.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.HomeTabLayoutAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.HomeKnowledgeBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.fragment.LiangXingFragment;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {
    private ViewPager mViewpagerTab;
    private TabLayout mTablayout;
    /**
     * Holds fragments in the same order as the response's head list, so fragment i belongs to
     * category i.
     */
    private ArrayList mFragmentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initView();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("健康百科");
        mTablayout = findViewById(R.id.tablayout3);
        mViewpagerTab = findViewById(R.id.tab_viewpager3);
        mFragmentList = new ArrayList<>();
        // Scrollable mode lets any number of category tabs stay readable instead of being squeezed
        // to fit the screen width.
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void initData() {
        getNews();
    }

    private void getNews() {
        // Asks for page 1 with 20 items and a Base64-encoded token. Tagging with the activity lets
        // the request be found and cancelled by that tag.
        OkGo.<HomeKnowledgeBean>post(IpManager.getInstance().getIp(HttpConstant.APP_NEWS))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("page", "1")
                .params("length", "20")
                .tag(this)
                .execute(new JsonCallback<HomeKnowledgeBean>(HomeKnowledgeBean.class, this) {
                    @Override
                    public void onSuccess(Response<HomeKnowledgeBean> response) {
                        List<HomeKnowledgeBean.DataBean.HeadBean> head = response.body().getData().getHead();
                        // An empty head list adds no fragments and no tabs, but the adapter is
                        // still attached with zero pages.
                        for (int i = 0; i < head.size(); i++) {
                            String code_id = head.get(i).getCode_id();
                            mFragmentList.add(LiangXingFragment.newInstance(code_id));

                        }
                        for (int i = 0; i < head.size(); i++) {
                            mTablayout.addTab(mTablayout.newTab().setText(head.get(i).getCode_name()));
                        }
                        // The adapter receives both the fragments and the head list; both have the
                        // same length and order because both loops walk head by index.
                        HomeTabLayoutAdapter mAdapter = new HomeTabLayoutAdapter(getSupportFragmentManager(), mFragmentList, head);
                        mViewpagerTab.setAdapter(mAdapter);
                        // setupWithViewPager rebuilds the tab strip from the adapter's page
                        // titles, so the tabs added in the loop above are replaced by whatever the
                        // adapter reports.
                        mTablayout.setupWithViewPager(mViewpagerTab);

                    }

                    @Override
                    public void onError(Response<HomeKnowledgeBean> response) {
                        // Failure only runs JsonCallback's default handling; the screen keeps an
                        // empty tab strip and no pages.
                        super.onError(response);
                    }
                });

    }
}
