/*
 * Lists the user's sign-up orders and opens the matching screen for each. initView sets up a
 * vertical RecyclerView with SignStateAdapter. initData posts the Base64-encoded token, and
 * JsonCallback turns the reply into a SignStateBean whose data list is stored and handed to the
 * adapter. A tapped row with state "5" opens the cancelled-order screen, and any other non-empty
 * state opens SignDetailActivity, both with the order bean under key "bean". Back, from either the
 * nav bar or the system, returns to HomeActivity and finishes this screen.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.adapter.SignStateAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.bean.SignStateBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.List;

public class SignStateActivity extends BaseActivity {

    private RecyclerView mSignStateRcy;
    private SignStateAdapter signStateAdapter;
    /**
     * Orders from the last reply. The click listener indexes into this same list, so a tapped
     * position matches the row the adapter shows.
     */
    private List<SignStateBean.DataBean> date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_state);
        initView();
    }

    @Override
    public void initView() {
        mSignStateRcy = (RecyclerView) findViewById(R.id.rcy_sign_state);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSignStateRcy.setLayoutManager(layoutManager);
        signStateAdapter = new SignStateAdapter(this);
        mSignStateRcy.setAdapter(signStateAdapter);
        getTitleBarText().setText("签约订单");
        getNavbarLeftBtn().setOnClickListener(this);
    }

    @Override
    public void initData() {

        reSignState();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_navbar_leftBtn:
                // Opens home explicitly and finishes, the same as onBackPressed below.
                startActivity(HomeActivity.class);
                finish();
                break;

            default:
                break;
        }

    }

    private void reSignState() {
        PostRequest<SignStateBean> request = null;
        request = OkGo.<SignStateBean>post(IpManager.getInstance().getIp(HttpConstant.SIGN_DETAIL)).tag(this).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()));
        request.execute(new JsonCallback<SignStateBean>(SignStateBean.class, this) {

            @Override
            public void onSuccess(Response<SignStateBean> response) {

                SignStateBean body = response.body();
                // The field is replaced on each reply, so the click listener always reads the
                // latest list.
                date = body.getData();

                signStateAdapter.setmList(date);

                signStateAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);

                signStateAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                    @Override
                    public void onClicked(int itemPosition) {
                        SignStateBean.DataBean dateBean = date.get(itemPosition);
                        String state = dateBean.getIs_state();
                        // Rows with an empty or null state do nothing when tapped.
                        if (!TextUtils.isEmpty(state)) {
                            // Only state "5" goes to the cancelled-order screen. The bean is put
                            // under "bean", the key SignDetailActivity also reads.
                            if ("5".equals(state)) {
                                //跳转取消签约成功页
                                if (dateBean != null) {
                                    Bundle b = new Bundle();
                                    b.putSerializable("bean", dateBean);
                                    startActivity(CancleSignSuccessActivity.class, b);
                                }
                            } else {
                                //跳转详情信息
                                if (dateBean != null) {
                                    Bundle b = new Bundle();
                                    b.putSerializable("bean", dateBean);
                                    startActivity(SignDetailActivity.class, b);
                                }
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onBackPressed() {
        // System back does not return to the previous screen; it opens HomeActivity and closes
        // this one.
        startActivity(HomeActivity.class);
        finish();
    }
}
