/*
 * Lets the user book an adult vaccination slot at one hospital: pick a person, pick a day in a
 * calendar dialog, pick a slot, confirm, then see a result dialog. The vaccine and hospital ids
 * arrive as intent extras, and the person comes back from VacAdultSeleResMemberActivity through
 * onActivityResult; the date row does nothing until a person is chosen. Tapping the date row posts
 * a request whose reply fills map (calendar marks) and spreadDateMap (slots per day), both keyed
 * by yyyy.M.d strings, and only then opens the calendar. Confirming a day runs InfalterResources,
 * which looks that day up in spreadDateMap to fill the list. Tapping a slot stores strResourseId,
 * and the ask dialog's confirm button books it for strAdultId.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.briverex.patient.adapter.VacAdultResDateAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.VaccineBean;
import com.briverex.patient.bean.VaccineReserResourBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @packagename: com.briverex.patient.activity
 * @description: 成人接种门诊预约界面
 */
public class VacAdultHospitalActivity extends BaseActivity{

    private RelativeLayout mRlName;
    private TextView mTvNameContent;
    private RelativeLayout mRlDate;
    private TextView mTvDateContent;
    private LinearLayout mLlReserve;
    private RecyclerView mRvAdultReserve;
    private LinearLayout mLlNothing;
    private Dialog dialog;
    private ImageView mIvClose;
    private TextView mTitle;
    private CalendarView mCalendar;
    private RelativeLayout mRlConfirm;
    private TextView mIvConfirm;
    private Dialog mIsReserveDilaog;
    private TextView mTvResMessage;
    private TextView mTvReserveConfirm;
    private TextView mTvReserveCancle;
    private Dialog result_dialog;
    private ImageView mResultIv;
    private TextView mReturnHomeTv;
    private TextView mMessageTv;
    private TextView mInfoTv;
    /**
     * Person id set in onActivityResult and sent as personId when booking; it stays null until a
     * person is picked.
     */
    private String strAdultId;
    /**
     * Calendar marks: each bookable day from the server, keyed like YYYY.3.5, maps to the label
     * shown on it; entries add up over requests and are not removed in this class.
     */
    private HashMap<String,String> map = new HashMap<String, String>();
    /**
     * Slots per bookable day, under the same keys as map; InfalterResources and the slot click
     * handler read it, and a later reply for the same day replaces that day's list.
     */
    private HashMap<String, List<VaccineReserResourBean.DataBean.SubsresourceBean>> spreadDateMap = new HashMap<String,List<VaccineReserResourBean.DataBean.SubsresourceBean>>();
    private List<VaccineReserResourBean.DataBean.SubsresourceBean> spreadContentList = new ArrayList<>();
    private VacAdultResDateAdapter mAdapter;
    /**
     * Links the request started from the name row to the result checked in onActivityResult.
     */
    private static int REQUEST_CODE = 1001;
    private String strVaccineId;
    private String strHospitalName;
    private String strHospitalId;
    /**
     * Slot id set by the list click handler and booked when the ask dialog is confirmed.
     */
    private String strResourseId;
    /**
     * Today's date from the calendar library, read as year, month, day at indexes 0, 1, 2 by the
     * title and the calendar init strings.
     */
    private int[] cDate = CalendarUtil.getCurrentDate();
    /**
     * Day last tapped in the calendar, built as y-M-d without zero padding, e.g. YYYY-3-5; it is
     * read only while clickState is true.
     */
    private String mConfirmTime = "";
    private String strNewTime = "";
    /**
     * True once a bookable day has been tapped and not yet consumed; confirm then uses
     * mConfirmTime instead of today's date, and both dialog buttons reset it.
     */
    private boolean clickState = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adult_hospital);
    }

    @Override
    public void initView() {
        // Expects the starting intent to carry vaccineId, hospitalId and hospitalName; the ids go
        // into the resource request and the name into the title.
        Bundle vaccineBundle = getIntent().getExtras();
        strVaccineId = vaccineBundle.getString("vaccineId");
        strHospitalId = vaccineBundle.getString("hospitalId");
        strHospitalName = vaccineBundle.getString("hospitalName");

        mRlName = (RelativeLayout) findViewById(R.id.rl_name);
        mTvNameContent = (TextView) findViewById(R.id.tv_name_content);
        mRlDate = (RelativeLayout) findViewById(R.id.rl_date);
        mTvDateContent = (TextView) findViewById(R.id.tv_date_content);
        mLlReserve = (LinearLayout) findViewById(R.id.ll_reserve);
        mRvAdultReserve = (RecyclerView) findViewById(R.id.rv_adult_reserve);
        mLlNothing = (LinearLayout) findViewById(R.id.ll_nothing);

        // The calendar dialog is created once here, and showDateDialog gives it a fresh content
        // view each time it opens.
        dialog = new Dialog(this, R.style.MyDialog);
        mIsReserveDilaog = new Dialog(this, R.style.MyDialog);

        View resView = LayoutInflater.from(this).inflate(R.layout.dialog_vac_adult_isreserve, null);
        mIsReserveDilaog.setContentView(resView);
        mTvResMessage = (TextView) resView.findViewById(R.id.tv_res_message);
        mTvReserveConfirm = (TextView) resView.findViewById(R.id.tv_reserve_confirm);
        mTvReserveCancle = (TextView) resView.findViewById(R.id.tv_reserve_cancle);
        // Both ask-dialog buttons, and the result dialog's return button below, are handled by
        // this activity's onClick switch.
        mTvReserveConfirm.setOnClickListener(this);
        mTvReserveCancle.setOnClickListener(this);

        result_dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);
        result_dialog.setCancelable(false);// 点击其他地方不会消失
        result_dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_result_one_button, null);
        Window dialogWindow = result_dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 背景透明
        dialogWindow.setGravity(Gravity.CENTER);
        result_dialog.setContentView(view);
        mResultIv = (ImageView) view.findViewById(R.id.iv_result);
        mReturnHomeTv = (TextView) view.findViewById(R.id.tv_return_home);
        mReturnHomeTv.setOnClickListener(this);
        mMessageTv = (TextView) view.findViewById(R.id.tv_message);
        mInfoTv = (TextView) view.findViewById(R.id.tv_info);
    }

    @Override
    public void initData(){

        // Uses hospitalName and the views that initView set up, so initView must have run first.
        getTitleBarText().setText(strHospitalName);
        // 设置布局管理器，默认为垂直
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvAdultReserve.setLayoutManager(manager);
        mAdapter = new VacAdultResDateAdapter(this);
        mRvAdultReserve.setAdapter(mAdapter);

        //页面选项
        mRlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked person's name and id come back in onActivityResult under
                // REQUEST_CODE.
                startActivityForResult(VacAdultSeleResMemberActivity.class,REQUEST_CODE);
            }
        });

        mRlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name row's text is the check that a person was chosen; while it is empty,
                // the calendar is not requested.
                String str = mTvNameContent.getText().toString();
                if(str.equals("")){
                    ToastUitl.show("请先选择要预约人的姓名!", Toast.LENGTH_SHORT);
                }else{
                    // Today's date in yyyy-MM-dd is sent as the month parameter, and confirm also
                    // falls back to it when no day was tapped.
                    Date dNow = new Date();
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                    String date = formatter1.format(dNow);
                    //调用获取可预约时间的接口
                    requestEnableDate(date);
                }
            }
        });

        // Before a day is chosen, the date row is empty, so the slot list is hidden and the empty
        // placeholder is shown.
        String dateStr = mTvDateContent.getText().toString();
        if(dateStr.equals("")){
            mLlReserve.setVisibility(View.GONE);
            mLlNothing.setVisibility(View.VISIBLE);
        }
    }

    //接种资源/月的获取
    private void requestEnableDate(String date) {
        // Posts the vaccine id, hospital id, month and user token, each Base64-encoded, with the
        // request tagged by this activity. On success it fills map and spreadDateMap and opens the
        // calendar; on error it only shows a toast.
        PostRequest<VaccineReserResourBean> request = OkGo.<VaccineReserResourBean>post(IpManager.getInstance().getIp(HttpConstant.GET_INOCULATE_RESFORMONTH)).isSpliceUrl(true).tag(this);
        request.params("vaccineId", Base64.encode(strVaccineId))
                .params("hospitalId",Base64.encode(strHospitalId))
                .params("month",Base64.encode(date))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<VaccineReserResourBean>(VaccineReserResourBean.class, this, true) {
                    @Override
                    public void onSuccess(Response<VaccineReserResourBean> response) {
                        VaccineReserResourBean bean = response.body();
                        List<VaccineReserResourBean.DataBean> enableReserveList = bean.getData();
                        // Each entry is one bookable day. Its inoculatedate must be yyyy-MM-dd,
                        // since the checks below assume ten characters, with the month's tens
                        // digit at index 5 and the day's at index 8.
                        for (int i = 0;i<enableReserveList.size();i++){
                            String strReserveDate = enableReserveList.get(i).getInoculatedate();
                            String strNewDate = null;
                            // Both tens digits zero: YYYY-03-05 keeps YYYY- (0..5), then 3- (6..8)
                            // and 5 (9..10), giving YYYY-3-5.
                            if(TextUtils.equals(strReserveDate.substring(5, 6), "0")){
                                String str1 = strReserveDate.substring(0, 5);
                                if(TextUtils.equals(strReserveDate.substring(8, 9), "0")){
                                    String str2 = strReserveDate.substring(6, 8);
                                    String str3 = strReserveDate.substring(9, 10);
                                    strNewDate = str1 + str2 + str3;
                                }else if(!TextUtils.equals(strReserveDate.substring(8, 9), "0")){
                                    // Zero-padded month with a two-digit day: YYYY-03-15 becomes
                                    // YYYY- plus 3-15, giving YYYY-3-15.
                                    String str2 = strReserveDate.substring(6, 10);
                                    strNewDate = str1 + str2;
                                }
                            }else if(!TextUtils.equals(strReserveDate.substring(5, 6), "0")){
                                // Two-digit month: YYYY-11- is kept whole and only a day's leading
                                // zero is dropped, so YYYY-11-05 becomes YYYY-11-5; with no zeros
                                // the string is kept unchanged.
                                String str1 = strReserveDate.substring(0, 8);
                                if(TextUtils.equals(strReserveDate.substring(8, 9), "0")){
                                    String str2 = strReserveDate.substring(9, 10);
                                    strNewDate = str1 + str2;
                                }else if(!(TextUtils.equals(strReserveDate.substring(8, 9), "0"))){
                                    strNewDate = strReserveDate;
                                }
                            }
                            // 去掉月和日的前导0，转换成日历使用的 yyyy.M.d 格式
                            String strDate = strNewDate.replace("-", ".");
                            map.put(strDate,"可预约");
                            spreadContentList = enableReserveList.get(i).getSubsresource();
                            spreadDateMap.put(strDate,spreadContentList);
                        }
                        // The calendar opens only after the reply is applied, so its marks come
                        // from map as it was just filled.
                        showDateDialog(date);
                    }
                    @Override
                    public void onError(Response<VaccineReserResourBean> response) {
                        super.onError(response);
                        ToastUitl.show("暂无可预约的疫苗资源", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Builds the calendar dialog from a new layout on every call, so the views and listeners set
     * here replace earlier ones; date is today's yyyy-MM-dd string from the caller.
     */
    private void showDateDialog(String date){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_vac_adult_sele_res_date, null);
        dialog.setContentView(dialogView);
        mIvClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        mTitle = (TextView) dialogView.findViewById(R.id.title);
        mCalendar = (CalendarView) dialogView.findViewById(R.id.calendar);
        mRlConfirm = (RelativeLayout) dialogView.findViewById(R.id.rl_confirm);
        mIvConfirm = (TextView) dialogView.findViewById(R.id.iv_confirm);

        mTitle.setText(cDate[0] + "年" + cDate[1] + "月");
        // map marks the bookable days; the view opens on the current month with today preselected,
        // within the fixed start and end months.
        mCalendar.setSpecifyMap(map)
                .setStartEndDate("2016.1", "2028.12")
                .setInitDate(cDate[0] + "." + cDate[1])
                .setSingleDate(cDate[0] + "." + cDate[1] + "." + cDate[2])
                .init();
        dialog.show();

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears clickState, so a tap from this visit is not reused the next time
                // the dialog opens.
                clickState = false;
                dialog.dismiss();
            }
        });
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mConfirmTime, e.g. YYYY-3-5, is parsed and formatted back as YYYY-03-05, so the
                // date row always shows the zero-padded form that InfalterResources indexes into.
                if (clickState){//选择过日期
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date date=null;
                    try {
                        date = format.parse(mConfirmTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    strNewTime= format.format(date);
                    mTvDateContent.setText(strNewTime);
                    InfalterResources(strNewTime);
                    clickState = false;
                }else{//没有选择日期，默认当天
                    // No bookable day was tapped, so today's yyyy-MM-dd is used; if today is not a
                    // key in spreadDateMap, InfalterResources shows the empty placeholder.
                    strNewTime = date;
                    mTvDateContent.setText(strNewTime);
                    InfalterResources(strNewTime);
                }
                dialog.dismiss();
            }
        });

        mCalendar.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // Keeps the dialog title in step with the month the user pages to.
                mTitle.setText(date[0] + "年" + date[1] + "月");
            }
        });

        mCalendar.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                // The title follows any tapped day, whatever its type.
                mTitle.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月");
                if (date.getType() == 1) {
                    // Only days of type 1 update mConfirmTime and set clickState; tapping another
                    // type leaves both as they were.
                    //改变标记
                    clickState = true;
                    mConfirmTime = date.getSolar()[0]+"-" + date.getSolar()[1]+"-" + date.getSolar()[2];
                }
            }
        });
    }

    /**
     * Turns a yyyy-MM-dd day into the yyyy.M.d key of spreadDateMap, using the same index rules as
     * the reply handler, then shows either that day's slots or the empty placeholder.
     */
    private void InfalterResources(final String strDate) {
        String strInfalterDate = null;
        if(TextUtils.equals(strDate.substring(5, 6), "0")){
            String str1 = strDate.substring(0, 5);
            if(TextUtils.equals(strDate.substring(8, 9), "0")){
                String str2 = strDate.substring(6, 8);
                String str3 = strDate.substring(9, 10);
                strInfalterDate = str1 + str2 + str3;
            }else if(!TextUtils.equals(strDate.substring(8, 9), "0")){
                String str2 = strDate.substring(6, 10);
                strInfalterDate = str1 + str2;
            }
        }else if(!TextUtils.equals(strDate.substring(5, 6), "0")){
            String str1 = strDate.substring(0, 8);
            if(TextUtils.equals(strDate.substring(8, 9), "0")){
                String str2 = strDate.substring(9, 10);
                strInfalterDate = str1 + str2;
            }else if(!(TextUtils.equals(strDate.substring(8, 9), "0"))){
                strInfalterDate = strDate;
            }
        }
        // For example, YYYY-03-05 becomes YYYY-3-5 above and YYYY.3.5 here, which must equal the
        // key stored from the server's date.
        String strTime = strInfalterDate.replace("-", ".");
        if(spreadDateMap.containsKey(strTime)){
            mLlReserve.setVisibility(View.VISIBLE);
            mLlNothing.setVisibility(View.GONE);
            List<VaccineReserResourBean.DataBean.SubsresourceBean> mReserveList = spreadDateMap.get(strTime);
            mAdapter.setData(mReserveList);
            // The listener is replaced on every call, so a tap reads the list of the day now
            // shown, and postion indexes that same list.
            mAdapter.setOnItemClickListener(new VacAdultResDateAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int postion) {
                    //记录点击的订阅ID，在预约时调用
                    strResourseId = spreadDateMap.get(strTime).get(postion).getId();
                    String strInfoTip = null;
                    // A timeframe of 1 asks about a morning booking and 2 about an afternoon one;
                    // any other value leaves strInfoTip null, so the message shows empty.
                    if(spreadDateMap.get(strTime).get(postion).getTimeframe().equals("1")){
                        strInfoTip = "您是否确定于"+strTime+"日上午预约";
                    }else if(spreadDateMap.get(strTime).get(postion).getTimeframe().equals("2")){
                        strInfoTip = "您是否确定于"+strTime+"日下午预约";
                    }
                    mTvResMessage.setText(strInfoTip);
                    mIsReserveDilaog.show();
                }
            });
        }else{
            mLlReserve.setVisibility(View.GONE);
            mLlNothing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the ask-dialog buttons and the result dialog's return button registered in
        // initView; other ids reach only the base class.
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_reserve_cancle:
                mIsReserveDilaog.dismiss();
                break;
            case R.id.tv_reserve_confirm:
                //调用预约接口
                requestVaccine(strResourseId);
                mIsReserveDilaog.dismiss();
                break;
            case R.id.tv_return_home:
                // The result dialog was made non-cancelable in initView, so the user leaves it
                // through this button.
                startActivity(VacAdultHomeActivity.class);
                break;
        }
    }

    private void requestVaccine(String strResourseId) {
        // Posts the slot id, person id and user token, each Base64-encoded; only success is
        // handled here, by filling in and showing the result dialog.
        PostRequest<VaccineBean> request = OkGo.<VaccineBean>post(IpManager.getInstance().getIp(HttpConstant.SUBSCRIBE)).isSpliceUrl(true).tag(this);
        request.params("id", Base64.encode(strResourseId))
                .params("personId",Base64.encode(strAdultId))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<VaccineBean>(VaccineBean.class,this) {
                    @Override
                    public void onSuccess(Response<VaccineBean> response) {
                        mMessageTv.setText("预约信息");
                        mResultIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_succeed));
                        mInfoTv.setText("预约成功!");
                        WindowManager windowManager = getWindowManager();
                        Display display = windowManager.getDefaultDisplay();
                        WindowManager.LayoutParams lp = result_dialog.getWindow().getAttributes();
                        // Makes the result dialog the screen width less 100 pixels before showing
                        // it.
                        lp.width = display.getWidth() - 100;
                        result_dialog.getWindow().setAttributes(lp);
                        result_dialog.show();
                    }
                });
    }

    // 回到今天
    public void today(View view) {
        // These three methods are public and take a View, the form that android:onClick in a
        // layout calls; they act on the calendar of the dialog last built, so showDateDialog must
        // have run first.
        mCalendar.today();
    }

    // 上一月
    public void lastMonth(View view) {
        mCalendar.lastMonth();
    }

    // 下一月
    public void nextMonth(View view) {
        mCalendar.nextMonth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the name-row request is used; the returned extras must hold
        // adultName and adultId.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle namebundle = data.getExtras();
            //获取成人接种预约选择的人的名字
            String strAdultName = namebundle.getString("adultName");
            strAdultId = namebundle.getString("adultId");
            mTvNameContent.setText(strAdultName);
        }
    }
}
