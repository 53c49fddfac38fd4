/*
 * Builds the filter panel for service packages from a layout: a fee radio group and ten
 * person-type checkboxes, each carrying a one-letter tag. Checkbox changes keep personSet in step
 * with the checked boxes, and radio changes keep isFree in step with the chosen fee option. Reset
 * returns the fee to all and unchecks every box. OK joins personSet into a comma-separated string
 * and passes isFree and that string to the registered OnFilterListener. The view does no filtering
 * itself, and setOnFilterListener must be called before OK is tapped.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.filter.OnClickListenerWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// 服务包筛选
public class ServicePackageFilterView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    private RadioGroup mRgFee;
    /**
     * Fee choice sent to the listener: "0" for payment, "1" for free, empty for all; only the
     * radio group listener sets it.
     */
    private String isFree = "";
    private RadioButton mRbPayment;
    private RadioButton mRbFree;
    private RadioButton mRbAll;
    /**
     * Every person-type checkbox, in the order added in inflateView; reset walks this list to
     * uncheck them.
     */
    private ArrayList<CheckBox> checkBoxArrayList;

    private OnFilterListener onFilterListener;
    private TextView mTextViewOK;
    private TextView mTextViewReset;
    private CheckBox mCheckNormal;
    private CheckBox mCheckHypertension;
    private CheckBox mCheckDiabetes;
    private CheckBox mCheckTuberculosis;
    private CheckBox mCheckWomen;
    private CheckBox mCheckChild;
    private CheckBox mCheckMental;
    private CheckBox mCheckPoor;
    private CheckBox mCheckDisabled;
    private CheckBox mCheckOldMan;
    /**
     * Tags of the boxes currently checked; being a set, each tag appears at most once. It is
     * created in configListener, which must run before any box changes state.
     */
    private Set<String> personSet;

    private OnClickListenerWrapper mOnClickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.textViewReset:  // 重置
                    // Checking the all button fires the radio group listener, which sets isFree
                    // back to empty.
                    mRbAll.setChecked(true);
                    // The set is cleared first, so the remove calls fired by unchecking each box
                    // below find nothing to remove.
                    personSet.clear();
                    for (CheckBox checkBox : checkBoxArrayList) {
                        checkBox.setChecked(false);
                    }
                    break;
                case R.id.textViewOK:  // 完成

                    person_type = "";
                    // Joins the tags in HashSet iteration order, not in the order they were
                    // checked: with A and E checked this builds "A,E," or "E,A,", and the trim
                    // below drops the last comma.
                    Iterator iterator = personSet.iterator();
                    while (iterator.hasNext()) {
                        person_type += (String) iterator.next();
                        person_type += ",";
                    }
                    // Skipping the trim for an empty set keeps person_type as an empty string
                    // rather than calling substring with an end of -1.
                    if (!TextUtils.isEmpty(person_type))
                        person_type = person_type.substring(0, person_type.length() - 1);

                    // The listener is called without a null check, so one must be registered
                    // first.
                    onFilterListener.onFilter(isFree, person_type);
                    break;
            }
        }
    };


    public ServicePackageFilterView(Context context) {
        super(context);
        inflateView();
    }

    private void inflateView() {
        inflate(getContext(), R.layout.filter_servicepackage, this);
        checkBoxArrayList = new ArrayList<>();
        mRbPayment = findViewById(R.id.rbPayment);
        mRbFree = findViewById(R.id.rbFree);
        mRbAll = findViewById(R.id.rbAll);

        // The fee radio group is looked up under the rgSex id.
        mRgFee = findViewById(R.id.rgSex);

        //初始化check box，对应不同人群的tag
        mCheckNormal = findViewById(R.id.checkNormal);
        mCheckNormal.setTag("A");
        mCheckHypertension = findViewById(R.id.checkHypertension);
        mCheckHypertension.setTag("E");
        mCheckDiabetes = findViewById(R.id.checkDiabetes);
        mCheckDiabetes.setTag("F");
        mCheckTuberculosis = findViewById(R.id.checkTuberculosis);
        mCheckTuberculosis.setTag("G");
        mCheckWomen = findViewById(R.id.checkWomen);
        mCheckWomen.setTag("B");
        mCheckChild = findViewById(R.id.checkChild);
        mCheckChild.setTag("C");
        mCheckMental = findViewById(R.id.checkMental);
        mCheckMental.setTag("H");
        mCheckPoor = findViewById(R.id.checkPoor);
        mCheckPoor.setTag("J");
        mCheckDisabled = findViewById(R.id.checkDisabled);
        mCheckDisabled.setTag("I");
        mCheckOldMan = findViewById(R.id.checkOldMan);
        mCheckOldMan.setTag("D");

        //把所有check box加入check box arrayList
        checkBoxArrayList.add(mCheckNormal);
        checkBoxArrayList.add(mCheckHypertension);
        checkBoxArrayList.add(mCheckDiabetes);
        checkBoxArrayList.add(mCheckTuberculosis);
        checkBoxArrayList.add(mCheckWomen);
        checkBoxArrayList.add(mCheckChild);
        checkBoxArrayList.add(mCheckMental);
        checkBoxArrayList.add(mCheckPoor);
        checkBoxArrayList.add(mCheckDisabled);
        checkBoxArrayList.add(mCheckOldMan);

        //注册check box监听器
        for (CheckBox checkBox : checkBoxArrayList) {
            // The view itself handles every box's change, which keeps personSet matching the
            // checked boxes.
            checkBox.setOnCheckedChangeListener(this);
        }

        //重置和确认按钮初始化和注册
        mTextViewReset = findViewById(R.id.textViewReset);
        mTextViewOK = findViewById(R.id.textViewOK);
        mTextViewReset.setOnClickListener(mOnClickListener);
        mTextViewOK.setOnClickListener(mOnClickListener);
        configListener();
    }

    private void configListener() {
        // personSet is created here rather than at its declaration; inflateView calls this after
        // registering the checkbox listeners, and no box changes state in between.
        personSet = new HashSet<String>();
        mRgFee.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves isFree unchanged.
                switch (checkedId) {
                    case R.id.rbPayment:
                        isFree = "0";
                        break;
                    case R.id.rbFree:
                        isFree = "1";
                        break;
                    case R.id.rbAll:
                        isFree = "";
                        break;
                }
            }
        });
    }

    /**
     * Rebuilt from personSet on each OK tap and used only for the listener call.
     */
    private String person_type = "";

    @Override//监听多选人群
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            personSet.add((String) buttonView.getTag());//把对应的tag加入hashset
        } else {
            personSet.remove((String) buttonView.getTag());//把对应的tag移出hashset
        }
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    public interface OnFilterListener {
        // 筛选服务包
        void onFilter(String is_free, String person_type);
    }


}
