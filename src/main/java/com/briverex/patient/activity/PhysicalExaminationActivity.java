/*
 * Shows one of three health measurement screens, chosen by the integer "mark" in the launch
 * extras: 0 for blood pressure, 1 for blood glucose and 2 for BMI, each an included layout that
 * initView makes visible. initView builds the steppers, the month picker and the line chart, and
 * sets startDate and stopDate to the bounds of the current month. initData then posts the
 * Base64-encoded ID number, date range and token, and draws the returned series on the chart.
 * Picking another month recomputes the range and reruns initData, and the glucose radio group
 * switches between two endpoints. For pressure and glucose, the save button serializes the stepper
 * values with Gson and posts them, closing the screen when the reply's result is "000000".
 */
package com.briverex.patient.activity;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.GlucoseBackChartBean;
import com.briverex.patient.bean.GlucoseChartBean;
import com.briverex.patient.bean.PressureChartBean;
import com.briverex.patient.bean.SubmitGlucoseBean;
import com.briverex.patient.bean.SubmitPressureBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.common.ActivityPageManager;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.widget.AddAndSubView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the month picker built in initView can hand its choice to
 * onDateSet on this activity.
 */
public class PhysicalExaminationActivity extends BaseActivity implements OnDateSetListener {

    /**
     * Selects the screen: 0 pressure, 1 glucose, 2 BMI. It is read from the extras in initView and
     * drives the switches in initView, initData and the save branch of onClick. Any other value
     * makes none of the three layouts visible, fetches nothing and saves nothing.
     */
    private int mark = 0;
    /*血压*/
    private View view_pressure;
    private LinearLayout ll_shrink;
    private LinearLayout ll_diastole;
    private AddAndSubView as_shrink;
    private AddAndSubView as_diastole;
    /*血糖*/
    private View view_glucose;
    private RadioGroup rg_glucose_time;
    private LinearLayout ll_glucose;
    private AddAndSubView as_glucose;
    // 时间段查看
    private RadioButton mAperitifRb;
    private RadioButton mDessertRb;
    private RadioButton mGlucoseFrontRb;
    private RadioButton mGlucoseBackRb;
    private RadioGroup mGlucoseRg;
    /*BMI*/
    private View view_bmi;
    private LinearLayout ll_height;
    private LinearLayout ll_weight;
    private AddAndSubView as_height;
    private AddAndSubView as_weight;

    /**
     * Patient ID number from the extras. It is sent Base64-encoded as id_number when fetching, and
     * placed as it is into the submit beans, whose JSON is then encoded as a whole.
     */
    private String id_card = "";
    private int glucose_time = 1;

    // 体检月份
    private TextView mExaminationMonthTv;
    private LineChart mChart;
    /**
     * Multiplied by an x point count in scaleNum. With the 20 used in chartSetting it gives 20 ×
     * 0.13333334 ≈ 2.67.
     */
    private float scalePercent = 0.13333334f;

    private TextView mExaminationSaveTv;
    /**
     * First and last day of the viewed month as yyyy-MM-dd, written by getMonth. Both start empty,
     * so getMonth has to run before any fetch reads them.
     */
    private String startDate = "";
    private String stopDate = "";

    // 血糖查看时间段
    private int lookGlucoseTime = 0;
    private TimePickerDialog mDialogYearMonthDay;
    /**
     * Moment the screen opened. It formats the first month label and is the date sent with every
     * save. onDateSet never changes it.
     */
    private Date currentDate;

    private XAxis xAxis;  //X轴
    private YAxis leftYAxis;  //左侧Y轴
    private YAxis rightYaxis;  //右侧Y轴
    private Legend legend;  //图例

    private SimpleDateFormat dateFormatYearMonthDay = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Formats the text of mExaminationMonthTv, both at start and after each pick.
     */
    private SimpleDateFormat dateFormatYearMonth = new SimpleDateFormat("yyyy年MM月");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout; the views are bound in initView.
        setContentView(R.layout.activity_physical);
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        // getExtras() is used without a check, so the screen must be started with extras. mark
        // falls back to 0 (pressure) when the key is absent.
        mark = extras.getInt("mark", 0);
        id_card = extras.getString("id_card");
        view_pressure = findViewById(R.id.include_pressure);
        ll_shrink = (LinearLayout) findViewById(R.id.ll_shrink);
        ll_diastole = (LinearLayout) findViewById(R.id.ll_diastole);

