/*
 * Shows one lab inspection record passed in the intent as the serializable extra "dataBean".
 * initView reads the record, finds the header text views and sets up a vertical detail list.
 * initData fills the views from the record and prepares the two arrow drawables. Tapping the
 * "expand all" label swaps its text and arrow and, when a detail adapter exists, tells it to
 * toggle all rows.
 */
package com.briverex.patient.ui.healthdocument;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.InspectionBean;
import com.briverex.patient.utils.StatusBarUtil;

/**
 * 检验详情
 */
public class InspectionDetailsActivity extends BaseActivity {
    private RecyclerView mRecyclerDetails;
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
    private TextView mTvSpread;
    private DetailAdapter detailAdapter;
    private InspectionBean.DataBean dataBean;
    /**
     * Toggle state: false means the next tap expands, true means the next tap collapses.
     */
    boolean isOpen = false;
    /**
     * Arrows for the collapsed and expanded label. They are created and sized in initData because
     * setCompoundDrawables draws each drawable at the bounds already set on it.
     */
    Drawable img_off;
    Drawable img_on;

    @Override
    public void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        // initData reads every displayed field from this record, so it must be present before
        // initData runs.
        dataBean = (InspectionBean.DataBean) getIntent().getSerializableExtra("dataBean");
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
        //创建线性布局
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为垂直布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerDetails.setLayoutManager(manager);
    }

    public void initData() {
        String sex = "";
        // Sex "1" shows 男, and any other value shows 女. For example, name 张三, sex "1" and age "30"
        // display as "张三(男   30岁)".
        if (dataBean.getSex().equals("1")) {
            sex = "男";
        } else {
            sex = "女";
        }
        mTvNameContent.setText(dataBean.getName() + "(" + sex + "   " + dataBean.getAge() + "岁)");
        mTvServiceContent.setText(dataBean.getMznumber());
        mTvSheetContext.setText(dataBean.getMznumber());
        mTvDepartmentContext.setText(dataBean.getDepartment());
        mTvDoctorContext.setText(dataBean.getDoctor());
        mTvSampleContext.setText(dataBean.getSamplenumber());
        mTvMeContext.setText(dataBean.getCheckoutuser());
        mTvGenreContext.setText(dataBean.getSampletype());
        mTvCheckContext.setText(dataBean.getAuditoruser());
        mTvInspectContext.setText(dataBean.getInspectdate());
        mTvCheckoutContext.setText(dataBean.getCheckoutdate());
        mTvReportContext.setText(dataBean.getReportdate());
        // Prefixes the result with "结果:" so the value reads as a labelled line.
        mTvResult.setText("结果:" + dataBean.getCheckoutresult());
        Resources res = this.getResources();

        img_off = res.getDrawable(R.drawable.btv_down_on_qyfw);
        img_on = res.getDrawable(R.drawable.btv_foldup_qyfw);
        //提供图片的范围
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        img_on.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        initdesignation();


    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_inspection_details;
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spread:
                // Flips label, arrow and isOpen together so the text always describes the next
                // action.
                if (!isOpen) {
                    mTvSpread.setCompoundDrawables(null, null, img_on, null);
                    mTvSpread.setText("关闭全部");
                    isOpen = true;
                } else if (isOpen) {
                    mTvSpread.setCompoundDrawables(null, null, img_off, null);
                    mTvSpread.setText("展开全部");
                    isOpen = false;
                }
                // The adapter is toggled only if one has been set, so a tap before that changes
                // just the label.
                if (detailAdapter != null) {
                    detailAdapter.toggleOpened();
                }
                break;
        }

    }

    private void initdesignation() {
    }

}
