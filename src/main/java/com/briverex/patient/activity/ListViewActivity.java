/*
 * Shows one of three record lists for one person. The person's id number and the kind of list come
 * in through the launching intent's extras. initData maps "mark" 7 to outpatient records, 8 to
 * hospitalization records and 9 to chronic-disease identification details, then sets the title and
 * calls the matching request. Any other value leaves the screen with no title text and makes no
 * request. Each request posts the Base64-encoded token and id number and, on success, sets a new
 * adapter built from the response rows.
 */
package com.briverex.patient.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.adapter.HospitalizedAdapter;
import com.briverex.patient.adapter.LentivirusAdapter;
import com.briverex.patient.adapter.OutpatientAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.InHospBean;
import com.briverex.patient.bean.MzBean;
import com.briverex.patient.bean.SlowMB;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.List;

public class ListViewActivity extends BaseActivity {

    private RecyclerView mListView;
    /**
     * List kind taken from the "mark" extra: 7, 8 or 9.
     */
    private int pag_mark;
    private String id_number;
    private LentivirusAdapter lentivAdapter;
    private HospitalizedAdapter hospAdapter;
    private OutpatientAdapter outpatientAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
    }

    @Override
    public void initView() {
        mListView = (RecyclerView) this.findViewById(R.id.lv_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        getNavbarLeftBtn().setOnClickListener(this);
        // getExtras() must be non-null here. If "mark" is missing, getInt returns 0 and the switch
        // matches no case.
        pag_mark = getIntent().getExtras().getInt("mark");
        // The id number is Base64-encoded before it is sent as "idnum" by each request method.
        id_number = getIntent().getExtras().getString("id_number");
        super.initTitleView();
        switch (pag_mark) {
            case 7:
                setTitleBarText("门诊记录");
                requestMZ();
                break;
            case 8:
                setTitleBarText("住院记录");
                requestZY();
                break;
            case 9:
                setTitleBarText("慢病鉴定明细");
                requestMB();
                break;

        }
    }


    /**
     * Chronic-disease details: the rows from getData().getRows() feed LentivirusAdapter.
     */
    private void requestMB() {
        OkGo.<SlowMB>post(IpManager.getInstance().getIp(HttpConstant.PAGE_MARK_LENTIVIRUS))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id_number))
                .execute(new JsonCallback<SlowMB>(SlowMB.class,this) {
                    @Override
                    public void onSuccess(Response<SlowMB> response) {
                        // The response must carry a data object, because getRows() is called on it
                        // directly.
                        List<SlowMB.DataBean.RowsBean> rows = response.body().getData().getRows();
                        lentivAdapter = new LentivirusAdapter(ListViewActivity.this, rows);
                        mListView.setAdapter(lentivAdapter);
                    }
                });
    }

    /**
     * Outpatient records: the MzBean rows are shown through HospitalizedAdapter.
     */
    private void requestMZ() {
        OkGo.<MzBean>post(IpManager.getInstance().getIp(HttpConstant.PAGE_MARK_OUTPATIENT))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id_number))
                .execute(new JsonCallback<MzBean>(MzBean.class,this) {
                    @Override
                    public void onSuccess(Response<MzBean> response) {
                        List<MzBean.DataBean.RowsBean> rows = response.body().getData().getRows();
                        hospAdapter = new HospitalizedAdapter(ListViewActivity.this, rows);
                        mListView.setAdapter(hospAdapter);
                    }
                });

    }

    /**
     * Hospitalization records: the InHospBean rows are shown through OutpatientAdapter.
     */
    private void requestZY() {
        OkGo.<InHospBean>post(IpManager.getInstance().getIp(HttpConstant.PAGE_MARK_HOSPITALIZED))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id_number))
                .execute(new JsonCallback<InHospBean>(InHospBean.class,this) {
                    @Override
                    public void onSuccess(Response<InHospBean> response) {
                        List<InHospBean.DataBean.RowsBean> rows = response.body().getData().getRows();
                        // Each success creates and sets a fresh adapter; there is no error
                        // callback, so a failure leaves the list empty.
                        outpatientAdapter = new OutpatientAdapter(ListViewActivity.this, rows);
                        mListView.setAdapter(outpatientAdapter);
                    }
                });

    }
}
