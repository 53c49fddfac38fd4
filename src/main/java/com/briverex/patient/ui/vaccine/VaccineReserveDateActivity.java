/*
 * Shows a month calendar of bookable vaccination days and, for the chosen day, its bookable time
 * slots, then books one slot after the user confirms. The calendar marks and the per-day slot
 * lists both arrive as maps in the launching intent's extras, so nothing is fetched until a
 * booking is sent. Choosing a day looks up its "y.m.d" key in the slot map and fills the list.
 * Clicking a slot stores its id and opens a confirmation dialog whose confirm button sends the
 * booking. On success, a result dialog appears whose only button returns to
 * VaccinationInfoActivity with the child's id.
 */
package com.briverex.patient.ui.vaccine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.VaccineBean;
import com.briverex.patient.bean.VaccineReserResourBean;
import com.briverex.patient.module.VaccineModelIml;
import com.briverex.patient.ui.vaccine.adapter.VaccineReserveDateAdapter;

import java.util.HashMap;
import java.util.List;

public class VaccineReserveDateActivity extends BaseActivity {

    private CalendarView calendarView;
    private TextView title;

    /**
     * Today's date as an int array read as year, month and day. Joining its parts with dots gives
     * the key format looked up in spreadDateMap; int concatenation adds no zero padding, so a
     * month of 3 becomes "3", not "03".
     */
    private int[] cDate = CalendarUtil.getCurrentDate();
    private RecyclerView mRvReserveList;
    private VaccineReserveDateAdapter mAdapter;
    private LinearLayout mLlNothing;
    private TextView mReturnHomeTv;
    /**
     * Passed to the calendar through setSpecifyMap to mark days. initView replaces it with the
     * "map" extra, and if that extra is absent it becomes null and the calendar is never
     * initialised.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Bookable slots per day, keyed by the same dotted "y.m.d" string that this class builds from
     * calendar dates. The keys in the "spreadMap" extra must use exactly that format, or no day
     * will ever show slots.
     */
    private HashMap<String, List<VaccineReserResourBean.SubsresourceBean>> spreadDateMap =
            new HashMap<>();
    private String strHospitalName;
    private TextView mTvReserveConfirm;
    private TextView mTvReserveCancle;
    /**
     * Id of the slot whose click opened the confirmation dialog; it is read only when the confirm
     * button is pressed.
     */
    private String strResourseId;
    private Dialog mIsReserveDilaog;
    private String strChildId;
    private LinearLayout mLlReserve;
    private Dialog result_dialog;
    private ImageView mResultIv;
    private TextView mMessageTv;
    private TextView mInfoTv;
    private TextView mTvResMessage;


    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vaccine_reserve;
    }


    @Override
    public void initView() {
        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with a bundle holding these keys.
        Bundle bundle = getIntent().getExtras();
        // Unchecked casts: each extra must hold exactly the type cast here under its key.
        map = (HashMap<String, String>) bundle.get("map");
        spreadDateMap =
                (HashMap<String, List<VaccineReserResourBean.SubsresourceBean>>) bundle.get(
                        "spreadMap");
        strHospitalName = (String) bundle.get("hospitalname");
        strChildId = (String) bundle.get("personId");


        title = (TextView) findViewById(R.id.title);
        calendarView = (CalendarView) findViewById(R.id.calendar);
        mLlReserve = (LinearLayout) findViewById(R.id.ll_reserve);
        mRvReserveList = (RecyclerView) findViewById(R.id.rv_reserve);
        mLlNothing = (LinearLayout) findViewById(R.id.ll_nothing);
        // Built once and reused for every slot click; only its message text changes between
        // clicks.
        mIsReserveDilaog = new Dialog(this, R.style.MyDialog);
        View confirDialog = LayoutInflater.from(this).inflate(R.layout.dialog_vac_adult_isreserve,
                null);
        mIsReserveDilaog.setContentView(confirDialog);
        mTvResMessage = (TextView) confirDialog.findViewById(R.id.tv_res_message);
        mTvReserveConfirm = (TextView) confirDialog.findViewById(R.id.tv_reserve_confirm);
        mTvReserveCancle = (TextView) confirDialog.findViewById(R.id.tv_reserve_cancle);
        mTvReserveConfirm.setOnClickListener(this);
        mTvReserveCancle.setOnClickListener(this);

        // Back presses and outside touches cannot close this dialog, so its single button, which
        // also navigates away, is the only way out.
        result_dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);
        result_dialog.setCancelable(false);
        result_dialog.setCanceledOnTouchOutside(false);
        View result_View = LayoutInflater.from(this).inflate(R.layout.dialog_result_one_button,
                null);
        mReturnHomeTv = (TextView) result_View.findViewById(R.id.tv_return_home);
        mReturnHomeTv.setOnClickListener(this);
        Window result_window = result_dialog.getWindow();
        result_window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        result_window.setGravity(Gravity.CENTER);
        result_dialog.setContentView(result_View);
        mResultIv = (ImageView) result_View.findViewById(R.id.iv_result);
        mReturnHomeTv = (TextView) result_View.findViewById(R.id.tv_return_home);
        mReturnHomeTv.setOnClickListener(this);
        mMessageTv = (TextView) result_View.findViewById(R.id.tv_message);
        mInfoTv = (TextView) result_View.findViewById(R.id.tv_info);

    }

    @Override
    public void bindEvent() {

        tvTitle.setText(strHospitalName);
        // 初始化 calendarView
        title.setText(cDate[0] + "年" + cDate[1] + "月");
        // The calendar is set up only when the "map" extra was present. Its range is fixed, and
        // both the first page and the preselected day are today.
        if (null != map) {
            calendarView.setSpecifyMap(map).setStartEndDate("2016.1", "2028.12").setInitDate(
                    cDate[0] + "." + cDate[1])
                    .setSingleDate(cDate[0] + "." + cDate[1] + "." + cDate[2])
                    .init();
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvReserveList.setLayoutManager(manager);
        mAdapter = new VaccineReserveDateAdapter(this);
        mRvReserveList.setAdapter(mAdapter);
        mAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
        // Fills the list for today so that it matches the preselected day before any tap.
        getEnableResources(cDate[0] + "." + cDate[1] + "." + cDate[2]);

        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // Paging changes only the header; the slot list keeps showing the last chosen day.
                title.setText(date[0] + "年" + date[1] + "月");
            }
        });

        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                title.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月");
                // Only days of type 1 load slots; a tap on any other type updates just the header.
                if (date.getType() == 1) {
                    String strDate = date.getSolar()[0] + "." + date.getSolar()[1] + "." + date
                            .getSolar()[2];
                    getEnableResources(strDate);
                }
            }
        });
    }

    /**
     * 显示所选日期的可预约时段
     */
    private void getEnableResources(final String strDate) {
        // containsKey alone chooses between the slot panel and the empty view, so a day present
        // with an empty list still shows the slot panel.
        if (spreadDateMap.containsKey(strDate)) {
            mLlReserve.setVisibility(View.VISIBLE);
            mLlNothing.setVisibility(View.GONE);
            List<VaccineReserResourBean.SubsresourceBean> list = spreadDateMap.get(strDate);
            mAdapter.setData(list);
            // The listener is replaced on every call and captures this strDate, so a click
            // position always indexes the list most recently passed to setData.
            mAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                @Override
                public void onClicked(int position) {
                    strResourseId = spreadDateMap.get(strDate).get(position).getId();
                    String message = null;
                    // Timeframe "1" is morning and "2" is afternoon. Any other value leaves
                    // message null and the shown text empty.
                    if (spreadDateMap.get(strDate).get(position).getTimeframe().equals("1")) {
                        message = "您是否确定于" + strDate + "日上午预约";
                    } else if (spreadDateMap.get(strDate).get(position).getTimeframe().equals("2")) {
                        message = "您是否确定于" + strDate + "日下午预约";
                    }
                    mTvResMessage.setText(message);
                    mIsReserveDilaog.show();
                }
            });
        } else {
            mLlReserve.setVisibility(View.GONE);
            mLlNothing.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 疫苗预约
     */
    private void requestVaccine(String id) {
        // Sends the slot id, the child id and the "sortval" intent extra. Only a success branch is
        // defined here, and it fills and sizes the result dialog.
        showLoadingDialog();
        VaccineModelIml.getInstance()
                .subscribe(id,
                        strChildId
                        , getIntent().getStringExtra("sortval"))
                .subscribe(new MyObserve<VaccineBean>(this) {
                    @Override
                    protected void onSuccess(VaccineBean bean) {
                        mMessageTv.setText("预约信息");
                        mResultIv.setImageDrawable(
                                getResources().getDrawable(R.drawable.icon_succeed));
                        mInfoTv.setText("预约成功!");
                        Display d = getWindowManager().getDefaultDisplay();
                        // 为获取屏幕宽、高
                        WindowManager.LayoutParams p = result_dialog.getWindow()
                                .getAttributes();  // 获取对话框当前的参数值
                        // For a display 1080 pixels wide, the dialog becomes 980 pixels wide.
                        p.width = d.getWidth() - 100;    //宽度设置为屏幕宽度减100
                        result_dialog.getWindow().setAttributes(p);    //设置生效
                        result_dialog.show();
                    }
                });
    }


    /**
     * today, lastMonth and nextMonth take a View, the signature that android:onClick layout
     * attributes need, so their names must match the layout. They only move the calendar, and the
     * page listener then updates the header.
     */
    public void today(View view) {
        calendarView.today();
    }

    public void lastMonth(View view) {
        calendarView.lastMonth();
    }

    public void nextMonth(View view) {
        calendarView.nextMonth();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reserve_cancle:
                mIsReserveDilaog.dismiss();
                break;
            case R.id.tv_reserve_confirm:
                // requestVaccine returns before the request completes, so the confirmation dialog
                // closes at once while the result dialog appears later.
                requestVaccine(strResourseId);
                mIsReserveDilaog.dismiss();
                break;
            case R.id.tv_return_home:
                result_dialog.dismiss();
                Intent mIntent = new Intent(this, VaccinationInfoActivity.class);
                // CLEAR_TOP removes the activities above an existing VaccinationInfoActivity in
                // the task, including this one, and the child id goes along as the serializable
                // "personId".
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("personId", strChildId);
                mIntent.putExtras(mbundle);
                startActivity(mIntent);
                break;
        }
    }
}
