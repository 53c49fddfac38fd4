/*
 * A filter panel built in code from a Context and inflated from a layout. It holds a fee radio
 * group and ten person-type checkboxes, each tagged with a one-letter code. Radio changes set
 * isFree at once, and checkbox changes add or remove the box's tag in personSet. Reset returns
 * both to their starting state. OK joins the set into a comma-separated person_type and hands it
 * with isFree to the OnFilterListener. configListener creates personSet at the end of inflation,
 * before any checkbox can change, because onCheckedChanged writes to it.
 */
package com.briverex.patient.ui.healthyadvisory.activity;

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
import java.util.Set;

public class DoctorListFilterView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    private RadioButton mRbPayment;
    private RadioButton mRbFree;
    private RadioButton mRbAll;
    private RadioGroup mRgFee;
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
    private ArrayList<CheckBox> checkBoxArrayList;
    private TextView mTextViewReset;
    private TextView mTextViewOK;
    /**
     * rbAll gives "", rbFree "1" and rbPayment "0". The empty start value matches the all choice.
     */
    private String isFree = "";
    private String person_type = "";

    public DoctorListFilterView(Context context) {
        super(context);
        inflateView();
    }

    private void inflateView() {
        View.inflate(getContext(), R.layout.filter_servicepackage, this);
        checkBoxArrayList = new ArrayList<>();
        mRbPayment = findViewById(R.id.rbPayment);
        mRbFree = findViewById(R.id.rbFree);
        mRbAll = findViewById(R.id.rbAll);
        mRgFee = findViewById(R.id.rgSex);
        mCheckNormal = findViewById(R.id.checkNormal);
        // Each tag is the code this box adds to person_type when checked.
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
        for (CheckBox checkBox : checkBoxArrayList) {
            checkBox.setOnCheckedChangeListener(this);
        }
        mTextViewReset = findViewById(R.id.textViewReset);
        mTextViewOK = findViewById(R.id.textViewOK);
        mTextViewReset.setOnClickListener(mOnClickListener);
        mTextViewOK.setOnClickListener(mOnClickListener);
        configListener();
    }

    private void configListener() {
        personSet = new HashSet<>();
        mRgFee.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbAll:
                        isFree = "";
                        break;
                    case R.id.rbFree:
                        isFree = "1";
                        break;
                    case R.id.rbPayment:
                        isFree = "0";
                        break;
                }
            }
        });
    }

    /**
     * Holds the tags of the boxes now checked. As a HashSet it keeps each tag once and does not
     * keep the order in which boxes were checked.
     */
    private Set<String> personSet;

    private OnClickListenerWrapper mOnClickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.textViewReset:
                    // Checking rbAll goes through the radio listener, which puts isFree back to
                    // "".
                    mRbAll.setChecked(true);
                    personSet.clear();
                    // Unchecking each box also calls onCheckedChanged, and removing a tag from the
                    // already cleared set has no effect.
                    for (CheckBox checkBox : checkBoxArrayList) {
                        checkBox.setChecked(false);
                    }
                    break;
                case R.id.textViewOK:
                    // Rebuilt from scratch on each tap. Example: with A and E checked, the loop
                    // gives "A,E," and the trailing comma is cut to leave "A,E", though the order
                    // may differ. With nothing checked it stays "".
                    person_type = "";
                    for (String s : personSet) {
                        person_type += s;
                        person_type += ",";
                    }
                    if (!TextUtils.isEmpty(person_type)) {
                        person_type = person_type.substring(0, person_type.length() - 1);
                    }

                    // setOnFilterListener must be called before OK is tapped, as the listener is
                    // used without a null check.
                    onFilterListener.onFilter(isFree, person_type);
                    break;
            }
        }
    };


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Every checkbox in the list has a String tag, so the cast holds for all calls made
            // through this listener.
            personSet.add((String) buttonView.getTag());
        } else {
            personSet.remove((String) buttonView.getTag());
        }
    }

    private OnFilterListener onFilterListener;

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    public interface OnFilterListener {
        /**
         * cost receives the isFree value.
         */
        void onFilter(String cost, String person_type);
    }
}
