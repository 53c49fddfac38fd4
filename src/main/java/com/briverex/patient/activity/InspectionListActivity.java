/*
 * Shows lab inspection reports for one of the persons linked to the logged-in account, chosen from
 * a spinner. initData posts the Base64-encoded session token, fills the spinner's name list from
 * the returned persons, and initViewData selects the first one and requests its reports. Picking
 * another spinner entry requests the reports for that person's id number. Each report request
 * takes a new sequence number, so only the newest response drives the view, which switches between
 * an empty-state image and the report list. Tapping a report opens InspectionDetailsActivity with
 * that report bean passed as a Serializable extra.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.ui.healthdocument.InspectionListAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.InspectionBean;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class InspectionListActivity extends BaseActivity {
    private Spinner mTvName;
    private RecyclerView mRecyclerInspection;
    private TextView mTvText;
    private InspectionListAdapter inspectionListAdapter;
    /**
     * Spinner labels, one name per entry of dateBeans, in the same order, so a spinner position is
     * also an index into dateBeans.
     */
    List<String> dataList=new ArrayList<>();
    /**
     * Persons returned by GET_NEW_PERSON; the spinner listener and initViewData read each person's
     * id number from here by position.
     */
    List<NewPersonTypeBean.DataBean> dateBeans;
    /**
     * Reports currently on screen; it is replaced by each accepted response and read by the
     * item-click listener, so click positions match the shown rows.
     */
    List<InspectionBean.DataBean> dataBeans;
    private ImageView ImageEmpty;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Raised by initNumber for every report request; a callback compares its own captured value
     * with this field to tell whether it is still the latest request.
     */
    private int inspectionRequestSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_list);
        initView();
    }
    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        getTitleBarText().setText("检验报告");
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mTvName = (Spinner) findViewById(R.id.tv_name);
        mRecyclerInspection = (RecyclerView) findViewById(R.id.recycler_inspection);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerInspection.setLayoutManager(linearLayoutManager);
        mTvText = (TextView) findViewById(R.id.tv_text);
        ImageEmpty = (ImageView) findViewById(R.id.image_empty);
        // Changing the spinner selection loads the reports of the newly chosen person.
        mTvName.setOnItemSelectedListener(new SpannOnItemSelectedListener());


    }
    @Override
    public void initData() {
        PostRequest<NewPersonTypeBean> postNumber = OkGo.<NewPersonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_PERSON)).tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()));
        // Runs only after the person list arrives, because the spinner and the first report
        // request both need dateBeans.
        postNumber.execute(new JsonCallback<NewPersonTypeBean>(NewPersonTypeBean.class, this) {
            @Override
            public void onSuccess(Response<NewPersonTypeBean> response) {
                dateBeans=response.body().getData();
                // Names are appended in server order, which keeps spinner position i matched to
                // dateBeans index i.
                for (int i = 0; i < dateBeans.size(); i++) {
                    String name=dateBeans.get(i).getName();
                    dataList.add(name);
                }
                initViewData();
            }
        });
    }

    private void initViewData() {
         arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTvName.setAdapter(arrayAdapter);
        // The second argument makes the spinner animate to the selection.
        mTvName.setSelection(0,true);
        // Requests the first person's reports directly. If the listener also fires for position 0,
        // the later request gets the higher sequence number and only its response is applied.
        initNumber(dateBeans.get(0).getId_number());

    }
    private class SpannOnItemSelectedListener implements AdapterView.OnItemSelectedListener{

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Makes sure dateBeans has entries before it is indexed by the selected position.
            if(dataList != null&& dateBeans.size() !=0){
                String id_number=dateBeans.get(position).getId_number();
                initNumber(id_number);

                // Empties the current report list and asks the adapter to redraw. This stops the
                // previous person's reports from showing while the new request is pending.
                if(dataBeans != null && dataBeans.size()>0){
                    Log.d("SpannOnItemSelectedList", "dataBeans.size():"+dataBeans.size());
                    dataBeans.clear();
                    if (mRecyclerInspection.getAdapter() != null) {
                        mRecyclerInspection.getAdapter().notifyDataSetChanged();
                    }
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


    private    void initNumber(String number) {
        PostRequest<InspectionBean> postInspection = OkGo.<InspectionBean>post(IpManager.getInstance().getIp("/app/doctorClient/getExaminationList.do")).tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idCardNumber", Base64.encode(number));
        // Example: choosing person A gives seq 1, then person B gives seq 2. If A's response
        // arrives after that, 1 != 2 and it is dropped, so A's reports never replace B's.
        final int seq = ++inspectionRequestSeq;
        postInspection.execute(new JsonCallback<InspectionBean>(InspectionBean.class, this) {
            @Override
            public void onSuccess(Response<InspectionBean> response) {
                if (seq != inspectionRequestSeq) {
                    return;
                }
                // Replaces the shared list with this response, so the click listener below reads
                // the same rows that the adapter shows.
                dataBeans=response.body().getData();
                //判断dataBeans中的数据是否为空
                if (dataBeans == null || dataBeans.size() == 0) {
                    //数据为空
                    ImageEmpty.setVisibility(View.VISIBLE);
                    mRecyclerInspection.setVisibility(View.GONE);
                } else {
                    ImageEmpty.setVisibility(View.GONE);
                    mRecyclerInspection.setVisibility(View.VISIBLE);
                    // A new adapter is built for each accepted response instead of updating the
                    // old one.
                    inspectionListAdapter = new InspectionListAdapter(InspectionListActivity.this, dataBeans);
                    mRecyclerInspection.setAdapter(inspectionListAdapter);
                    inspectionListAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
                    inspectionListAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                        @Override
                        public void onClicked(int itemPosition) {
                            Intent intent = new Intent(InspectionListActivity.this, InspectionDetailsActivity.class);
                            Bundle data = new Bundle();
                            // Passes the clicked report under the key "dataBean" for the details
                            // screen.
                            data.putSerializable("dataBean",dataBeans.get(itemPosition));
                            intent.putExtras(data);
                                     startActivity(intent);
                        }
                    });


                }
            }
                    // A failed request shows the empty-state image and hides the list.
                    @Override
                    public void onError (Response < InspectionBean > response) {
                        super.onError(response);
                        ImageEmpty.setVisibility(View.VISIBLE);
                        mRecyclerInspection.setVisibility(View.GONE);
                    }
                });
    }

}
