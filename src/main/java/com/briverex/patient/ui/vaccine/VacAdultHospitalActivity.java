/*
 * Books an adult vaccination slot at one hospital in four steps: choose the person, choose a date,
 * choose a morning or afternoon slot, then confirm. Choosing the person starts a member picker for
 * a result, and onActivityResult stores the chosen id and name. The date row works only after a
 * name is set; it fetches the bookable dates, shows them in a calendar dialog, and on confirm
 * InfalterResources lists that day's slots. Both date maps share keys of the form "2021.3.5", with
 * dots and no leading zeros, so fetched dates and calendar picks must be normalised the same way.
 * Tapping a slot opens a yes/no dialog, and confirming calls requestVaccine, which shows the
 * result dialog.
 */
package com.briverex.patient.ui.vaccine;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.weiget.CalendarView;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.VaccineBean;
import com.briverex.patient.bean.VaccineReserResourBean;
import com.briverex.patient.module.VaccineModelIml;
import com.briverex.patient.ui.vaccine.adapter.VacAdultResDateAdapter;
import com.briverex.patient.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @decription : 成人预约挂号
 */
public class VacAdultHospitalActivity extends BaseActivity {
    private RelativeLayout mRlName;
    private TextView mTvNameContent;
    private RelativeLayout mRlDate;
    private TextView mTvDateContent;
    private LinearLayout mLlReserve;
    private RecyclerView mRvAdultReserve;
    private LinearLayout mLlNothing;
    //日历Dialog选择日期
    private Dialog dialog;
    private CalendarView mCalendar;
    private ImageView mIvClose;
    private TextView mTitle;
    private RelativeLayout mRlConfirm;
    private TextView mIvConfirm;
    private VacAdultResDateAdapter mAdapter;
    //个人信息
    private String strAdultId;
    //疫苗信息
    private String strVaccineId;
    //预约信息
    private String strResourseId;
    //医院信息
    private String strHospitalId;
    private String strHospitalName;
    /**
     * Key is a normalised date such as "2021.3.5", value is the label handed to the calendar
     * through setSpecifyMap; keys are overwritten on each fetch and never cleared.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Same keys as map, each holding that day's bookable slots; InfalterResources reads it to fill
     * the list and to find the tapped slot's id.
     */
    private HashMap<String, List<VaccineReserResourBean.SubsresourceBean>> spreadDateMap = new HashMap<>();
    private List<VaccineReserResourBean.SubsresourceBean> spreadContentList = new ArrayList<>();
    /**
     * Read as year, month and day when building the calendar title, the first page shown and the
     * preselected date.
     */
    private int[] cDate = CommonUtils.getCurrentDate();
    /**
     * Date of the last current-month pick, as "yyyy-M-d" without padding, for example "2021-3-5";
     * it is parsed only while clickState is true.
     */
    private String mConfirmTime = "";
    private String strNewTime = "";
    /**
     * True only between a current-month pick and the next confirm or close, so confirm can tell a
     * real pick from the default.
     */
    private boolean clickState = false;
    //是否预约Dialog
    private Dialog mIsReserveDilaog;
    private TextView mTvResMessage;
    private TextView mTvReserveConfirm;
    private TextView mTvReserveCancle;
    /**
     * Matches the member picker started from the name row against onActivityResult.
     */
    private static int REQUEST_CODE = 1001;
    //预约后结果dialog
    private Dialog result_dialog;
    private ImageView mResultIv;
    private TextView mReturnHomeTv;
    private TextView mMessageTv;
    private TextView mInfoTv;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_adult_hospital;
    }

    @Override
    public void initView() {
        //获取医院id,再根据医院id以及疫苗当前日期查询预约信息
        Bundle extras = getIntent().getExtras();
        // Any of these three extras may be absent, in which case the field stays null and the
        // later request or title gets null.
        strVaccineId = extras.getString("vaccineId");
        strHospitalId = extras.getString("hospitalId");
        strHospitalName = extras.getString("hospitalName");

        //预约人姓名
        mRlName = findViewById(R.id.rl_name);
        mTvNameContent = findViewById(R.id.tv_name_content);
        //预约日期
        mRlDate = findViewById(R.id.rl_date);
        mTvDateContent = findViewById(R.id.tv_date_content);
        //预约细节
        mLlReserve = findViewById(R.id.ll_reserve);
        mRvAdultReserve = findViewById(R.id.rv_adult_reserve);
        //无结果情况
        mLlNothing = findViewById(R.id.ll_nothing);

        //初始化日历Dialog
        dialog = new Dialog(this, R.style.MyDialog);
        //添加预约Dialog
        mIsReserveDilaog = new Dialog(this, R.style.MyDialog);
        // The booking prompt's layout is inflated once here; later slot taps only change its
        // message text.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_vac_adult_isreserve, null);
        //将布局设置给Dialog
        mIsReserveDilaog.setContentView(inflate);

        mTvResMessage = inflate.findViewById(R.id.tv_res_message);
        mTvReserveConfirm = inflate.findViewById(R.id.tv_reserve_confirm);
        mTvReserveCancle = inflate.findViewById(R.id.tv_reserve_cancle);

        mTvReserveConfirm.setOnClickListener(this);
        mTvReserveCancle.setOnClickListener(this);

        //预约结果dialog
        result_dialog = new Dialog(this, R.style.ActionSheetDialogStyleWhite);
        result_dialog.setCancelable(false);//按返回键不能取消弹框
        result_dialog.setCanceledOnTouchOutside(false);//点击弹框外部不消失
        //获取弹出框的布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_result_one_button, null);
        //处理弹出框的效果
        Window dialogWindow = result_dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER); //可以设置显示的位置
        //将布局设置给dialog
        result_dialog.setContentView(contentView);
        mResultIv = contentView.findViewById(R.id.iv_result);
        mReturnHomeTv = contentView.findViewById(R.id.tv_return_home);
        mReturnHomeTv.setOnClickListener(this);
        mMessageTv = contentView.findViewById(R.id.tv_message);
        mInfoTv = contentView.findViewById(R.id.tv_info);

    }

    @Override
    public void bindEvent() {
        tvTitle.setText(strHospitalName);
        //RecyclerView布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRvAdultReserve.setLayoutManager(mLayoutManager);
        mAdapter = new VacAdultResDateAdapter(this);
        mRvAdultReserve.setAdapter(mAdapter);
        mRlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked person comes back through onActivityResult, which sets the name text
                // that the date row checks.
                startActivityForResult(VacAdultSeleResMemberActivity.class, REQUEST_CODE);
            }
        });
        mRlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks date selection until a person is chosen, so strAdultId has been set
                // before any booking request can be sent.
                if (mTvNameContent.getText().toString().equals("")) {
                    showToast("请先选择要预约人的姓名!");
                    return;
                }
                // Today as "yyyy-MM-dd", for example "2021-03-05"; it is the month sent to the
                // server and the fallback date when confirm is pressed with no pick.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                //获取当前时间字符串
                String date = simpleDateFormat.format(curDate);
                requestEnableDate(date);
            }
        });
        // Runs once at setup while no date is chosen, so the "nothing" view shows instead of an
        // empty list.
        if (mTvDateContent.getText().toString().equals("")) {
            mLlReserve.setVisibility(View.GONE);
            mLlNothing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the bookable days for the vaccine and hospital around the given date, records them
     * in both maps, then opens the calendar; on error only a toast is shown and the dialog stays
     * closed.
     */
    private void requestEnableDate(String date) {
        VaccineModelIml.getInstance().getResformonth(strVaccineId, strHospitalId, date).subscribe(new MyObserve<List<VaccineReserResourBean>>(this) {
            @Override
            protected void onSuccess(List<VaccineReserResourBean> vaccineReserResourBeans) {
                for (int i = 0; i < vaccineReserResourBeans.size(); i++) {
                    String date = vaccineReserResourBeans.get(i).getInoculatedate();
                    //去掉月份和日期的前导0,与日历的日期格式一致
                    String str = date;
                    // Strips zero padding from "yyyy-MM-dd" so keys match calendar picks, for
                    // example "2021-03-05" becomes "2021-3-5", "2021-03-15" becomes "2021-3-15",
                    // "2021-11-05" becomes "2021-11-5", and "2021-11-15" is kept. The substrings
                    // assume at least ten characters.
                    if (TextUtils.equals(date.substring(5, 6), "0")) {
                        String prefix = date.substring(0, 5);
                        if (TextUtils.equals(date.substring(8, 9), "0")) {
                            str = prefix + date.substring(6, 8) + date.substring(9, 10);
                        } else if (!TextUtils.equals(date.substring(8, 9), "0")) {
                            str = prefix + date.substring(6, 10);
                        } else {
                            str = null;
                        }
                    } else if (!TextUtils.equals(date.substring(5, 6), "0")) {

                        String prefix = date.substring(0, 8);
                        if (TextUtils.equals(date.substring(8, 9), "0")) {
                            str = prefix + date.substring(9, 10);
                        } else if (TextUtils.equals(date.substring(8, 9), "0")) {
                            str = null;
                        }
                    } else {
                        str = null;
                    }
                    // With "-" swapped for "." the key reads "2021.3.5", the form used by both
                    // maps.
                    String dateKey = str.replace("-", ".");
                    map.put(dateKey, "可预约");
                    // The field is just reused for each day's slot list; each day's list is stored
                    // under its own key in the next line.
                    spreadContentList = vaccineReserResourBeans.get(i).getSubsresource();
                    spreadDateMap.put(dateKey, spreadContentList);
                }
                //日历选择Dialog
                showDateDialog(date);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showToast("暂无可预约的疫苗资源");
            }
        });
    }

    /**
     * Rebuilds the calendar dialog from a fresh layout on every call, so views and listeners from
     * the last opening are replaced; date is today's string, used when nothing is picked.
     */
    private void showDateDialog(String date) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_vac_adult_sele_res_date, null);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        mIvClose = inflate.findViewById(R.id.iv_close);
        mTitle = inflate.findViewById(R.id.title);
        mCalendar = inflate.findViewById(R.id.calendar);
        mRlConfirm = inflate.findViewById(R.id.rl_confirm);
        mIvConfirm = inflate.findViewById(R.id.iv_confirm);

        // The title and the preselected date both start at the date read when the activity was
        // created, not at the date passed in.
        mTitle.setText(cDate[0] + "年" + cDate[1] + "月");
        // The marked days come from map, filled by requestEnableDate just before this call;
        // browsing is limited to the months between 2016.1 and 2028.12.
        mCalendar.setSpecifyMap(map)
                .setStartEndDate("2016.1", "2028.12")
                .setInitDate(cDate[0] + "." + cDate[1])
                .setSingleDate(cDate[0] + "." + cDate[1] + "." + cDate[2])
                .init();
        dialog.show();

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pick so closing without confirming does not carry it into the next
                // opening.
                clickState = false;
                dialog.dismiss();
            }
        });

        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a pick, "2021-3-5" is parsed and formatted back as "2021-03-05" for
                // display; without one, today's padded string is used as is.
                if (clickState) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date time = null;
                    try {
                        time = format.parse(mConfirmTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // If mConfirmTime failed to parse, time stays null and this format call
                    // throws.
                    strNewTime = format.format(time);
                    mTvDateContent.setText(strNewTime);
                    InfalterResources(strNewTime);
                    clickState = false;
                } else {
                    // Confirming with no current-month pick books against today's date.
                    strNewTime = date;
                    mTvDateContent.setText(strNewTime);
                    InfalterResources(strNewTime);
                }
                dialog.dismiss();
            }
        });

        // Keeps the dialog title in step with the month shown while paging.
        mCalendar.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                mTitle.setText(date[0] + "年" + date[1] + "月");
            }
        });

        mCalendar.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {

                mTitle.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月");
                // Only cells of type 1 (current month) update mConfirmTime and set clickState.
                // A pick of another type leaves both as they were.
                if (date.getType() == 1) {
                    //当前月
                    clickState = true;
                    // Unpadded parts give a string such as "2021-3-5"; the confirm handler parses
                    // it with "yyyy-MM-dd".
                    mConfirmTime = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
                }

            }
        });

    }


    /**
     * Shows the slots for the confirmed date, given as padded "yyyy-MM-dd". It builds the same key
     * as requestEnableDate; if the key has slots it shows the list and wires slot taps to the
     * booking prompt, otherwise it shows the "nothing" view.
     */
    private void InfalterResources(String time) {
        //去掉月份和日期的前导0,与日历的日期格式一致
        String str = time;
        if (TextUtils.equals(time.substring(5, 6), "0")) {
            String prefix = time.substring(0, 5);
            if (TextUtils.equals(time.substring(8, 9), "0")) {
                str = prefix + time.substring(6, 8) + time.substring(9, 10);
            } else if (!TextUtils.equals(time.substring(8, 9), "0")) {
                str = prefix + time.substring(6, 10);
            } else {
                str = null;
            }
        } else if (!TextUtils.equals(time.substring(5, 6), "0")) {
            String prefix = time.substring(0, 8);
            if (TextUtils.equals(time.substring(8, 9), "0")) {
                str = prefix + time.substring(9, 10);
            } else if (TextUtils.equals(time.substring(8, 9), "0")) {
                str = null;
            }
        } else {
            str = null;
        }
        // For "2021-03-05" the key is "2021.3.5", which finds the entry stored by
        // requestEnableDate.
        String dateKey = str.replace("-", ".");
        if (spreadDateMap.containsKey(dateKey)) {
            mLlReserve.setVisibility(View.VISIBLE);
            mLlNothing.setVisibility(View.GONE);
            List<VaccineReserResourBean.SubsresourceBean> subsresourceBeans = spreadDateMap.get(dateKey);
            mAdapter.setData(subsresourceBeans);
            // Replaced on every call, so the listener always reads the list for the date currently
            // shown.
            mAdapter.setOnItemClickListener(new VacAdultResDateAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // Remembered so the confirm button of the prompt can book this slot.
                    strResourseId = spreadDateMap.get(dateKey).get(position).getId();
                    String message = null;
                    // Timeframe "1" gives a morning prompt and "2" an afternoon prompt; any other
                    // value leaves message null.
                    if (spreadDateMap.get(dateKey).get(position).getTimeframe().equals("1")) {
                        message = "您是否确定于" + dateKey + "日上午预约";

                    } else if (spreadDateMap.get(dateKey).get(position).getTimeframe().equals("2")) {
                        message = "您是否确定于" + dateKey + "日下午预约";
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
     * Handles the booking prompt and result dialog buttons registered in initView; the name and
     * date rows use their own listeners instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reserve_confirm:
                requestVaccine(strResourseId);
                mIsReserveDilaog.dismiss();
                break;
            case R.id.tv_reserve_cancle:
                mIsReserveDilaog.dismiss();
                break;
            case R.id.tv_return_home:
                result_dialog.dismiss();
                // Clears screens above the vaccine home screen on the back stack, so the booking
                // screens close on return.
                startActivity(VacAdultHomeActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
        }
    }

    /**
     * Books the chosen slot for the person in strAdultId; only the success path is handled here,
     * where the result dialog is filled and shown.
     */
    private void requestVaccine(String resourseId) {
        showLoadingDialog();
        // The third argument is sent as the fixed string "-1".
        VaccineModelIml.getInstance().subscribe(resourseId, strAdultId, "-1").subscribe(new MyObserve<VaccineBean>(this) {
            @Override
            protected void onSuccess(VaccineBean vaccineBean) {
                mMessageTv.setText("预约信息");
                mResultIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_succeed));
                mInfoTv.setText("预约成功!");
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = result_dialog.getWindow().getAttributes();
                // Sizes the result dialog to the screen width minus 100 pixels before showing it.
                params.width = display.getWidth() - 100;
                result_dialog.getWindow().setAttributes(params);

                result_dialog.show();
            }
        });
    }

    /**
     * These three call through mCalendar, which is set only in showDateDialog, so they need the
     * calendar dialog to have been opened.
     */
    public void today(View view) {
        mCalendar.today();
    }

    public void lastMonth(View view) {
        mCalendar.lastMonth();
    }

    public void nextMonth(View view) {
        mCalendar.nextMonth();
    }

    /**
     * Only a successful return from the member picker updates the person; a cancel leaves the
     * earlier choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String adultName = extras.getString("adultName");
            strAdultId = extras.getString("adultId");
            mTvNameContent.setText(adultName);
        }
    }

}
