/*
 * Shows the evaluation list for one person picked from a spinner. After initData, reGetNewPerson
 * loads the people tied to the login token, fills the spinner and loads the first person's list
 * through getEvaluation; picking another entry reloads the list for that person's id_number.
 * Tapping a row opens ServiceScoringActivity for a result with the row's tid and ifqr and the id
 * number, and result code 111 on request 122 reloads the list. The fields id_number, dateBeanList
 * and date are shared by these callbacks and hold whatever the latest response put there.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.ServiceConfrimAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.bean.SerViceEvaluationBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class ServiceConfirmationActivity extends BaseActivity{

    private RecyclerView mServiceConfrimRcl;
    private ImageView mImageViewEmpty;
    private TextView mTextViewContext;
    private ServiceConfrimAdapter servicePackageAdapter;
    private String tid;
    /**
     * Rows from the latest evaluation response; the row click listener indexes into this field, so
     * a reload changes what each position maps to.
     */
    private List<SerViceEvaluationBean.DataBean> date;
    private NiceSpinner mSpinner1Nice;
    /**
     * People from reGetNewPerson, in the same order as the spinner labels in dataList, so a
     * spinner position indexes this list directly.
     */
    private List<NewPersonTypeBean.DataBean> dateBeanList;
    List<String> dataList=new ArrayList<>();
    /**
     * Id number of the person currently shown; set on first load and on each spinner pick, and
     * reused by onActivityResult to reload.
     */
    private String id_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_confirmation);
        initView();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("服务评价");

        mServiceConfrimRcl = (RecyclerView)findViewById(R.id.rcl_service_confrim);
        mImageViewEmpty = (ImageView)findViewById(R.id.imageViewEmpty);
        mTextViewContext = (TextView)findViewById(R.id.textViewContext);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mServiceConfrimRcl.setLayoutManager(layoutManager);
        servicePackageAdapter = new ServiceConfrimAdapter(this);
        mServiceConfrimRcl.setAdapter(servicePackageAdapter);
        servicePackageAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
        // Until evaluation data arrive, a row click opens the scoring screen with no extras;
        // getEvaluation's success callback replaces this listener with one that passes the row's
        // data.
        servicePackageAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
            @Override
            public void onClicked(int itemPosition) {
                startActivity(ServiceScoringActivity.class);
            }
        });
        mSpinner1Nice = (NiceSpinner) findViewById(R.id.nice_spinner1);
        mSpinner1Nice.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataList==null||dateBeanList.size()==0){
                }else {
                    // The spinner position maps straight to dateBeanList because dataList was
                    // built from it in the same order.
                    id_number = dateBeanList.get(position).getId_number();
                    getEvaluation(id_number);//评价数据
                }


            }
        });

    }

    @Override
    public void initData() {
        reGetNewPerson();
    }

    //获取自己身份信息
    private void reGetNewPerson() {
        // The token is Base64-encoded before sending, as in every request here, and isSpliceUrl
        // puts the params into the URL.
        OkGo.<NewPersonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_PERSON))
                .tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<NewPersonTypeBean>(NewPersonTypeBean.class,this) {
                    @Override
                    public void onSuccess(Response<NewPersonTypeBean> response) {
                        dateBeanList = response.body().getData();
                        // Each label is the name, a fixed run of spaces, then the id number as
                        // returned by IDUtil.getsfzyc; three people give three labels at positions
                        // 0 to 2.
                        for (int i=0;i<dateBeanList.size();i++){
                            String id_number = dateBeanList.get(i).getId_number();
                            String name = dateBeanList.get(i).getName();
                            dataList.add(name+"       "+ IDUtil.getsfzyc(id_number));
                        }
                        // Once the spinner has its labels, the first person's evaluations load by
                        // default, so the response must hold at least one person for the get(0)
                        // below.
                        mSpinner1Nice.attachDataSource(dataList);
                        //默认取第一个人
                        id_number = dateBeanList.get(0).getId_number();
                        getEvaluation(id_number);//评价及确认列表数据
                    }

                });
    }

    //评价数据
    private void getEvaluation(final String id_number) {
        OkGo.<SerViceEvaluationBean>post(IpManager.getInstance().getIp(HttpConstant.FORMANCE_AFFIRM))
                .tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id_number))
                .execute(new JsonCallback<SerViceEvaluationBean>(SerViceEvaluationBean.class,this) {
                    @Override
                    public void onSuccess(Response<SerViceEvaluationBean> response) {
                        // A successful load shows the list and hides the empty-state image and
                        // text that onError may have shown for an earlier person.
                        mServiceConfrimRcl.setVisibility(View.VISIBLE);
                        mImageViewEmpty.setVisibility(View.GONE);
                        mTextViewContext.setVisibility(View.GONE);
                        date = response.body().getData();
                        servicePackageAdapter.setmList(date);
                        servicePackageAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
                        // The listener is registered again so it reads this response's rows and
                        // the id_number passed in; 122 is the request code onActivityResult
                        // checks.
                        servicePackageAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                            @Override
                            public void onClicked(int itemPosition) {
                                tid = date.get(itemPosition).getTid();
                                String ifqr = date.get(itemPosition).getIfqr();
                                Bundle mBundle=new Bundle();
                                mBundle.putString("tid",tid);
                                mBundle.putString("id_card",id_number);
                                mBundle.putString("ifqr",ifqr);
                                startActivityForResult(ServiceScoringActivity.class,mBundle,122);
                            }
                        });

                    }

                    @Override
                    public void onError(Response<SerViceEvaluationBean> response) {
                        super.onError(response);
                        // On failure the adapter is emptied and the empty-state views take the
                        // list's place, so rows from a previous person are not left on screen.
                        servicePackageAdapter.setmList(null);
                        mServiceConfrimRcl.setVisibility(View.GONE);
                        mImageViewEmpty.setVisibility(View.VISIBLE);
                        mTextViewContext.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 122 ending with result code 111 reloads. With no id number yet the person
        // list is fetched again; otherwise only that person's evaluations are.
        if (requestCode==122&&resultCode==111){
            Log.e("测试e",String.valueOf(id_number));
            if (TextUtils.isEmpty(id_number)){
                reGetNewPerson();
            }else {
                getEvaluation(id_number);
            }
        }
    }



}
