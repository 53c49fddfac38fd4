/*
 * Shows a patient's medication plan. The request posts the encoded login token and the id_card
 * extra, and the reply fills the name, age, sex and diagnosis labels and decides how many visit
 * tabs appear. initData builds four tab titles and four prescription fragments up front. The
 * success callback copies the first N of each into the parallel lists mTtle and mFragmentList,
 * where N is the size of the returned cfList, hands that list to those fragments, and only then
 * attaches the adapter to the pager. A non-success result code or a network error falls back to
 * showNon.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.adapter.MyViewPAger;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.DrugTakeBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.fragment.ApplyDrugFourFragment;
import com.briverex.patient.fragment.ApplyDrugOneFragment;
import com.briverex.patient.fragment.ApplyDrugThreeFragment;
import com.briverex.patient.fragment.ApplyDrugTwoFragment;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

public class DrugTakeActivity extends BaseActivity {

    private TextView mNameTv;
    private TextView mAgeTv;
    private TextView mSexTx;
    private TextView mResultTv;
    private TabLayout mTablayout;
    private ViewPager mViewpagerTab;
    private MyViewPAger myViewPAger;


    /**
     * Tab titles that are actually shown. This list and mFragmentList grow in the same loop in
     * onSuccess, so index i of one always matches index i of the other.
     */
    private List<String> mTtle;
    private String[] names;
    private List<Fragment> mFragmentList;
    /**
     * All four visit fragments, created once in initData, where index i pairs with names[i].
     */
    private Fragment[] mfragment;
    private DrugTakeBean.DataBean.PersonInfoBean personInfo;
    private String id_card;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_take);
        initView();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("用药方案");
        getNavbarLeftBtn().setOnClickListener(this);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mAgeTv = (TextView) findViewById(R.id.tv_age);
        mResultTv = (TextView) findViewById(R.id.tv_result);
        mSexTx = (TextView) findViewById(R.id.tv_sex);
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        mViewpagerTab = (ViewPager) findViewById(R.id.tab_viewpager);
    }

    @Override
    public void initData() {
        // The ID number read here is Base64-encoded into the request, so it must be set before
        // request() runs at the end of this method.
        id_card = getIntent().getStringExtra("id_card");

        mTtle = new ArrayList<>();
        names = new String[]{"首诊", "次诊", "三诊", "四诊"};
        mfragment = new Fragment[4];
        mfragment[0] = ApplyDrugOneFragment.getApplyDrugOneFragment();
        mfragment[1] = ApplyDrugTwoFragment.getApplyDrugTwoFragment();
        mfragment[2] = ApplyDrugThreeFragment.getApplyDrugThreeFragment();
        mfragment[3] = ApplyDrugFourFragment.getApplyDrugFourFragment();

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        myViewPAger = new MyViewPAger(supportFragmentManager);

        mFragmentList = new ArrayList<>();
        // Keeps one page on each side of the current page alive.
        mViewpagerTab.setOffscreenPageLimit(1);
        // The tab bar is linked before any adapter exists. It builds its tabs from the adapter set
        // later in onSuccess, which reads its titles from mTtle.
        mTablayout.setupWithViewPager(mViewpagerTab);

        request();
    }

    private void request() {
        PostRequest<DrugTakeBean> request = OkGo.<DrugTakeBean>post(IpManager.getInstance().getIp(HttpConstant.DRUG_NOTEWORK))
                .tag(this).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("id_number", Base64.encode(id_card));
        request.execute(new JsonCallback<DrugTakeBean>(DrugTakeBean.class, this) {
            @Override
            public void onSuccess(Response<DrugTakeBean> response) {
                // Only the result code "000000" counts as success. Any other code shows the empty
                // state instead of the plan.
                if ("000000".equals(response.body().getResult())) {
                    personInfo = response.body().getData().getPersonInfo();
                    // Missing person info leaves the labels untouched but still builds the tabs.
                    if (personInfo != null) {
                        mNameTv.setText("姓名 : " + personInfo.getNames());
                        mAgeTv.setText("年龄 : " + personInfo.getAge());
                        mSexTx.setText("性别 : " + personInfo.getSex());
                        mResultTv.setText("诊断 : " + personInfo.getIds_names());
                    }
                    List<DrugTakeBean.DataBean.CfListBean> cfList = response.body().getData().getCfList();
                    // Each prescription entry opens one tab. With three entries the tabs are 首诊,
                    // 次诊 and 三诊, backed by mfragment[0] to mfragment[2]. The arrays hold four
                    // entries, which bounds how many entries the loop can take.
                    for (int i = 0; i < cfList.size(); i++) {
                        mTtle.add(names[i]);
                        mFragmentList.add(mfragment[i]);
                    }


                    // Every visible fragment receives the whole cfList, not just its own entry. A
                    // size of zero matches no branch, so no fragment gets data and the pager gets
                    // empty lists.
                    if (cfList.size() == 1) {
                        ApplyDrugOneFragment fOne = (ApplyDrugOneFragment) mfragment[0];
                        fOne.setList(cfList);
                    } else if (cfList.size() == 2) {
                        ApplyDrugOneFragment fOne = (ApplyDrugOneFragment) mfragment[0];
                        ApplyDrugTwoFragment fTwo = (ApplyDrugTwoFragment) mfragment[1];
                        fOne.setList(cfList);
                        fTwo.setList(cfList);
                    } else if (cfList.size() == 3) {
                        ApplyDrugOneFragment fOne = (ApplyDrugOneFragment) mfragment[0];
                        ApplyDrugTwoFragment fTwo = (ApplyDrugTwoFragment) mfragment[1];
                        ApplyDrugThreeFragment fixThree = (ApplyDrugThreeFragment) mfragment[2];
                        fOne.setList(cfList);
                        fTwo.setList(cfList);
                        fixThree.setList(cfList);
                    } else if (cfList.size() == 4) {
                        ApplyDrugOneFragment fOne = (ApplyDrugOneFragment) mfragment[0];
                        ApplyDrugTwoFragment fTwo = (ApplyDrugTwoFragment) mfragment[1];
                        ApplyDrugThreeFragment fixThree = (ApplyDrugThreeFragment) mfragment[2];
                        ApplyDrugFourFragment fixFour = (ApplyDrugFourFragment) mfragment[3];
                        fOne.setList(cfList);
                        fTwo.setList(cfList);
                        fixThree.setList(cfList);
                        fixFour.setList(cfList);
                    }
                    // The adapter is filled and attached only after both lists are complete, so
                    // the pager never sees a partial set of tabs.
                    myViewPAger.setFragment(mTtle, mFragmentList);
                    mViewpagerTab.setAdapter(myViewPAger);
                } else {
                    showNon();
                }
            }

            @Override
            public void onError(Response<DrugTakeBean> response) {
                super.onError(response);
                showNon();
            }
        });
    }


}
