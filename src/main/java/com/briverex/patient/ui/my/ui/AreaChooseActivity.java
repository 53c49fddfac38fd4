/*
 * Lets the user drill down through area levels one row at a time. Each level is fetched from the
 * server and appended to a vertical container as a row of checkboxes. Picking an item trims any
 * deeper rows, stores its name and code, and fetches the next level. A pick at level 4 returns the
 * joined names and the last code as the result. The container's child count, the five-slot
 * orgNames array and orgCode are shared state. The "ShaanXi" extra picks the endpoint and starts
 * one level deeper with the province pre-filled.
 */
package com.briverex.patient.ui.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.AreaBean;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.module.AccountModelIml;

import java.util.List;

public class AreaChooseActivity extends BaseActivity {

    private ImageView mBack;
    private LinearLayout mLinearLayoutContent;
    private TextView mTextViewReset;
    private NestedScrollView scrollView;
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * One name slot per level, 0 to 4, and saveFilter joins all five in order.
     */
    private String[] orgNames = new String[5];
    private String orgCode;
    private boolean isShaanXi;

    @Override
    protected int onSetLayoutId() {
        return R.layout.layout_area_filter;
    }

    @Override
    protected void initView() {
        tvTitle.setText("地区选择");
        mLinearLayoutContent = findViewById(R.id.linearLayoutContent);
        mTextViewReset = findViewById(R.id.textViewReset);
        // Reset removes every level row and reruns bindEvent, which fetches the top level again.
        // orgNames is not cleared here, but each slot is overwritten as its level is picked again.
        mTextViewReset.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                mLinearLayoutContent.removeAllViews();
                bindEvent();
            }
        });
        mBack = findViewById(R.id.ivBackFilter);
        mBack.setOnClickListener(this);
        // The extra defaults to true when it is absent.
        isShaanXi = getIntent().getBooleanExtra("ShaanXi", true);
        scrollView = findViewById(R.id.scrollView);
    }

    @Override
    protected void bindEvent() {
        // The null check adds the listener only once, so Reset does not stack copies. On each
        // layout change the scroll view moves down by the container's new bottom, which brings the
        // newly added row into view.
        if (layoutChangeListener == null) {
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    scrollView.smoothScrollBy(0, bottom);
                }
            };
            mLinearLayoutContent.addOnLayoutChangeListener(layoutChangeListener);
        }

        if (isShaanXi) {
            orgNames[0] = "陕西省";
        }

        // An empty org code asks for the top level of the chosen area tree.
        getArea("");
    }

    public void getArea(String org_code) {
        showLoadingDialog();
        (isShaanXi
                ? AccountModelIml.getInstance().getShaanXiArea(org_code)
                : AccountModelIml.getInstance().getArea(org_code))
                .subscribe(new MyObserve<List<AreaBean>>(this) {
            @Override
            protected void onSuccess(List<AreaBean> areas) {
                layoutLevel(areas);
            }
        });
    }

    private void layoutLevel(List<AreaBean> list) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_area_filter, mLinearLayoutContent, false);
        TextView textViewLevel = v.findViewById(R.id.textViewLevel);
        GridLayout gridLayoutLevel = v.findViewById(R.id.gridLayoutLevel);
        // The level comes from the number of rows already shown, plus one in ShaanXi mode because
        // the province level is skipped. With ShaanXi and no rows, the level is 1, labelled
        // orgNames[0] "陕西省". In the other mode the first row is level 0 "省级", and the second row
        // is level 1, labelled with the name picked in the first.
        int level = mLinearLayoutContent.getChildCount();
        if (isShaanXi) {
            level++;
        }
        textViewLevel.setText(level == 0 ? "省级" : orgNames[level - 1]);
        // The level is stored on the grid so the click handler can read it back.
        gridLayoutLevel.setTag(level);
        for (AreaBean item : list) {
            layoutFilterItem(gridLayoutLevel, item);
        }
        mLinearLayoutContent.addView(v);
    }

    private void layoutFilterItem(GridLayout gridLayout, AreaBean areaBean) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_filter, gridLayout, false);
        CheckBox checkBox = v.findViewById(R.id.checkBoxFilter);
        checkBox.setChecked(false);
        checkBox.setText(areaBean.getOrg_names());
        // The name is the tag that matches the clicked box, so items with equal names would be
        // checked together.
        checkBox.setTag(areaBean.getOrg_names());
        checkBox.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // Only the box whose tag matches the clicked one stays checked, which makes each
                // row act like a radio group.
                for (int i = 0; i < gridLayout.getChildCount(); i++) {
                    View view = gridLayout.getChildAt(i);
                    if (view.getTag().equals(v.getTag())) {
                        ((CheckBox) view).setChecked(true);
                    } else {
                        ((CheckBox) view).setChecked(false);
                    }
                }

                int currentLevel = (int) gridLayout.getTag();
                // level becomes the number of rows to keep. In ShaanXi mode row index is level
                // minus 1, so level rows are kept. Otherwise row index equals level, so level+1
                // are kept.
                int level = currentLevel;
                if (!isShaanXi) {
                    level += 1;
                }

                if (mLinearLayoutContent.getChildCount() > level) {
                    // Example in the other mode: a click in row 1 with 4 rows keeps 2 and removes
                    // 2.
                    int count = mLinearLayoutContent.getChildCount() - level;
                    for (int i = 0; i < count; i++) {
                        // Slots are cleared from the end, one per removed row, so removing two
                        // rows clears orgNames[4] and orgNames[3].
                        orgNames[4 - i] = "";
                        mLinearLayoutContent.removeViewAt(mLinearLayoutContent.getChildCount() - 1);
                    }
                }
                orgCode = areaBean.getOrg_code();
                // The name is written after trimming, so clearing deeper slots cannot wipe this
                // level's choice.
                orgNames[currentLevel] = areaBean.getOrg_names();

                // Level 4 is the last one: lower levels fetch their children, and level 4 returns
                // the result.
                if (4 != currentLevel) {
                    getArea(areaBean.getOrg_code());
                } else {
                    saveFilter();
                }
            }
        });
        gridLayout.addView(v);
    }

    private void saveFilter() {
        // The names are joined with no separator, and orgId carries the code of the last pick
        // only.
        String orgNamesString = "";
        for (int i = 0; i < orgNames.length; i++) {
            orgNamesString += orgNames[i];
        }
        Intent intent = new Intent();
        intent.putExtra("orgName", orgNamesString);
        intent.putExtra("orgId", orgCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackFilter:
                finish();
                break;
        }
    }
}
