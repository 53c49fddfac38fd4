/*
 * Shows service-fulfilment records for one person and service package, and lets the user open the
 * rating screen for a record. The adapter is attached empty in initView. initData reads personId
 * and packageId from the intent and posts them Base64-encoded with the token. On success the list
 * is filled and row clicks open ServiceScoringActivity, remembering which row was opened. When
 * that screen returns result code 111, the remembered row is marked as commented and the list is
 * reset.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.SignDataDetailsAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.SignDateDetails;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.List;

/**
 * 履约明细
 */
public class SignDateDetailsActivity extends BaseActivity {
    private RecyclerView mViewRecycler;
    private ImageView mImageView;
    private SignDataDetailsAdapter signDataDetailsAdapter;
    private String packageId;
    private String personId;
    /**
     * Position of the last clicked row. -1 means no row has been opened, so onActivityResult marks
     * nothing.
     */
    private int item = -1;
    /**
     * Null until the first successful reply. onClicked and onActivityResult both index into it.
     */
    private List<SignDateDetails.DataBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_date_details);
        initView();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("履约明细");
        mViewRecycler = findViewById(R.id.recycler_view);
        mImageView = findViewById(R.id.iv_empty);
        LinearLayoutManager coursesManager = new LinearLayoutManager(this);
        coursesManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewRecycler.setLayoutManager(coursesManager);
        // The adapter is attached before any data arrives, so the RecyclerView already has one
        // while the request is in flight.
        signDataDetailsAdapter = new SignDataDetailsAdapter();
        mViewRecycler.setAdapter(signDataDetailsAdapter);
    }

    @Override
    public void initData() {
        personId = getIntent().getStringExtra("personId");
        packageId = getIntent().getStringExtra("packageId");
        getRequset();
    }

    private void getRequset() {
        OkGo.<SignDateDetails>post(IpManager.getInstance().getIp(HttpConstant.SIGN_DATE_DETAILS)).tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("personId", Base64.encode(personId))
                .params("serviceBagId", Base64.encode(packageId))
                .execute(new JsonCallback<SignDateDetails>(SignDateDetails.class, this) {
                    @Override
                    public void onSuccess(Response<SignDateDetails> response) {

                        datas = response.body().getData();
                        // A successful reply hides the empty-state image and shows the list,
                        // undoing what onError may have set earlier.
                        mImageView.setVisibility(View.GONE);
                        mViewRecycler.setVisibility(View.VISIBLE);
                        signDataDetailsAdapter.setList(SignDateDetailsActivity.this, datas);
                        signDataDetailsAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
                        // The click listener is registered again on every successful reply and
                        // reads from the datas field current at click time.
                        signDataDetailsAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                            @Override
                            public void onClicked(int itemPosition) {
                                // Stored so that onActivityResult knows which record to mark as
                                // commented when the rating screen reports back.
                                item = itemPosition;
                                //去评价
                                SignDateDetails.DataBean dataBean = datas.get(itemPosition);
                                String idCardNumber = dataBean.getIdCardNumber();
                                String tId = dataBean.getTId();
                                String isCommented = dataBean.getIsCommented();
                                Bundle bundle = new Bundle();
                                // The record's comment state, id card number and tId go to the
                                // rating screen under keys "ifqr", "id_card" and "tid".
                                bundle.putString("ifqr", isCommented);
                                bundle.putString("id_card", idCardNumber);
                                bundle.putString("tid", tId);
                                // Request code 122 is not checked on return. Only the result code
                                // decides the update.
                                startActivityForResult(ServiceScoringActivity.class, bundle, 122);

                            }
                        });
                    }

                    @Override
                    public void onError(Response<SignDateDetails> response) {
                        super.onError(response);
                        // Only an IllegalStateException with an empty message switches to the
                        // empty-state image. Any other error leaves both views as they were.
                        if (response.getException() instanceof IllegalStateException &&
                                TextUtils.isEmpty(response.getException().getMessage())) {
                            //数据为空
                            mImageView.setVisibility(View.VISIBLE);
                            mViewRecycler.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 111 from the rating screen marks one record. With item = 2, only datas[2]
        // gets isCommented "1", and with item = -1 no index matches and nothing changes.
        if (111 == resultCode) {
            for (int i = 0; i < datas.size(); i++) {
                if (i == item) {
                    datas.get(i).setIsCommented("1");
                }
            }
            // The updated list is handed back to the adapter so the row shows its new commented
            // state.
            signDataDetailsAdapter.setList(this, datas);
        }
    }
}
