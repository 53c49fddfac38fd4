/*
 * Books a vaccination slot for a child at one hospital by picking a day on a calendar. The caller
 * passes two maps in the intent extras: one marks which calendar dates get a highlighted
 * background, and one lists the bookable slots for each date. Choosing a date looks up that date's
 * slots and shows them in a list, or shows an empty view. Tapping a slot opens a confirm dialog,
 * and confirming posts the booking. On success a result dialog appears, and its button opens
 * VaccinationInfoActivity for the same child.
 */
package com.briverex.patient.activity;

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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;
import com.briverex.patient.R;
import com.briverex.patient.adapter.VaccineReserveDateAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.VaccineBean;
import com.briverex.patient.bean.VaccineReserResourBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.HashMap;
import java.util.List;

public class VaccineReserveDateActivity extends BaseActivity {

    private RecyclerView mRvReserveList;
    private ImageView mResultIv;
    private TextView mMessageTv,mInfoTv;
    private TextView mReturnHomeTv;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 日历控件
     */
    private CalendarView calendarView;
    /**
     * 现在时间
     */
    private int[] cDate = CalendarUtil.getCurrentDate();
    /**
     * Confirm dialog opened by a slot tap; its confirm and cancel buttons are handled in onClick.
     */
    private Dialog mIsReserveDilaog;
    private TextView mTvResMessage,mTvReserveConfirm,mTvReserveCancle;
    private VaccineReserveDateAdapter mAdapter;
    private LinearLayout mLlReserve, mLlNothing;
    /**
     * Result dialog shown only after a successful booking; it cannot be cancelled by back or by an
     * outside touch, so its button is the way out.
     */
    private Dialog result_dialog ;

    //存到map对象中，制定日期显示的背景颜色
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Bookable slots keyed by a date string built from integer year, month and day joined with
     * dots, for example month 3 and day 5 end in ".3.5" with no zero padding; getEnableResources
     * looks keys up in exactly this form.
     */
    private HashMap<String,List<VaccineReserResourBean.DataBean.SubsresourceBean>> spreadDateMap = new HashMap<>();
    /**
     * strResourseId is written by a slot tap and read when the confirm button is pressed, so the
     * tap must come before the confirm.
     */
    private String strHospitalName, strChildId,strResourseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // initData checks map for null before setting up the calendar, but spreadDateMap is used
        // without a check, so the "spreadMap" extra must be present.
        map = (HashMap<String, String>) bundle.get("map");
        spreadDateMap = (HashMap<String, List<VaccineReserResourBean.DataBean.SubsresourceBean>>)bundle.get("spreadMap");
        strHospitalName = (String)bundle.get("hospitalname");
        strChildId = (String)bundle.get("personId");


        setContentView(R.layout.activity_vaccine_reserve);
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        calendarView = findViewById(R.id.calendar);
        mLlReserve = findViewById(R.id.ll_reserve);
        mRvReserveList = findViewById(R.id.rv_reserve);
        mLlNothing = findViewById(R.id.ll_nothing);
        //是否预约Dialog
        mIsReserveDilaog = new Dialog(this, R.style.MyDialog);
        View resView= LayoutInflater.from(this).inflate(R.layout.dialog_vac_adult_isreserve,null);
        mIsReserveDilaog.setContentView(resView);
        mTvResMessage = resView.findViewById(R.id.tv_res_message);
        mTvReserveConfirm = resView.findViewById(R.id.tv_reserve_confirm);
        mTvReserveCancle = resView.findViewById(R.id.tv_reserve_cancle);
        mTvReserveConfirm.setOnClickListener(this);
        mTvReserveCancle.setOnClickListener(this);

