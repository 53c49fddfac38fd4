/*
 * Shows a user's questionnaire entries for one topic in two tabs, answered and unanswered.
 * initData turns the "tag" extra into a numeric type and a title, creates both fragments and links
 * the TabLayout to the ViewPager. request then posts the id card, type and token. On a "000000"
 * result, each non-empty list is handed to its fragment, and only those fragments go into the
 * adapter, the answered tab first. A request error calls showNon.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.MyViewPAger;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ApplyDrugCustomBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.fragment.UserCusromFragmentWD;
import com.briverex.patient.fragment.UserCusromFragmentYD;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

public class UserCoustmActivity extends BaseActivity {
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private MyViewPAger myViewPAger;
    private ArrayList<Fragment> mFragmentList;
    private List<String> mList;
    private String[] title;
    private Fragment[] fragments;
    private String id_card;
    private String tag;
    private ViewPager mContainer;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
    }


    @Override
    public void initView() {
        mTablayout = findViewById(R.id.tablayout);
        mContainer = findViewById(R.id.tab_viewpager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        tag = intent.getStringExtra("tag");
    }

    @Override
    public void initData() {
        id_card = getIntent().getStringExtra("id_card");
        tag = getIntent().getStringExtra("tag");
        // Maps the tag to the server's type code and the screen title. For example, "yinshi" gives
        // type "4". An unlisted or empty tag leaves type and the title unset.
        if (!StringTools.hasNull(tag)) {
            if (tag.equals("zuoxi")) {
                type = "3";
                getTitleBarText().setText("作息问答");
            } else if (tag.equals("yinshi")) {
                type = "4";
                getTitleBarText().setText("饮食问答");
            } else if (tag.equals("yongyao")) {
                type = "1";
                getTitleBarText().setText("用药问答");
            } else if (tag.equals("yundong")) {
                type = "2";
                getTitleBarText().setText("运动问答");
            }
        }
        // Both fragments are created up front, but they are added to the pager lists only in the
        // response callback, and only when their data is non-empty.
        fragments = new Fragment[2];
        fragments[0] = UserCusromFragmentYD.getUserCusromFragmentYD();
        fragments[1] = UserCusromFragmentWD.getUserCusromFragmentWD();
        FragmentManager fragmentManager = getSupportFragmentManager();
        myViewPAger = new MyViewPAger(fragmentManager);
        mFragmentList = new ArrayList<>();
        mList = new ArrayList<>();
        title = new String[]{"未作答", "已作答"};
        // ViewPager raises any limit below 1 to 1, so one page on each side is still kept alive.
        mContainer.setOffscreenPageLimit(0);
        // The TabLayout is linked before any adapter exists. It takes its tab titles from mList
        // once the adapter is attached in the callback.
        mTablayout.setupWithViewPager(mContainer);
        request();
    }

    private void request() {
        OkGo.<ApplyDrugCustomBean>post(IpManager.getInstance().getIp(HttpConstant.USER_CUSTOM))
                .tag(this)
                .isSpliceUrl(true)
                .params("id_number", Base64.encode(id_card), new boolean[0])
                .params("type", Base64.encode(type), new boolean[0])
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()), new boolean[0])
                .execute(new JsonCallback<ApplyDrugCustomBean>(ApplyDrugCustomBean.class, this) {
                    @Override
                    public void onSuccess(Response<ApplyDrugCustomBean> response) {
                        ApplyDrugCustomBean body = response.body();
                        // For any result other than "000000", no adapter is set and the pager
                        // stays empty.
                        if ("000000".equals(body.getResult())) {
                            List<ApplyDrugCustomBean.WdListBean> wdList = body.getWdList();
                            List<ApplyDrugCustomBean.YdListBean> ydList = body.getYdList();
                            // Tab order follows insertion order: the answered list (ydList) first,
                            // then the unanswered one. For example, 2 answered items and no
                            // unanswered ones give a single "已作答" tab.
                            if (ydList.size() != 0) {
                                mFragmentList.add(fragments[0]);
                                mList.add(title[1]);
                                UserCusromFragmentYD fragment = (UserCusromFragmentYD) fragments[0];
                                fragment.setList(ydList);
                            }
                            if (wdList.size() != 0) {
                                mFragmentList.add(fragments[1]);
                                mList.add(title[0]);
                                UserCusromFragmentWD fragment = (UserCusromFragmentWD) fragments[1];
                                // The unanswered fragment also receives id_card and tag together
                                // with its list.
                                fragment.setList(wdList,id_card,tag);
                            }
                            myViewPAger.setFragment(mList, mFragmentList);
                            mContainer.setAdapter(myViewPAger);
                        }
                    }

                    @Override
                    public void onError(Response<ApplyDrugCustomBean> response) {
                        super.onError(response);
                        showNon();
                    }
                });
    }
}
