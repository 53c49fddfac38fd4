/*
 * Shows one inspection report: the header comes from the serializable "dataBean" extra and the
 * result rows from a detail request. initView reads the extra and binds the views. initData fills
 * the header text, prepares the expand and collapse icons, then calls initdesignation, which posts
 * the token, itemCode and id, each Base64-encoded, and attaches a DetailAdapter over the returned
 * rows. Each tap on the tv_spread label switches it between its two states and tells the adapter
 * to toggle its rows.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.ui.healthdocument.DetailAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.DatailsBean;
import com.briverex.patient.bean.InspectionBean;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StatusBarUtil;

import java.util.List;

public class InspectionDetailsActivity extends BaseActivity {

    private RecyclerView mRecyclerDetails;
    private InspectionBean.DataBean dataBean;
    private TextView mTvNameContent;
    private TextView mTvServiceContent;
    private TextView mTvSheetContext;
    private TextView mTvDepartmentContext;
    private TextView mTvDoctorContext;
    private TextView mTvSampleContext;
    private TextView mTvMeContext;
    private TextView mTvGenreContext;
    private TextView mTvCheckContext;
    private TextView mTvInspectContext;
    private TextView mTvCheckoutContext;
    private TextView mTvReportContext;
    private TextView mTvResult;
    private DetailAdapter detailAdapter;
    private TextView mTvSpread;
    Drawable img_on;
    Drawable img_off;
    /**
     * Starts false, matching the initial expand label; onClick flips it on every tap of tv_spread.
     */
    boolean isOpen = false;//判断是否点击了收缩标签

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_details);
        // initView is called here directly after the layout is set, and initData relies on the
        // dataBean and views it assigns.
        initView();

    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(InspectionDetailsActivity.this, R.color.white);
        // A missing extra yields null and the next line throws.
        dataBean = (InspectionBean.DataBean) getIntent().getSerializableExtra("dataBean");
        getTitleBarText().setText(dataBean.getItemname());
        mTvNameContent = (TextView) findViewById(R.id.tv_name_content);
        mTvServiceContent = (TextView) findViewById(R.id.tv_service_content);
        mTvSheetContext = (TextView) findViewById(R.id.tv_sheet_context);
        mTvDepartmentContext = (TextView) findViewById(R.id.tv_department_context);
        mTvDoctorContext = (TextView) findViewById(R.id.tv_doctor_context);
        mTvSampleContext = (TextView) findViewById(R.id.tv_sample_context);
        mTvMeContext = (TextView) findViewById(R.id.tv_me_context);
        mTvGenreContext = (TextView) findViewById(R.id.tv_genre_context);
        mTvCheckContext = (TextView) findViewById(R.id.tv_check_context);
        mTvInspectContext = (TextView) findViewById(R.id.tv_inspect_context);
        mTvCheckoutContext = (TextView) findViewById(R.id.tv_checkout_context);
        mTvReportContext = (TextView) findViewById(R.id.tv_report_context);
        mTvSpread = (TextView) findViewById(R.id.tv_spread);
        mTvSpread.setOnClickListener(this);
        mTvResult = (TextView) findViewById(R.id.tv_result);
        mRecyclerDetails = (RecyclerView) findViewById(R.id.recycler_details);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerDetails.setLayoutManager(manager);

    }

    @Override
    public void initData() {
        String sex = "女";
        // Only "1" maps to 男; any other code keeps 女, and a null sex throws.
        if (dataBean.getSex().equals("1")) {
            sex = "男";
        }
        // For example, name "A", sex "1" and age "30" render as "A(男   30岁)".
        mTvNameContent.setText(dataBean.getName() + "(" + sex + "   " + dataBean.getAge() + "岁)");
        // The service field and the application number below both show mznumber.
        mTvServiceContent.setText(dataBean.getMznumber());
        //申请单号
        mTvSheetContext.setText(dataBean.getMznumber());
        //申请科室
        mTvDepartmentContext.setText(dataBean.getDepartment());
        //申请医生
        mTvDoctorContext.setText(dataBean.getDoctor());
        //样本条码
        mTvSampleContext.setText(dataBean.getSamplenumber());
        //报告人
        mTvMeContext.setText(dataBean.getCheckoutuser());
        //标本类型
        mTvGenreContext.setText(dataBean.getSampletype());
        //审核人
        mTvCheckContext.setText(dataBean.getAuditoruser());
        //送检时间
        mTvInspectContext.setText(dataBean.getInspectdate());
        //检验时间
        mTvCheckoutContext.setText(dataBean.getCheckoutdate());
        //报告时间
        mTvReportContext.setText(dataBean.getReportdate());
        //结果备注
        mTvResult.setText("结果:" + dataBean.getCheckoutresult());
        //设置图片

        Resources res = getResources();
        img_off = res.getDrawable(R.drawable.btv_down_on_qyfw);
        img_on = res.getDrawable(R.drawable.btv_foldup_qyfw);
        // setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
        // bounds, and both use the fold-down icon's minimum size so they occupy the same box.
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        img_on.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        // The detail request runs after the header is filled, using the same dataBean's itemcode
        // and id.
        initdesignation();

    }

    private void initdesignation() {
        // The token comes from the user info held by BaseApplication, and the activity is the
        // request tag.
        OkGo.<DatailsBean>post(IpManager.getInstance().getIp("/app/doctorClient/getExaminationDetail.do")).tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()), new boolean[0])
                .params("itemCode", Base64.encode(dataBean.getItemcode()), new boolean[0])
                .params("id", Base64.encode(dataBean.getId()), new boolean[0])
                .execute(new JsonCallback<DatailsBean>(DatailsBean.class, this) {
                    @Override
                    public void onSuccess(Response<DatailsBean> response) {
                        // The response list goes to the adapter as is; detailAdapter stays null
                        // until this runs.
                        List<DatailsBean.DataBean> dataBeans = response.body().getData();

                        detailAdapter = new DetailAdapter(InspectionDetailsActivity.this, dataBeans);
                        mRecyclerDetails.setAdapter(detailAdapter);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_spread:
                // Each tap swaps the icon and text pair and flips isOpen.
                if (!isOpen) {
                    mTvSpread.setCompoundDrawables(null, null, img_on, null);
                    mTvSpread.setText("关闭全部");
                    isOpen = true;
                } else if (isOpen) {
                    mTvSpread.setCompoundDrawables(null, null, img_off, null);
                    mTvSpread.setText("展开全部");
                    isOpen= false ;
                }

                // the adapter only exists once the detail request has returned
                if (detailAdapter != null) {
                    // The label changes on every tap but the adapter only once it exists, so a tap
                    // before the response arrives changes only the label and icon.
                    detailAdapter.toggleOpened();
                }


                break;
        }

    }
}
