/*
 * Region-switching screen: fetches the service-area tree from GET_SERVICE_ADDRESS, titles the
 * screen with the first top-level area's name and lists child areas through IndexRegionAdapter.
 * The "type" extra is read in initData and passed unchanged to the adapter.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.IndexRegionAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.IndexRegionBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;

import java.util.List;

/**
 * 区域切换界面
 */

public class IndexRegionAvtivity extends BaseActivity {

    private RecyclerView recycler_index;
    private List<IndexRegionBean.DataBean.ChildrenBeanX> childrenBeanXES;
    private IndexRegionAdapter adapter;
    private String TYPE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_popwin);
    }

    /**
     * Suppresses the lint check on the orientation constant passed to setOrientation.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        recycler_index = (RecyclerView) findViewById(R.id.recycler_index);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_index.setLayoutManager(manager);
    }

    @Override
    public void initData() {
        // Placeholder title shown until the response replaces it with the first area's name.
        setTitleBarText("陝西省");
        setTitleBarTextColor(R.color.white);
        setTvTitleBarTextSize(14);
        setTvTitleBarTextgravity();
        setIvNavbarRightImg(R.drawable.back_blue);

        // Null if the starting intent has no "type" extra.
        TYPE = getIntent().getStringExtra("type");


        IndexRegionData();
    }

    /**
     * 公共服务区域数据
     */
    private void IndexRegionData() {
        OkGo.<IndexRegionBean>post(HttpConstant.GET_SERVICE_ADDRESS)
                .isSpliceUrl(true)
                .execute(new JsonCallback<IndexRegionBean>(IndexRegionBean.class, this) {
                    @Override
                    public void onSuccess(Response<IndexRegionBean> response) {
                        IndexRegionBean indexRegionBean = response.body();
                        // Assumes at least one top-level entry; an empty data list throws here
                        // before the adapter is built.
                        String names = indexRegionBean.getData().get(0).getNames();
                        setTitleBarText(names);
                        List<IndexRegionBean.DataBean> dateBeans = indexRegionBean.getData();
                        // Each pass overwrites childrenBeanXES, so only the last top-level entry's
                        // children reach the adapter; with three entries, the third one's children
                        // are listed.
                        for (int i = 0; i < dateBeans.size(); i++) {
                            childrenBeanXES = dateBeans.get(i).getChildren();
                        }
                        adapter = new IndexRegionAdapter(IndexRegionAvtivity.this, childrenBeanXES, TYPE);
                        recycler_index.setAdapter(adapter);

                    }
                });

    }

    /**
     * No view ids are handled here; every click is passed straight to BaseActivity.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }
}