        // The steppers are created in code and added into their placeholder layouts. Their current
        // values are read back with getNum when saving.
        as_shrink = new AddAndSubView(this, 120);
        as_diastole = new AddAndSubView(this, 80);

        ll_shrink.addView(as_shrink);
        ll_diastole.addView(as_diastole);

        view_glucose = findViewById(R.id.include_glucose);
        rg_glucose_time = (RadioGroup) findViewById(R.id.rg_glucose_time);
        rg_glucose_time.setOnCheckedChangeListener(new MyListener());

        mAperitifRb = (RadioButton) findViewById(R.id.rb_aperitif);
        mDessertRb = (RadioButton) findViewById(R.id.rb_dessert);

        mGlucoseFrontRb = (RadioButton) findViewById(R.id.rb_glucose_front);
        mGlucoseBackRb = (RadioButton) findViewById(R.id.rb_glucose_back);
        mGlucoseRg = (RadioGroup) findViewById(R.id.rg_glucose);
        mGlucoseRg.setOnCheckedChangeListener(new MyListenerLook());

        ll_glucose = (LinearLayout) findViewById(R.id.ll_glucose);
        // The glucose stepper takes an extra 0.1 argument. Its getNum result is sent without the
        // int cast that the pressure values get.
        as_glucose = new AddAndSubView(this, 5, (float) 0.1);
        ll_glucose.addView(as_glucose);

        view_bmi = findViewById(R.id.include_bmi);
        ll_height = (LinearLayout) findViewById(R.id.ll_height);
        ll_weight = (LinearLayout) findViewById(R.id.ll_weight);
        as_height = new AddAndSubView(this, 120);
        as_weight = new AddAndSubView(this, 80);
        ll_height.addView(as_height);
        ll_weight.addView(as_weight);

        mExaminationMonthTv = (TextView) findViewById(R.id.tv_examination_month);
        mExaminationMonthTv.setOnClickListener(this);
        mChart = (LineChart) findViewById(R.id.chart);

