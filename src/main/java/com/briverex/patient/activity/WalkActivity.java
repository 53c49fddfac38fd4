/*
 * Shows insurance details for the people linked to the logged-in user. reGetNewPerson fetches the
 * people, fills the spinner with one label each and loads the first person's record. Choosing a
 * spinner entry loads that person's record instead. getRecord requests an amount and three visit
 * counts for one ID number, and enables each of the three buttons only when its count is not the
 * string "0". The shared id_number field holds the person currently displayed, and onClick reads
 * it when opening ListViewActivity.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.HealthGo;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class WalkActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_money;
    private TextView tv_outpatient;
    private TextView tv_hospitalized;
    private TextView tv_lentivirus;
    private Button mLookCheckMzBtn;
    private Button mLookCheckZyBtn;
    private Button mLookCheckJdBtn;
    private Bundle bundle;
    /**
     * Spinner labels, built in the same order as dateBeanList so a spinner position indexes both
     * lists. Labels are only appended, and reGetNewPerson is called once from initData.
     */
    List<String> dataList = new ArrayList<>();
    private TextView mNameTv;
    /**
     * ID number of the person currently shown. Both the initial load and spinner selection
     * overwrite it, and onClick sends it to ListViewActivity.
     */
    private String id_number;
    private String name;
    private TextView mCardId;
    /**
     * People returned by the server; stays null until reGetNewPerson succeeds.
     */
    private List<NewPersonTypeBean.DataBean> dateBeanList;
    private TextView mNhId;
    private LinearLayout mLl;
    private NiceSpinner mSpinnerNice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk);
        initView();
    }

    @Override
    public void initView() {
        tv_money = findViewById(R.id.tv_family_money);
        tv_outpatient = findViewById(R.id.tv_outpatient_num);
        tv_hospitalized = findViewById(R.id.tv_hospitalized_num1);
        tv_lentivirus = findViewById(R.id.tv_lentivirus_num);
        mLookCheckMzBtn = findViewById(R.id.btn_look_check_mz);
        mLookCheckMzBtn.setOnClickListener(this);
        mLookCheckZyBtn = findViewById(R.id.btn_look_check_zy);
        mLookCheckZyBtn.setOnClickListener(this);
        mLookCheckJdBtn = findViewById(R.id.btn_look_check_jd);
        mLookCheckJdBtn.setOnClickListener(this);
        mNameTv = findViewById(R.id.tv_name);
        mCardId = findViewById(R.id.id_card);
        mNhId = findViewById(R.id.id_nh);
        mLl = findViewById(R.id.ll);
        mSpinnerNice = (NiceSpinner) findViewById(R.id.nice_spinner1);
    }

    @Override
    public void initData() {
        //显示标题
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the default title.
        if (TextUtils.isEmpty(title)) {
            setTitleBarText("医保详情");
        } else {
            setTitleBarText(title);
        }
        getNavbarLeftBtn().setOnClickListener(this);
        // Selecting an entry updates the shared name and ID fields first and then requests that
        // person's record, so a later button click uses the newly selected ID.
        mSpinnerNice.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据选择查询对应身份证的就诊记录
                if (dataList == null || dateBeanList.size() == 0) {
                    return;
                }
                // The spinner position is used directly as the index into dateBeanList, relying on
                // dataList being built in the same order.
                id_number = dateBeanList.get(position).getId_number();
                name = dateBeanList.get(position).getName();
                mNameTv.setText(name);
                mCardId.setText(IDUtil.getsfzyc(id_number));
                getRecord(id_number);
            }
        });
        //初始化新农合信息
        reGetNewPerson();

    }

    //新农合人员
    private void reGetNewPerson() {
        // Sends only the Base64-encoded token; the response's data list is used as the full set of
        // people.
        OkGo.<NewPersonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_PERSON)).tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<NewPersonTypeBean>(NewPersonTypeBean.class, this) {
                    @Override
                    public void onSuccess(Response<NewPersonTypeBean> response) {
                        dateBeanList = response.body().getData();
                        // Inside this loop id_number ends up holding the last person's ID. It is
                        // reset to the first person's ID further down before any button can use
                        // it.
                        for (int i = 0; i < dateBeanList.size(); i++) {
                            id_number = dateBeanList.get(i).getId_number();
                            String name = dateBeanList.get(i).getName();
                            // A label is the name, seven spaces, then IDUtil.getsfzyc applied to
                            // the ID number.
                            dataList.add(name + "       " + IDUtil.getsfzyc(id_number));
                        }
                        // The spinner is filled before the empty check, so an empty response gives
                        // an empty spinner and shows no person.
                        mSpinnerNice.attachDataSource(dataList);
                        // The first person is shown by default. An empty list leaves nothing to
                        // show.
                        if (dateBeanList.isEmpty()) {
                            return;
                        }
                        // The record request is sent with the first ID directly. The shared fields
                        // and text views are then set to match it.
                        getRecord(dateBeanList.get(0).getId_number());
                        id_number = dateBeanList.get(0).getId_number();
                        name = dateBeanList.get(0).getName();
                        mNameTv.setText(name);
                        mCardId.setText(IDUtil.getsfzyc(id_number));
                    }

                });

    }

    /**
     * An empty ID hides the details container and sends no request. Any other value shows the
     * container and fetches that person's data, with the ID Base64-encoded as "idnum".
     */
    private void getRecord(String id_number) {
        if (!"".equals(id_number)) {
            mLl.setVisibility(View.VISIBLE);
            OkGo.<HealthGo>post(IpManager.getInstance().getIp(HttpConstant.HEALTH_GO))
                    .isSpliceUrl(true)
                    .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                    .params("idnum", Base64.encode(id_number))
                    .tag(this)
                    .execute(new JsonCallback<HealthGo>(HealthGo.class, this) {
                        @Override
                        public void onSuccess(Response<HealthGo> response) {
                            // Values are compared as strings: only the exact string "0" counts as
                            // zero. For example, money "0" shows "0.00" with no unit, while "12.5"
                            // shows "12.5 元". A count of "3" shows "3 次" and makes its button
                            // clickable with the selector background.
                            HealthGo.DataBean date = response.body().getData();
                            mNhId.setText(date.getCms_no());
                            if ("0".equals(date.getMoney())) {
                                tv_money.setText("0.00");
                            } else {
                                tv_money.setText(date.getMoney() + " 元");
                            }
                            if ("0".equals(date.getMz_cs())) {
                                tv_outpatient.setText("0 次");
                                mLookCheckMzBtn.setBackgroundResource(R.drawable.view_shape);
                                mLookCheckMzBtn.setClickable(false);
                            } else {
                                tv_outpatient.setText(date.getMz_cs() + " 次");
                                mLookCheckMzBtn.setBackgroundResource(R.drawable.btn_circle_selector);
                                mLookCheckMzBtn.setClickable(true);
                            }
                            if ("0".equals(date.getZy_cs())) {
                                tv_hospitalized.setText("0 次");
                                mLookCheckZyBtn.setBackgroundResource(R.drawable.view_shape);
                                mLookCheckZyBtn.setClickable(false);
                            } else {
                                tv_hospitalized.setText(date.getZy_cs() + " 次");
                                mLookCheckZyBtn.setBackgroundResource(R.drawable.btn_circle_selector);
                                mLookCheckZyBtn.setClickable(true);
                            }
                            if ("0".equals(date.getMb_number())) {
                                tv_lentivirus.setText("0 次");
                                mLookCheckJdBtn.setBackgroundResource(R.drawable.view_shape);
                                mLookCheckJdBtn.setClickable(false);
                            } else {
                                tv_lentivirus.setText(date.getMb_number() + " 次");
                                mLookCheckJdBtn.setBackgroundResource(R.drawable.btn_circle_selector);
                                mLookCheckJdBtn.setClickable(true);
                            }
                        }

                        @Override
                        public void onError(Response<HealthGo> response) {
                            super.onError(response);
                            mNhId.setText("");
                            tv_money.setText("");
                            tv_outpatient.setText("0 次");
                            mLookCheckMzBtn.setBackgroundResource(R.drawable.view_shape);
                            mLookCheckMzBtn.setClickable(false);
                            tv_lentivirus.setText("0 次");
                            mLookCheckJdBtn.setBackgroundResource(R.drawable.view_shape);
                            mLookCheckJdBtn.setClickable(false);
                            tv_hospitalized.setText("0 次");
                            mLookCheckZyBtn.setBackgroundResource(R.drawable.view_shape);
                            mLookCheckZyBtn.setClickable(false);
                        }
                    });
        } else {
            mLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This local Bundle shadows the unused bundle field; a fresh one is built for each click.
        Bundle bundle;
        switch (v.getId()) {
            // Each button opens ListViewActivity with its own mark value (7 for mz, 9 for jd, 8
            // for zy) and the id_number held at click time. Disabled buttons are not clickable, so
            // they do not reach this switch.
            case R.id.btn_look_check_mz:
                bundle = new Bundle();
                bundle.putInt("mark", 7);
                bundle.putString("id_number", id_number);
                startActivity(ListViewActivity.class, bundle);
                break;
            case R.id.btn_look_check_jd:
                bundle = new Bundle();
                bundle.putInt("mark", 9);
                bundle.putString("id_number", id_number);
                startActivity(ListViewActivity.class, bundle);
                break;
            case R.id.btn_look_check_zy:
                bundle = new Bundle();
                bundle.putInt("mark", 8);
                bundle.putString("id_number", id_number);
                startActivity(ListViewActivity.class, bundle);
                break;
            default:
                break;

        }
    }
}
