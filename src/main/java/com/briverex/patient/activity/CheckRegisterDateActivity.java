/*
 * Lets the user pick a duty date and then a time slot for a department before confirming an
 * appointment. initData reads the department and patient extras from the Intent, posts the token
 * and deid to the REGISTER_INFO endpoint, and fills the date list with the returned DataBean
 * entries. Tapping a date loads that entry's day slots into the bottom-sheet dialog built once in
 * initView. Tapping a slot whose min_ticket is not "0" closes the dialog and sends the chosen aid,
 * price, date, time and week, with the patient extras, on to ConfrimRegisterActivity. The time,
 * week and days fields are shared by the two click handlers, so a slot tap uses the values of the
 * date tapped last.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.RegisterInfoAdapter;
import com.briverex.patient.adapter.RegisteredTimeAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.RegisterInfoBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.List;

/**
 * @描述: 选择时间页面
 */

public class CheckRegisterDateActivity extends BaseActivity {
    private TextView mTitleTv;
    private RecyclerView mDutyInfoRecycler;
    /**
     * Patient and department values from the Intent plus the selection state: time and week come
     * from the tapped date entry, aid and price from the tapped slot, and all of them go to the
     * confirmation page.
     */
    private String deid, hosp_name, hosp_subject_name, time, week, name, idnum, aid, price;
    /**
     * Date entries returned by REGISTER_INFO; positions reported by RegisterInfoAdapter index into
     * this list.
     */
    private List<RegisterInfoBean.DataBean> date;
    private RegisterInfoAdapter registerInfoAdapter;
    /**
     * Bottom sheet holding the slot list; it is built once in initView and reused on every date
     * tap.
     */
    private Dialog dialog;
    private String dayYy_time;
    /**
     * Slots of the most recently tapped date; the slot click handler indexes into this list, so it
     * must hold the same list that was last given to timeAdapter.
     */
    private List<RegisterInfoBean.DataBean.DayBean> days;
    private RecyclerView rv_time;
    private RegisteredTimeAdapter timeAdapter;
    private TextView mMoneyTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
    }

    @Override
    public void initView() {
        getNavbarLeftBtn().setOnClickListener(this);
        getTitleBarText().setText("选择时间");
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        //初始化布局管理器
        mDutyInfoRecycler = (RecyclerView) findViewById(R.id.recycler_duty_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDutyInfoRecycler.setLayoutManager(linearLayoutManager);


        // The dialog is only configured here; it is shown later from the date click handler.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);
        View m = LayoutInflater.from(this).inflate(
                R.layout.item_child_register, null);
        Window dialogWindow = dialog.getWindow();
        // With bottom gravity, lp.y lifts the sheet 20 pixels above the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);

        rv_time = (RecyclerView) m.findViewById(R.id.rv_register_time);
        rv_time.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_time.setLayoutManager(linearLayoutManager1);
        // days has not been assigned yet at this point; the real slots reach the adapter through
        // setList on each date tap.
        timeAdapter = new RegisteredTimeAdapter(this, days);

        timeAdapter.setOnItemClickListener(new RegisteredTimeAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int postion) {
                // A slot whose min_ticket is "0" does nothing when tapped and the dialog stays
                // open. Example: with slots holding "3" and "0", tapping the first opens the
                // confirmation page and tapping the second has no effect.
                if (!"0".equals(days.get(postion).getMin_ticket())) {
                    // The slot's price replaces the price read from the Intent in initData.
                    price = days.get(postion).getPrice();
                    aid = days.get(postion).getAid();
                    dayYy_time = days.get(postion).getYy_time();
                    dialog.dismiss();
                    Bundle bundle = new Bundle();

                    bundle.putString("idnum", idnum);
                    bundle.putString("price", price);
                    bundle.putString("name", name);
                    bundle.putString("hosp_name", hosp_name);
                    bundle.putString("hosp_subject_name", hosp_subject_name);
                    bundle.putString("aid", aid);
                    // The slot's yy_time is sent under the key "date", while "time" carries the
                    // time value of the date entry.
                    bundle.putString("date", dayYy_time);
                    bundle.putString("time", time);
                    bundle.putString("week", week);
                    startActivity(ConfrimRegisterActivity.class, bundle);
                }
            }
        });
        rv_time.setAdapter(timeAdapter);
        mMoneyTv = (TextView) m.findViewById(R.id.tv_money);
        dialog.setContentView(m);

    }

    @Override
    public void initData() {
        // mTitleTv is assigned in initView, so initView has to run before this method for the
        // setText below to work.
        deid = getIntent().getStringExtra("deid");
        hosp_name = getIntent().getStringExtra("hosp_name");
        hosp_subject_name = getIntent().getStringExtra("hosp_subject_name");
        price = getIntent().getStringExtra("price");
        name = getIntent().getStringExtra("name");
        idnum = getIntent().getStringExtra("idnum");
        // The department name comes first, then the hospital, joined by "-", e.g. "Cardiology-City
        // Hospital".
        mTitleTv.setText(hosp_subject_name + "-" + hosp_name);

        // Token and deid each pass through Base64.encode; with isSpliceUrl(true) OkGo puts these
        // parameters into the URL of the POST, and tag(this) marks the request with this activity.
        OkGo.<RegisterInfoBean>post(IpManager.getInstance().getIp(HttpConstant.REGISTER_INFO))
                .tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("deid", Base64.encode(deid))
                .execute(new JsonCallback<RegisterInfoBean>(RegisterInfoBean.class, this) {
                    @Override
                    public void onSuccess(Response<RegisterInfoBean> response) {
                        // The adapter and its click listener are created only once data arrives,
                        // so the date list stays empty until the request succeeds.
                        date = response.body().getData();
                        registerInfoAdapter = new RegisterInfoAdapter(CheckRegisterDateActivity.this, date);
                        mDutyInfoRecycler.setAdapter(registerInfoAdapter);
                        registerInfoAdapter.setOnItemClickListener(new RegisterInfoAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int postion) {
                                // Copies the tapped entry's time, week and slot list into fields
                                // so the slot click handler can read them later.
                                RegisterInfoBean.DataBean dateBean = date.get(postion);
                                time = dateBean.getTime();
                                week = dateBean.getWeek();
                                days = dateBean.getDay();
                                // The slots are swapped before the dialog is shown, so the sheet
                                // lists this date's slots and not those of an earlier tap.
                                timeAdapter.setList(days);
                                timeAdapter.notifyDataSetChanged();
                                dialog.show();
                                // The width is applied after show() on every tap, stretching the
                                // sheet to the full width of the default display.
                                WindowManager m = getWindowManager();
                                Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
                                WindowManager.LayoutParams params = dialog.getWindow()
                                        .getAttributes(); // 获取对话框当前的参数值
                                params.width = d.getWidth(); // 宽度设置为屏幕
                                dialog.getWindow().setAttributes(params);
                            }
                        });
                    }
                });
    }
}
