/*
 * Lists signed-service records for one of the account's linked persons. initData fetches the
 * person list, fills the spinner and requests records for the first person; picking a spinner
 * entry requests records for that person. Each successful response gets a fresh adapter whose item
 * click opens SignDateDetailsActivity with two fields of the record. A failed response clears the
 * list and shows a two-button dialog that is handled by this activity's onClick. dialogTool is
 * created only in onError, so onClick depends on an error having happened first.
 */
package com.briverex.patient.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.NewServiceDetialAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.bean.NewServiceDeialBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class NewServiceRecordActivity extends BaseActivity implements DialogInterface.OnClickListener {

    private RecyclerView mServiceRecordRecycler;
    private NiceSpinner mSpinnerNice;
    private DialogTool dialogTool;
    private List<NewPersonTypeBean.DataBean> dateBeanList;
    List<String> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_service_record);
     // initView runs right after the layout is set, so the views it looks up exist.
     initView();

    }

    @Override
    public void initView() {
        getTitleBarText().setText("签约详情");

        mSpinnerNice = findViewById(R.id.nice_spinner1);
        mServiceRecordRecycler = findViewById(R.id.recycler_service_record);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mServiceRecordRecycler.setLayoutManager(layoutManager);
        mServiceRecordRecycler.setNestedScrollingEnabled(false);
        mSpinnerNice.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dataList == null || dateBeanList.size() == 0) {
                    return;
                }
                // Position i indexes dateBeanList directly, because the spinner labels were added
                // in the same order.
                String id_number = dateBeanList.get(i).getId_number();
                getRecord(id_number);
            }
        });
    }

    @Override
    public void initData() {
        reGetNewPerson();

    }

    /**
     * 根据身份证获取记录信息
     *
     * @param id_number
     */
    private void getRecord(String id_number) {
        // Sends the Base64 token and the Base64 id number, which isSpliceUrl(true) places on the
        // URL query of the POST.
        OkGo.<NewServiceDeialBean>post(IpManager.getInstance().getIp(HttpConstant.GET_SERVICE_DETAIL))
                .tag(this).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id_number))
                .execute(new JsonCallback<NewServiceDeialBean>(NewServiceDeialBean.class, this) {
                    @Override
                    public void onSuccess(Response<NewServiceDeialBean> response) {
                        List<NewServiceDeialBean.DataBean> date = response.body().getData();
                        // A new adapter per response replaces the previous person's list. The
                        // click listener captures this response's `date`, so positions refer to
                        // it.
                        NewServiceDetialAdapter newServiceDetialAdapter = new NewServiceDetialAdapter(NewServiceRecordActivity.this, date);
                        mServiceRecordRecycler.setAdapter(newServiceDetialAdapter);
                        newServiceDetialAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
                        newServiceDetialAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                            @Override
                            public void onClicked(int itemPosition) {
                                NewServiceDeialBean.DataBean dateBean = date.get(itemPosition);
                                Bundle bundle = new Bundle();
                                // fwb_reserve1 goes out as "personId" and fwb_reserve2 as
                                // "packageId".
                                bundle.putString("personId", dateBean.getFwb_reserve1());
                                bundle.putString("packageId", dateBean.getFwb_reserve2());
                                startActivity(SignDateDetailsActivity.class, bundle);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<NewServiceDeialBean> response) {

                        super.onError(response);
                        // A new DialogTool is built on every error, with this activity as its
                        // listener. Clearing the adapter removes the previously shown person's
                        // records.
                        dialogTool = new DialogTool(NewServiceRecordActivity.this);
                        dialogTool.setListener(NewServiceRecordActivity.this);
                        dialogTool.showTwoButton(-1, R.string.is_sign, R.string.confirm, R.string.cancel);
                        mServiceRecordRecycler.setAdapter(null);
                    }
                });


    }


    /**
     * 获取人口信息
     */
    private void reGetNewPerson() {
        OkGo.<NewPersonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_PERSON)).tag(this).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<NewPersonTypeBean>(NewPersonTypeBean.class, this) {
                    @Override
                    public void onSuccess(Response<NewPersonTypeBean> response) {
                        dateBeanList = response.body().getData();
                        for (int i = 0; i < dateBeanList.size(); i++) {
                            String id_number = dateBeanList.get(i).getId_number();
                            String name = dateBeanList.get(i).getName();
                            // Each label is the name, a run of spaces, and the result of
                            // IDUtil.getsfzyc for the id number.
                            dataList.add(name + "       " + IDUtil.getsfzyc(id_number));
                        }
                        mSpinnerNice.attachDataSource(dataList);
                        // An empty list sends no record request and leaves the spinner without
                        // entries.
                        if (!dateBeanList.isEmpty()) {
                            getRecord(dateBeanList.get(0).getId_number());
                        }

                    }
                });
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Value 0 closes this screen, opens NewSingServicePackageActivity and dismisses the
        // dialog. Value 1 only dismisses the dialog, and any other value is ignored. finish() only
        // schedules closing, so the startActivity call after it still runs.
        switch (i) {
            case 0:
                finish();
                startActivity(NewSingServicePackageActivity.class);
                dialogTool.cancelDialog();
                break;
            case 1:
                dialogTool.cancelDialog();
                break;
        }
    }
}
