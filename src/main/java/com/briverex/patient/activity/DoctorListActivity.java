/*
 * Sets up the expert-search screen with its title, status bar colour and filter bars. A click on
 * the department bar opens a drop-down popup under that bar listing the fixed entries "1" to "8".
 * The popup and its content view are built on first use and kept in fields, so later taps show the
 * same instance again.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.StatusBarUtil;

public class DoctorListActivity extends BaseActivity {

    private LinearLayout mDepartmentLl;
    private LinearLayout mLevelLl;
    private LinearLayout mSizerLl;
    private ListView mDoctorListLv;
    private ListView mListView;
    private LinearLayout ll_level;
    private LinearLayout ll_sizer;
    private LinearLayout ll_department;
    /**
     * Both stay null until the first showPop call, then are reused for the life of the activity.
     */
    PopupWindow searchConditionPopwindow = null;
    View contentView = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg_color),100);

    }

    @Override
    public void initView() {
        mDepartmentLl = (LinearLayout) findViewById(R.id.ll_department);
        mLevelLl = (LinearLayout) findViewById(R.id.ll_level);
        mSizerLl = (LinearLayout) findViewById(R.id.ll_sizer);
        mDoctorListLv = (ListView) findViewById(R.id.lv_doctor_list);
    }

    @Override
    public void initData() {
        setTitleBarText("找专家");
        getNavbarLeftBtn().setOnClickListener(this);
    }

    /**
     * 搜索列表点击显示popwindow
     *
     * @param view
     *            弹窗显示在其下方的视图
     */
    public void showPop(View view) {


        // The list and its adapter are built only once, so the entries cannot change after the
        // first show.
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(R.layout.popup_layout, null);
            ListView popList=(ListView) contentView.findViewById(R.id.lv_popup);
            String[] popupEntries={"1","2","3","4","5","6","7","8"};
          ArrayAdapter  arrayAdapter = new ArrayAdapter(this, R.layout.item_text,popupEntries);
            popList.setAdapter(arrayAdapter);
        }
        if (searchConditionPopwindow == null) {
            // The popup takes the anchor's layout-params width, so it matches the anchor only when
            // that width is a fixed size. Passing true makes it focusable while shown.
            searchConditionPopwindow = new PopupWindow(contentView, view.getLayoutParams().width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            searchConditionPopwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_pop_style));
        }
        // Each call re-anchors the popup below whichever view was passed in.
        searchConditionPopwindow.showAsDropDown(view);
    }
    @Override
    public void onClick(View v) {
        // The base class's onClick runs first; only the department bar is handled here, and other
        // ids reach default and do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_department://科室
                showPop(mDepartmentLl);
                break;
            default:
                break;
        }
    }

}