        // Only the layout for the current mark becomes visible. The radio group that picks the
        // viewed glucose segment is shown only together with the glucose layout.
        switch (mark) {
            case 0:
                view_pressure.setVisibility(View.VISIBLE);
                break;
            case 1:
                view_glucose.setVisibility(View.VISIBLE);
                mGlucoseRg.setVisibility(View.VISIBLE);
                break;
            case 2:
                view_bmi.setVisibility(View.VISIBLE);
                break;
        }
        // The label and the first date range both come from now. getMonth runs here so that
        // initData's first fetch covers this month.
        currentDate = new Date(System.currentTimeMillis());
        mExaminationMonthTv.setText(dateFormatYearMonth.format(currentDate));
        // setMaxMillseconds(now) keeps future months out of the picker, and setCallBack(this)
        // routes the choice to onDateSet.
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("查看月份")
                .setThemeColor(R.color.home_title_bg)
                .setCallBack(this)
                .setMaxMillseconds(System.currentTimeMillis())
                .build();
        getMonth(currentDate);
        // chartSetting assigns xAxis, which every show method uses for labels, so it has to run
        // before any reply is drawn.
        chartSetting();
        mExaminationSaveTv = (TextView) findViewById(R.id.tv_examination_save);
        mExaminationSaveTv.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // Sets the title and starts the fetch for the current mark; BMI only sets the title.
        // onDateSet calls this again, which resets the title and reattaches the same click
        // listener before fetching for the new range.
        switch (mark) {
            case 0:
                setTitleBarText("血压");
                getPressureData();
                break;
            case 1:
                setTitleBarText("血糖");
                // Passes lookGlucoseTime rather than 0, so a month change keeps whichever segment
                // is selected.
                getGlucoseData(lookGlucoseTime);
                break;
            case 2:
                setTitleBarText("BMI");
                break;
        }
        getNavbarLeftBtn().setOnClickListener(this);
    }

    /**
     * 显示血糖
     *
     * @param bean
     */
    private void showGlucose(final GlucoseChartBean bean, String szName, int szColor) {
        // Builds one series in which x is the position i in getCqtj_date and y is the
        // same-position item of getCqxt. getCqxt must therefore hold at least as many items as the
        // date list. The chart data is replaced but not redrawn here; getGlucoseData calls
        // invalidate afterwards.
        List<Entry> szList = new ArrayList<Entry>();
        for (int i = 0; i < bean.getData().getCqtj_date().size(); i++) {
            float szy = bean.getData().getCqxt().get(i);
            Entry szEntry = new Entry(i, szy);
            szList.add(szEntry);
        }
        LineDataSet szlineDataSet = new LineDataSet(szList, szName);
        initLineDataSet(szlineDataSet, szColor, null);

        // A new formatter is set on each draw and closes over this bean, so the x labels follow
        // the latest reply.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis passes float positions and the cast truncates them: 2.0 and 2.9 both
                // show date 2. Any position outside the date list gets an empty label.
                int index = (int) value;
                if (index >= 0 && index < bean.getData().getCqtj_date().size())
                    return bean.getData().getCqtj_date().get(index).getValue();
                return "";
            }
        });

        // add a lineDataSet
        LineData lineData = new LineData(szlineDataSet);
        mChart.setData(lineData);
    }

    /**
     * 显示血糖
     *
     * @param bean
     */
    private void showGlucose(final GlucoseBackChartBean bean, String szName, int szColor) {
        // Works like the other overload, but reads getChtj_date and getChxt from the other bean
        // type. Again, the value list must be at least as long as the date list.
        List<Entry> szList = new ArrayList<Entry>();
        for (int i = 0; i < bean.getData().getChtj_date().size(); i++) {
            float szy = bean.getData().getChxt().get(i);
            Entry szEntry = new Entry(i, szy);
            szList.add(szEntry);
        }
        LineDataSet szlineDataSet
                = new LineDataSet(szList, szName);
        initLineDataSet(szlineDataSet, szColor, null);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                if (index >= 0 && index < bean.getData().getChtj_date().size())
                    return bean.getData().getChtj_date().get(index).getValue();
                return "";
            }
        });
        // add a lineDataSet
        LineData lineData = new LineData(szlineDataSet);
        mChart.setData(lineData);
    }

    /**
     * 显示血压
     *
     * @param bean
     */
    private void showPressure(final PressureChartBean bean, String szName, int szColor,
                              String ssName, int ssColor) {
        // Pairs each date position i with getSzy and getSsy at i, giving two series on the same x
        // positions; both lists must be at least as long as getTj_date. The chart is not cleared
        // first, but setData replaces the old data and this method redraws the chart itself.
        List<Entry> szList = new ArrayList<Entry>();
        List<Entry> ssList = new ArrayList<Entry>();
        for (int i = 0; i < bean.getData().getTj_date().size(); i++) {
            int szy = bean.getData().getSzy().get(i);
            int ssy = bean.getData().getSsy().get(i);
            Entry szEntry = new Entry(i, szy);
            Entry ssEntry = new Entry(i, ssy);
            szList.add(szEntry);
            ssList.add(ssEntry);
        }
        LineDataSet szlineDataSet = new LineDataSet(szList, szName);
        LineDataSet sslineDataSet
                = new LineDataSet(ssList, ssName);
        initLineDataSet(szlineDataSet, szColor, null);
        initLineDataSet(sslineDataSet, ssColor, null);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                if (index >= 0 && index < bean.getData().getTj_date().size())
                    return bean.getData().getTj_date().get(index).getValue();
                return "";
            }
        });
        // add a lineDataSet
        LineData lineData = new LineData(szlineDataSet);
        lineData.addDataSet(sslineDataSet);

        mChart.setData(lineData);
        // refresh
        mChart.invalidate();

    }


    /**
     * 设置线条的显示状态，包括颜色、大小等属性
     *
     * @param lineDataSet
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        // Line and circles share one colour. Width, circle radius, text size and legend form size
        // are the same for every series.
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);

        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);

        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        // Every caller in this class passes null, so each series is drawn as a cubic Bézier curve.
        if (mode == null) {
            //曲线效果
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first. Then the month label opens the picker, and the
        // save label submits according to mark.
        super.onClick(view);
        switch (view.getId()) {
            case (R.id.tv_examination_month):
                // The picker is shown as a fragment with the tag "YEAR_MONTH", and its result
                // arrives in onDateSet.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "YEAR_MONTH");
                break;
            case (R.id.tv_examination_save):
                switch (mark) {
                    case 0:
                        // Both values are cast to int before becoming strings, so a fractional
                        // part is dropped: 120.7 would be sent as "120". The date is currentDate
                        // as yyyy-MM-dd, not the month being viewed.
                        SubmitPressureBean sb = new SubmitPressureBean("2", id_card, new SimpleDateFormat("yyyy-MM-dd").format(currentDate), ((int) as_shrink.getNum()) + "", ((int) as_diastole.getNum()) + "");
                        Gson gson = new Gson();
                        // The bean is serialized to JSON, and the whole JSON string is
                        // Base64-encoded into the single data parameter.
                        String str = gson.toJson(sb);

                        // isSpliceUrl(true) makes OkGo put the params on the URL query even though
                        // this is a POST. The tag groups the request under this activity, so it
                        // can be cancelled by tag.
                        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SAVE_PRESSURE))
                                .isSpliceUrl(true)
                                .params("data", Base64.encode(str))//相关接口参数 body 体。
                                .tag(this)
                                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                                .execute(new JsonCallback<String>(String.class, this) {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        JSONObject jb;
                                        try {
                                            // The reply is parsed here as raw text. getString
                                            // throws when result or message is missing, which
                                            // lands in the catch and leaves the screen open with
                                            // no toast.
                                            jb = new JSONObject(body);
                                            String result = jb.getString("result");
                                            String message = jb.getString("message");
                                            // Only "000000" counts as success: the message is
                                            // shown, the activity is removed from the page manager
                                            // and finished. Any other code just shows the message,
                                            // and the entered values stay on screen.
                                            if ("000000".equals(result)) {
                                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                                                ActivityPageManager.getInstance().removeActivity(PhysicalExaminationActivity.this);
                                                finish();
                                            } else {
                                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case 1:
                        // The stepper value is concatenated as it is, glucose_time (1 or 2, set by
                        // MyListener) follows, and the date again comes from currentDate.
                        SubmitGlucoseBean sbg = new SubmitGlucoseBean("3", id_card, as_glucose.getNum() + "", glucose_time + "", new SimpleDateFormat("yyyy-MM-dd").format(currentDate));
                        Gson gsong = new Gson();
                        String strg = gsong.toJson(sbg);

                        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SAVE_PRESSURE))
                                .isSpliceUrl(true)
                                .params("data", Base64.encode(strg))//相关接口参数 body 体。
                                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                                .tag(this)
                                .execute(new JsonCallback<String>(String.class, this) {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        JSONObject jb;
                                        try {
                                            jb = new JSONObject(body);
                                            String result = jb.getString("result");
                                            String message = jb.getString("message");
                                            if ("000000".equals(result)) {
                                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                                                ActivityPageManager.getInstance().removeActivity(PhysicalExaminationActivity.this);
                                                finish();
                                            } else {
                                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    // BMI has no submit branch, so the save label does nothing on that screen.
                    case 2:
                        break;
                }
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only the label and the date range change; currentDate, used by saves, keeps the opening
        // moment. initData then reloads the chart for the new range.
        Date date = new Date(millseconds);
        String text = dateFormatYearMonth.format(date);
        mExaminationMonthTv.setText(text);
        getMonth(date);
        initData();
    }

    /**
     * Sets the calendar to day 1 for startDate, then to getActualMaximum(DATE) for stopDate, so
     * the range follows the month's length. A day in a 30-day month gives the 1st and the 30th,
     * and February gives the 28th or 29th depending on the year.
     */
    public void getMonth(Date date) {
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();     //定义
        cal.setTime(date);
        cal.set(Calendar.DATE, 1);
        startDate = "" + dateFormater.format(cal.getTime());
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        stopDate = dateFormater.format(cal.getTime());
    }

    /**
     * 获取后台返回的血糖数据
     */
    private void getGlucoseData(int timeFlag) {
        // Flag 0 fetches the 餐前血糖 series into GlucoseChartBean, and 1 fetches the 餐后血糖 series into
        // GlucoseBackChartBean; any other flag sends nothing. Each success clears the chart before
        // drawing, so the previous segment's series and legend entry disappear.
        if (timeFlag == 0) {
            OkGo.<GlucoseChartBean>post(IpManager.getInstance().getIp(HttpConstant.GET_CQ_GLUCOSE))
                    .isSpliceUrl(true)
                    .params("id_number", Base64.encode(id_card))
                    .params("s_date", Base64.encode(startDate))
                    .params("e_date", Base64.encode(stopDate))
                    .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                    .tag(this)
                    .execute(new JsonCallback<GlucoseChartBean>(GlucoseChartBean.class, this) {
                        @Override
                        public void onSuccess(Response<GlucoseChartBean> response) {
                            GlucoseChartBean body = response.body();
                            mChart.clear();
                            showGlucose(body, "餐前血糖", Color.RED);
                            // refresh
                            mChart.invalidate();
                        }

                        @Override
                        public void onError(Response<GlucoseChartBean> response) {
                            super.onError(response);
                            // On failure the chart is emptied and redrawn, so it shows the no-data
                            // text instead of the last month's line.
                            mChart.clear();
                            mChart.invalidate();
                        }
                    });
        } else if (timeFlag == 1) {
            OkGo.<GlucoseBackChartBean>post(IpManager.getInstance().getIp(HttpConstant.GET_CH_GLUCOSE))
                    .isSpliceUrl(true)
                    .params("id_number", Base64.encode(id_card))
                    .params("s_date", Base64.encode(startDate))
                    .params("e_date", Base64.encode(stopDate))
                    .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                    .tag(this)
                    .execute(new JsonCallback<GlucoseBackChartBean>(GlucoseBackChartBean.class, this) {
                        @Override
                        public void onSuccess(Response<GlucoseBackChartBean> response) {
                            GlucoseBackChartBean body = response.body();
                            mChart.clear();
                            showGlucose(body, "餐后血糖", Color.GREEN);
                            // refresh
                            mChart.invalidate();
                        }

                        @Override
                        public void onError(Response<GlucoseBackChartBean> response) {
                            super.onError(response);
                            mChart.clear();
                            mChart.invalidate();
                        }
                    });
        }
    }

    /**
     * 获取后台返回的血压数据
     */
    private void getPressureData() {
        // Sends the same parameters as the glucose fetch: id_number, s_date and e_date, each
        // Base64-encoded, plus the token. JsonCallback parses the reply into PressureChartBean.
        OkGo.<PressureChartBean>post(IpManager.getInstance().getIp(HttpConstant.GET_PRESSURE))
                .isSpliceUrl(true)
                .params("id_number", Base64.encode(id_card))
                .params("s_date", Base64.encode(startDate))
                .params("e_date", Base64.encode(stopDate))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .execute(new JsonCallback<PressureChartBean>(PressureChartBean.class, this) {
                    @Override
                    public void onSuccess(Response<PressureChartBean> response) {
                        PressureChartBean body = response.body();
                        // No clear is needed here, because showPressure replaces the data and
                        // redraws.
                        showPressure(body, "收缩压", Color.RED, "舒张压", Color.GREEN);
                    }

                    @Override
                    public void onError(Response<PressureChartBean> response) {
                        super.onError(response);
                        // Failure empties the chart so the no-data text replaces any earlier
                        // pressure lines.
                        mChart.clear();
                        mChart.invalidate();
                    }
                });
    }

    /**
     * glucose_time is sent with a glucose save. It becomes 1 for rb_aperitif and 2 for
     * rb_dessert; any other id leaves the previous value, which starts at 1.
     */
    private class MyListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_aperitif:
                    glucose_time = 1;
                    break;
                case R.id.rb_dessert:
                    glucose_time = 2;
                    break;
            }
        }
    }

    /**
     * Stores the chosen segment in lookGlucoseTime and fetches at once for the current month
     * range. Any other checked id is ignored.
     */
    private class MyListenerLook implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_glucose_front:
                    lookGlucoseTime = 0;
                    getGlucoseData(lookGlucoseTime);
                    break;
                case R.id.rb_glucose_back:
                    lookGlucoseTime = 1;
                    getGlucoseData(lookGlucoseTime);
                    break;
            }
        }
    }

    /**
     * Configures the chart once. The axes and legend are kept in fields so the show methods can
     * set the x formatter later.
     */
    private void chartSetting() {
        //背景色
        mChart.setBackgroundColor(Color.WHITE);

        //禁止显示描述
        Description desc = new Description();
        desc.setText("");
        mChart.setDescription(desc);
        // This text is drawn whenever the chart holds no data, both before the first reply and
        // after any clear().
        mChart.setNoDataText("没有测量数据");
        mChart.setNoDataTextColor(Color.BLACK);

        //设置边框
        mChart.setDrawBorders(false);
        //可拖动
        mChart.setDragEnabled(true);
        //可触摸(可以点按，显示数值)
        mChart.setTouchEnabled(true);
        //动画效果 （y轴的值增加的时候有动画效果）
        mChart.animateY(2500);
        mChart.animateX(1500);
        // 不允许缩放
        mChart.setScaleEnabled(false);
        //不显示背景表格
        mChart.setDrawGridBackground(false);
        //显示在右侧的距离(避免最右侧的值显示不全)
        mChart.setExtraRightOffset(30f);

        // x starts at 0 with a step of 1, matching the list indexes the show methods use as x, so
        // each label falls on one date.
        xAxis = mChart.getXAxis();
        //X轴显示在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //X轴最小值
        xAxis.setAxisMinimum(0);
        //X轴每个显示的间隔
        xAxis.setGranularity(1f);

        // Both y axes start at 0, but the right one is then disabled, so only the left axis with
        // its dashed grid is drawn.
        leftYAxis = mChart.getAxisLeft();
        rightYaxis = mChart.getAxisRight();

        //设置Y轴的最小值为0,表示纵坐标从0开始
        leftYAxis.setAxisMinimum(0f);
        rightYaxis.setAxisMinimum(0f);

        //不显示右侧栅格
        rightYaxis.setDrawGridLines(false);
        //不显示右侧Y轴
        rightYaxis.setEnabled(false);
        //不显示X轴栅格
        xAxis.setDrawGridLines(false);

        //左侧Y轴，显示栅格
        leftYAxis.setDrawGridLines(true);
        //设置栅格为虚线
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);

        //图例
        legend = mChart.getLegend();
        // The legend draws a line sample per series, laid out horizontally below the chart on the
        // left and outside the plot area.
        legend.setForm(Legend.LegendForm.LINE);//设置图例的形状
        legend.setTextSize(12f);//设置字号
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//设置图例的位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//设置图例排列为水平
        legend.setDrawInside(false);

        //设置缩放比
        Matrix m = new Matrix();
        // postScale stretches x by scaleNum(20) ≈ 2.67 and leaves y at 1. refresh applies this to
        // the viewport without invalidating, so about 1/2.67 of the x range is visible at once.
        // Because gesture scaling is disabled, dragging is the only way to reach the rest.
        m.postScale(scaleNum(20), 1f);
        mChart.getViewPortHandler().refresh(m, mChart, false);
    }

    /**
     * 根据横坐标点数计算缩放比例
     *
     * @param xCount 横坐标的点数
     */
    private float scaleNum(int xCount) {
        // Linear in the count: 20 points give 20 × 0.13333334 ≈ 2.67, and 15 give about 2.0.
        return xCount * scalePercent;
    }
}
