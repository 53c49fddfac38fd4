/*
 * Shows the history of one health measurement, chosen by the "title" intent extra: heart rate,
 * blood sugar, blood pressure, steps, or BMI for any other non-empty title. initView binds the
 * views and calls initData. initData styles the bottom prompt and picks the endpoint, headings,
 * tip row and chart y-axis ticks for the title. It then either posts a request through ApiWrapper
 * or, when the endpoint string is empty, reads today's step count from SharedPreferencesUtils. A
 * successful response fills both the record list and the line chart, and an error hides the chart
 * card. The showTwoLine and yValue fields are set in initData before the request and decide how
 * drawChart later calls the chart.
 */
package com.briverex.patient.ui.myhealth;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.HealthDataDetail;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryActivity;
import com.briverex.patient.view.CircularProgressView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyHealthDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rvDetail;
    /**
     * Empty until initData picks an endpoint. If it stays empty, initData shows step data instead
     * of sending a request.
     */
    private String url="";
    private String title;
    private MyHealthDetailAdapter adapter;
    private CardView cvChart,cvStep,cvList;
    private LineChartView mChart;
    /**
     * Y-axis tick values filled by getYData and passed unchanged to every chart call; they stay
     * empty for the BMI title.
     */
    private List<Integer> yValue = new ArrayList<>();
    private TextView mDataTitle,tvBottom,tvStepDetail,tvStepResult;
    private LinearLayout llTips;
    private CircularProgressView circularProgressView;

    /**
     * When true, drawChart passes the sub-values as a second series; only the blood-pressure case
     * sets it.
     */
    private boolean showTwoLine=false;
    private static final String BMI="healthtools/getBMIInfoAll";
    private static final String HEART_BIT="healthtools/getTHeartRateInfoAll";
    private static final String BLOOD_SUGAR="healthtools/getTBloodSugarInfoAll";
    private static final String STEP="";
    private static final String BLOOD_PRESURE="healthtools/getTBloodPressureInfoAll";

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_my_health_detail;
    }

    @Override
    protected void initView() {
        title=getIntent().getStringExtra("title");
        rvDetail=findViewById(R.id.rv_health_detail);
        cvChart=findViewById(R.id.cv_chart);
        cvList=findViewById(R.id.cv_list);
        cvStep=findViewById(R.id.cv_step);
        mChart=findViewById(R.id.chart_my_health_detail);
        mDataTitle=findViewById(R.id.tv_my_health_title);
        tvBottom=findViewById(R.id.tv_my_health_bottom);
        llTips=findViewById(R.id.ll_tips);
        circularProgressView=findViewById(R.id.cpv_progress);
        tvStepDetail=findViewById(R.id.tv_step_detail);
        tvStepResult=findViewById(R.id.tv_step_result);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        tvBottom.setOnClickListener(this);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));

        initData();
    }

    public void initData() {
        String warn="有疑问，找我的家庭医生咨询一下吧！";
        SpannableStringBuilder builder=new SpannableStringBuilder(warn);
        // The offsets split the 17-character prompt into three colour runs: characters 0 to 6 and
        // 11 to 16 in the content colour, and 7 to 10 (the words for family doctor) in the primary
        // colour. Editing the text means moving these offsets, because an end past the text length
        // makes setSpan throw.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.contentColor)),0,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorPrimary)),7,11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.contentColor)),11,17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvBottom.setText(builder);
        adapter=new MyHealthDetailAdapter(R.layout.item_my_health_detail);
        // The empty view stays visible when the request fails or returns an empty list, because
        // drawHistoryList only replaces data when the list is non-empty.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty,null));
        rvDetail.setAdapter(adapter);

        // The switch is an exact string match, so any non-empty title other than the four listed
        // falls to the BMI branch. MyHealthManageActivity shortens blood-pressure tool names to
        // "血压" so they reach that case.
        if (!TextUtils.isEmpty(title)) {
            switch (title) {
                case "心率":
                    showTwoLine=false;
                    url = HEART_BIT;
                    tvTitle.setText("心率数据");
                    mDataTitle.setText("心率数据记录");
                    llTips.setVisibility(View.GONE);
                    // Ticks are 0, 40, 80, 120, 160 (see getYData).
                    getYData(0, 200);
                    break;
                case "血糖":
                    showTwoLine=false;
                    url = BLOOD_SUGAR;
                    tvTitle.setText("血糖数据");
                    mDataTitle.setText("血糖数据记录");
                    llTips.setVisibility(View.GONE);
                    getYData(0, 50);
                    break;
                case "血压":
                    showTwoLine=true;
                    url = BLOOD_PRESURE;
                    tvTitle.setText("血压数据");
                    mDataTitle.setText("血压数据记录");
                    llTips.setVisibility(View.VISIBLE);
                    // Ticks are 50, 90, 130, 170, 210.
                    getYData(50, 250);
                    break;
                case "步数":
                    showTwoLine=false;
                    // STEP is empty, so this branch ends in setStepData rather than a request,
                    // with the chart and list cards hidden and the step card shown.
                    url = STEP;
                    cvChart.setVisibility(View.GONE);
                    cvList.setVisibility(View.GONE);
                    cvStep.setVisibility(View.VISIBLE);
                    tvTitle.setText("今日步数");
                    mDataTitle.setText("今日步数数据记录");
                    llTips.setVisibility(View.GONE);
                    break;
                default:
                    // BMI hides only the chart, so the record list still loads; yValue stays empty
                    // because getYData is not called.
                    showTwoLine=false;
                    cvChart.setVisibility(View.GONE);
                    url = BMI;
                    tvTitle.setText("体质BMI");
                    mDataTitle.setText("体质BMI数据记录");
                    llTips.setVisibility(View.GONE);
                    break;
            }
        }
        // A null or empty title skips the switch and leaves url empty, so it also lands in
        // setStepData, with card visibility as the layout defines it.
        if(!url.isEmpty()){
            getData(url);
        }
        else {
            setStepData();
        }
    }

    private void setStepData() {
        // Reads the stored int under the key "step", defaulting to 0.
        long stepSum = SharedPreferencesUtils.getInstance().getInt("step", 0);
        int targetCount = 5000;
        // Percentage of the 5000-step goal, truncated by the int cast: 2500 steps gives 50 and
        // 7500 gives 150, so values above 100 reach the progress view unclamped.
        circularProgressView.setProgress((int) ((double) stepSum / (double) targetCount * 100), stepSum + "步");
        // The message switches exactly at the target: 4999 shows the goal text, while 5000 and
        // above shows the congratulation.
        tvStepDetail.setText(stepSum < targetCount ? "目标" + targetCount + "步,继续加油,多走多健康" : "今日步数已达标,真棒,明天继续加油,多走多健康");
        tvStepResult.setText("累计行走" + getDistanceByStep(stepSum) + "公里,消耗了" + getCalorieByStep(stepSum) + "卡路里");
    }
    /**
     * 根据步数计算行走距离（公里）
     */
    private String getDistanceByStep(long stepCount) {
        float per_distance = 0.6f;//平均每一步的距离
        // Assumes 0.6 m per step and divides by 1000 to get kilometres: 5000 steps gives "3.00".
        // String.format uses the default locale, so the decimal separator can be a comma.
        float distance = per_distance * stepCount / 1000;
        return String.format("%.2f", distance);
    }

    /**
     * 根据步数计算消耗卡路里
     */
    private String getCalorieByStep(long stepCount) {
        float per_distance = 0.6f;    //平均一步的距离
        // Distance in metres times 60 times 1.036, divided by 1000. For 5000 steps that is 3000 ×
        // 60 × 1.036 / 1000 = 186.48, shown as "186.5".
        float calories = stepCount * per_distance * 60 * 1.036f / 1000;
        return String.format("%.1f", calories);
    }


    private void getYData(int start, int end) {
        yValue.clear();
        // The step is one fifth of the range, and five ticks are made from start, so end is never
        // a tick: (0, 50) gives 0, 10, 20, 30, 40. A range not divisible by 5 truncates the step.
        int num = (end - start) / 5;
        for (int i = 0; i < 5; i++) {
            yValue.add(start + i * num);
        }
    }

    /**
     * 获取网络数据
     */
    private void getData(String url) {
        showLoadingDialog();
        HttpParams params = new HttpParams();
        // page and length are sent as empty strings alongside the stored person id.
        params.put("person_id", SharedPreferencesUtils.getInstance().getPersonId());
        params.put("page", "");
        params.put("length", "");

        Type type = new TypeToken<List<HealthDataDetail>>() {}.getType();
        ApiWrapper.<List<HealthDataDetail>>request(HttpMethod.POST, url, type, params)
                .subscribe(new MyObserve<List<HealthDataDetail>>(this) {
                    @Override
                    protected void onSuccess(List<HealthDataDetail> data) {
                        // Both calls read the same response list; drawChart leaves the chart
                        // untouched when the list is null or empty.
                        drawHistoryList(data);
                        drawChart(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only the chart card is hidden on failure; the list keeps its empty view.
                        cvChart.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 历史数据列表
     */
    private void drawHistoryList(List<HealthDataDetail> list) {
        if(list!=null&&list.size()>0){
            adapter.setNewData(list);
        }
    }

    /**
     * Plots at most the first four records. The value is the main series, a non-empty sub_value
     * goes to the second series, and the measure date reduced to yyyyMMdd is the x label.
     */
    private void drawChart(List<HealthDataDetail> list) {
        List<String> xData = new ArrayList<>();
        List<Float> yData = new ArrayList<>();
        List<Float> zData = new ArrayList<>();
        List<HealthDataDetail> valueList=new ArrayList<>();
        if(list!=null&&list.size()>0){
            //最多取前四条数据
            if(list.size()>4){
                // Only the first four records are plotted, while the list adapter shows all of
                // them.
                valueList= list.subList(0, 4);
            }
            else {
                valueList.addAll(list);
            }
            for (int i = 0; i < valueList.size(); i++) {
                // A record with an empty sub_value adds nothing to zData, so zData can end up
                // shorter than yData.
                if(!TextUtils.isEmpty(valueList.get(i).getSub_value())){
                    zData.add(Float.parseFloat(valueList.get(i).getSub_value()));
                }
                // value must parse as a float; Float.parseFloat throws on non-numeric text or
                // null.
                yData.add(Float.parseFloat(valueList.get(i).getValue()));
                // Only dates longer than ten characters get a label, taken from the first ten
                // characters as yyyy-MM-dd. Shorter dates leave xData shorter than yData.
                if (valueList.get(i).getMeasure_date().length()>10){
                    xData.add(formatDate(valueList.get(i).getMeasure_date().substring(0,10)));
                }
            }
            if (showTwoLine){
                mChart.setValue(yData,zData,xData, yValue);
            }
            else {
                mChart.setValue(yData, xData, yValue);
            }
        }
    }

    /**
     * Reformats yyyy-MM-dd to yyyyMMdd; if parsing fails, the input is returned unchanged.
     */
    public String formatDate(String time){
        SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        try {
            time=formatter.format(sdf.parse(time));
        }
        catch (ParseException e){

        }
        return time;
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen, and the coloured bottom prompt opens AdvisoryActivity
        // through the base class's startActivity(Class).
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_my_health_bottom:
                startActivity(AdvisoryActivity.class);
                break;
        }
    }
}