        //预约提交成功的Dialog
        result_dialog = new Dialog(this,R.style.ActionSheetDialogStyleWhite);
        result_dialog.setCancelable(false);
        result_dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_result_one_button,null);
        mReturnHomeTv = view.findViewById(R.id.tv_return_home);
        mReturnHomeTv.setOnClickListener(this);
        Window dialogWindow = result_dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        result_dialog.setContentView(view);
        //预约后的信息提交返回视图
        mResultIv = view.findViewById(R.id.iv_result);
        mReturnHomeTv = view.findViewById(R.id.tv_return_home);
        mReturnHomeTv.setOnClickListener(this);
        mMessageTv = view.findViewById(R.id.tv_message);
        mInfoTv = view.findViewById(R.id.tv_info);


    }

    @Override
    public void initData() {

        setTitleBarText(strHospitalName);
        // The title starts at the current year and month and is rewritten on every page change or
        // date choice.
        title.setText(cDate[0] + "年" + cDate[1] + "月");
        //标记日期，注意格式统一：yyyy.MM.dd
        if (map != null) {
            // The calendar is set up only when highlight data was passed; today is preselected so
            // the list below matches the shown selection.
            calendarView.setSpecifyMap(map)
                    .setStartEndDate("2016.1", "2028.12")
                    .setInitDate(cDate[0] + "." + cDate[1])
                    .setSingleDate(cDate[0] + "." + cDate[1] + "." + cDate[2])
                    .init();
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvReserveList.setLayoutManager(manager);
        mAdapter = new VaccineReserveDateAdapter(this);
        mRvReserveList.setAdapter(mAdapter);
        mAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
        // Loads today's slots right away, using the same unpadded "year.month.day" key format as
        // the map.
        StringBuilder strb = new StringBuilder();
        strb.append(cDate[0]).append(".").append(cDate[1]).append(".").append(cDate[2]);
        String strDate = strb.toString();
        getEnableResources(strDate);



        // Keeps the "year年month月" title in step with the page the calendar shows.
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                title.setText(date[0] + "年" + date[1] + "月");
            }
        });

        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                title.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月");
                // Only a chosen date whose DateBean type is 1 reloads the slot list; for any other
                // type only the title changes.
                if (date.getType() == 1) {
                    StringBuilder strb = new StringBuilder();
                    strb.append(date.getSolar()[0]).append(".").append(date.getSolar()[1]).append(".").append(date.getSolar()[2]);
                    String strDate = strb.toString();
                    getEnableResources(strDate);
                }
            }
        });
    }

    /**
     * Shows the slot list for strDate when spreadDateMap has that key, otherwise the empty view.
     * Each call replaces the adapter data and the item click listener, so the listener always
     * reads slots of the most recently loaded date.
     */
    private void getEnableResources(final String strDate) {
        if (spreadDateMap.containsKey(strDate)) {
            mLlReserve.setVisibility(View.VISIBLE);
            mLlNothing.setVisibility(View.GONE);
            List<VaccineReserResourBean.DataBean.SubsresourceBean> mReserveList = spreadDateMap.get(strDate);
            mAdapter.setData(mReserveList);
            mAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                                                @Override
                                                public void onClicked(int itemPosition) {
                                                    // The item position indexes the same list given to
                                                    // the adapter, so the id belongs to the tapped slot.
                                                    strResourseId = spreadDateMap.get(strDate).get(itemPosition).getId();
                                                    String strInfoTip = null;
                                                    // Timeframe "1" gives a morning prompt and "2" an
                                                    // afternoon prompt; for any other value strInfoTip
                                                    // stays null and the dialog message is blank.
                                                    if (spreadDateMap.get(strDate).get(itemPosition).getTimeframe().equals("1"))
                                                        strInfoTip = "您是否确定于" + strDate + "日上午预约";
                                                    else if (spreadDateMap.get(strDate).get(itemPosition).getTimeframe().equals("2"))
                                                        strInfoTip = "您是否确定于" + strDate + "日下午预约";
                                                    mTvResMessage.setText(strInfoTip);
                                                    mIsReserveDilaog.show();
                                                }
            });

        } else {
            mLlReserve.setVisibility(View.GONE);
            mLlNothing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the booking for the chosen slot and child; the request is tagged with this activity so
     * OkGo can cancel it by that tag.
     */
    private void requestVaccine(String strResourseId) {
        PostRequest<VaccineBean> request = OkGo.<VaccineBean>post(IpManager.getInstance().getIp(HttpConstant.SUBSCRIBE))
                .isSpliceUrl(true)
                .tag(this);
        // Each parameter is Base64-encoded before sending, and isSpliceUrl(true) makes OkGo append
        // them to the URL of the POST.
        request.params("id", Base64.encode(strResourseId))
                .params("personId", Base64.encode(strChildId))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<VaccineBean>(VaccineBean.class,this) {
                    @Override
                    public void onSuccess(Response<VaccineBean> response) {
                        // The result dialog's texts and icon are set only here, before it is
                        // shown.
                        mMessageTv.setText("预约信息");
                        mResultIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_succeed));
                        mInfoTv.setText("预约成功!");
                        WindowManager windowManager = getWindowManager();
                        Display display = windowManager.getDefaultDisplay();
                        WindowManager.LayoutParams lp = result_dialog.getWindow().getAttributes();
                        // The width is in pixels and leaves 100 pixels of margin, for example a
                        // 1080 pixel wide display gives a 980 pixel dialog.
                        lp.width = display.getWidth()-100; //设置宽度
                        result_dialog.getWindow().setAttributes(lp);
                        result_dialog.show();
                    }
                });
    }

    /**
     * 返回今天
     */
    public void today(View view) {
        calendarView.today();
    }

    /**
     * 获取上月数据
     */
    public void lastMonth(View view) {
        calendarView.lastMonth();
    }

    /**
     * 获取下月数据
     */
    public void nextMonth(View view) {
        calendarView.nextMonth();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The confirm dialog's buttons, and the result dialog's button, all route through this
        // switch.
        switch (view.getId()){
            case R.id.tv_reserve_cancle:
                mIsReserveDilaog.dismiss();
                break;
            case R.id.tv_reserve_confirm:
                //提交预约
                requestVaccine(strResourseId);
                mIsReserveDilaog.dismiss();
                break;
            case R.id.tv_return_home:
                // Passes the child id on as a serializable extra and closes the result dialog
                // before leaving.
                Intent intent = new Intent(this, VaccinationInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("personId",strChildId);
                intent.putExtras(bundle);
                result_dialog.dismiss();
                startActivity(intent);
                break;
                default:
                    break;
        }
    }
}
