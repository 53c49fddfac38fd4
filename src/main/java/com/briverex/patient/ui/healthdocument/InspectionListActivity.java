/*
 * Lists inspection reports for a person chosen in a spinner. Spinner labels in dataList and person
 * entries in dateBeans share one order, so a selected position maps straight to an ID number.
 * initViewData binds the labels, selects the first entry and passes that person's ID number to
 * initNumber. Later selections do the same for the chosen person and clear any previously held
 * results.
 */
package com.briverex.patient.ui.healthdocument;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.InspectionBean;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检验列表
 */
public class InspectionListActivity extends BaseActivity {


    private Spinner mNameSpinner;
    private RecyclerView mRecyclerInspection;
    /**
     * Spinner labels, index-aligned with dateBeans.
     */
    private List<String> dataList = new ArrayList<>();
    private List<NewPersonTypeBean.DataBean> dateBeans;
    private InspectionListAdapter inspectionListAdapter;
    private TextView mTvText;
    private List<InspectionBean.DataBean> dataBeans;
    private ArrayAdapter<String> arrayAdapter;
    private ImageView ImageEmpty;
    private TextView mTextViewContext;

    @Override
    public void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("检验报告");

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mNameSpinner = (Spinner) findViewById(R.id.tv_name);
        mRecyclerInspection = (RecyclerView) findViewById(R.id.recycler_inspection);

        mTextViewContext = (TextView) findViewById(R.id.textViewContext);

        //创建线性布局
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为垂直布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerInspection.setLayoutManager(manager);
        mTvText = (TextView) findViewById(R.id.tv_text);
        ImageEmpty = (ImageView) findViewById(R.id.image_empty);

        mNameSpinner.setOnItemSelectedListener(new SpannOnItemSelectedListener());
        findViewById(R.id.rl_back).setOnClickListener(this);

    }

    public void initData() {

    }

    private void initViewData() {
        /**适配器**/
        arrayAdapter = new ArrayAdapter<String>(InspectionListActivity.this, android.R.layout.simple_spinner_item, dataList);
        //设置样式
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        mNameSpinner.setAdapter(arrayAdapter);
        //设置默认值
        mNameSpinner.setSelection(0, true);
        // Assumes dateBeans holds at least one person, since index 0 is read without a check.
        initNumber(dateBeans.get(0).getId_number());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back button closes the list directly.
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_inspection_list;
    }


    private void initNumber(String id_number) {
    }

    private class SpannOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stops before indexing when there are no persons to pick from.
            if (dataList == null || dateBeans.size() == 0) {
                return;
            }
            initNumber(dateBeans.get(position).getId_number());
            // Clears the previous person's results so they are not kept alongside the newly
            // selected person's.
            if (dataBeans != null && dataBeans.size() > 0) {
                Log.d("SpannOnItemSelectedList", "dataBeans.size():" + dataBeans.size());
                dataBeans.clear();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
