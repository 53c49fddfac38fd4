/*
 * Lets the user pick their own blood type and a parent's blood type from a bottom popup, then
 * shows a result text for the pair. Each choice is kept as a lowercase code ("a", "b", "o" or
 * "ab") in MY and PARENT, and the matching label is shown in a TextView. The count button passes
 * both codes to StringTools.bloodType, and initBloodData maps the integer it returns to a result
 * string. The popup writes the pending choice into the shared fields result and textcontext
 * through onCheckedChanged. Its confirm button copies that choice into MY or PARENT, depending on
 * which label opened it.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.StatusBarUtil;
import com.briverex.patient.utils.StringTools;

/**
 * 血型测试
 */
public class BloodTypeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView TvBloodResult,
            tvMyBloodType,
            tvParentBloodType;

    private Button BtBlloodCount,
            BtBloodResult;

    /**
     * The popup and its inflated view are rebuilt on every popwindBlood call, so these fields
     * refer to the latest one only.
     */
    private PopupWindow mBloodPopup; //弹出框

    private View mPopupBloodView; //弹出框父View

    private RadioGroup RadioBlood;

    /**
     * Pending choice inside the open popup. It is reset to A when the popup opens and after a
     * confirm, so confirming without touching the radio group applies A.
     */
    String result = "a";       //血型结果
    String textcontext = "A型";  //显示当前选中血型

    /**
     * Committed codes passed to StringTools.bloodType. They start as "a" to match the "A型" labels
     * set in initData.
     */
    String MY = "a";
    String PARENT = "a";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_type);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
    }

    @Override
    public void initView() {
        TvBloodResult = (TextView) findViewById(R.id.tv_blood_result);
        tvMyBloodType = (TextView) findViewById(R.id.ed_height);
        // These two labels open the picker. tvMyBloodType shows the own blood type and
        // tvParentBloodType the parent's, as popwindBlood shows.
        tvMyBloodType.setOnClickListener(this);
        tvParentBloodType = (TextView) findViewById(R.id.ed_body_weight);
        tvParentBloodType.setOnClickListener(this);
        BtBlloodCount = (Button) findViewById(R.id.bt_blood_count);
        BtBlloodCount.setOnClickListener(this);
        BtBloodResult = (Button) findViewById(R.id.bt_blood_result);
        BtBloodResult.setOnClickListener(this);

        // The result stays hidden until the count button is pressed, and is hidden again on reset.
        TvBloodResult.setVisibility(View.GONE);
        findViewById(R.id.imagebt_black).setOnClickListener(this);
    }

    @Override
    public void initData() {
        getRelativeNavbar().setVisibility(View.GONE);
        tvMyBloodType.setText("A型");
        tvParentBloodType.setText("A型");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_blood_count:
                // The returned integer is decoded by the table in the initBloodData comment.
                int outcome = StringTools.bloodType(MY, PARENT);
                initBloodData(outcome);
                TvBloodResult.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_blood_result:
                // Reset puts labels and codes back to the same A defaults that initData and the
                // field initialisers use, and clears and hides the result.
                tvMyBloodType.setText("A型");
                tvParentBloodType.setText("A型");
                MY = "a";
                PARENT = "a";
                TvBloodResult.setText("");
                TvBloodResult.setVisibility(View.GONE);
                break;
            case R.id.imagebt_black:
                finish();
                break;
            case R.id.ed_height:
                popwindBlood("me");
                break;
            case R.id.ed_body_weight:
                popwindBlood("parent");
                break;
        }
    }

    /**
     * 根据血型结果进行结果显示
     * 0：O+O=O；1：A+O=A；2：A+A=[A,O];3：A+B=[A,B,AB,O];4：A+AB=[A,B,AB];
     * 5：B+O=B;6：B+B=[B,O];7：B+AB=[A,B,AB];8：AB+O=[A,B];9：AB+AB=[A,B,AB]
     */
    private void initBloodData(int type) {
        // A value outside 0 to 9 matches no case and leaves the previous text. The caller still
        // makes the view visible, so after a reset it would show the empty text.
        switch (type) {
            case 0:
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_oo));
                break;
            case 1:
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_ao));
                break;
            case 2:
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_aa));
                break;
            case 3:
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_ab));
                break;
            case 4:
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_aab));
                break;
            case 5:
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_bo));
                break;
            case 6:
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_bb));
                break;
            case 7:
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_bab));
                break;
            case 8:                                                        //2 个答案可选
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_abo));
                break;
            case 9:
                TvBloodResult.setText(getResources().getString(R.string.baby_mass_result) + getResources().getText(R.string.blood_result_abab));
                break;
        }
    }

    /***选择血型
     * : target标识设置me时为点击自己血型，设置parent时为点击父母。
     */
    private void popwindBlood(final String target) {
        // The pending choice is reset before the new popup is shown, so a cancelled earlier choice
        // does not carry over.
        result = "a";
        textcontext = "A型";
        mPopupBloodView = View.inflate(this, R.layout.popwind_blood, null);
        // From here on, these two fields point at the popup's cancel and confirm buttons instead
        // of the activity's count and reset buttons. The listeners set on the activity buttons in
        // initView stay attached to those buttons.
        BtBlloodCount = (Button) mPopupBloodView.findViewById(R.id.bt_blood_pop_cancel);
        BtBloodResult = (Button) mPopupBloodView.findViewById(R.id.bt_blood_pop_ensure);
        RadioBlood = (RadioGroup) mPopupBloodView.findViewById(R.id.radio_blood);
        //自定义的弹出框
        mBloodPopup = new PopupWindow(mPopupBloodView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mBloodPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mBloodPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//软键盘不会挡着popupwindow
        mBloodPopup.setFocusable(true);
        mBloodPopup.showAtLocation(mPopupBloodView, Gravity.BOTTOM, 0, 0);

//选择血型
        RadioBlood.setOnCheckedChangeListener(this);
        BtBlloodCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses. MY, PARENT and the labels keep their earlier values.
                mBloodPopup.dismiss();
            }
        });
        BtBloodResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // target decides which label and which code are updated. Any value other than
                // "me" or "parent" just dismisses the popup.
                if (target.equals("me")) {
                    tvMyBloodType.setText(textcontext);
                    MY = result;
                    result = "a";
                    textcontext = "A型";
                } else if (target.equals("parent")) {
                    tvParentBloodType.setText(textcontext);
                    PARENT = result;
                    result = "a";
                    textcontext = "A型";
                }
                mBloodPopup.dismiss();  //弹窗消失
            }
        });
        // A tap on the popup's root view also dismisses without committing.
        mPopupBloodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBloodPopup.dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to a code and its label. An id that matches no case leaves the
        // previous pending values.
        switch (checkedId) {
            case R.id.tv_blood_pop_a:
                result = "a";
                textcontext = "A型";
                break;
            case R.id.tv_blood_pop_b:
                result = "b";
                textcontext = "B型";
                break;
            case R.id.tv_blood_pop_o:
                result = "o";
                textcontext = "O型";
                break;
            case R.id.tv_blood_pop_ab:
                result = "ab";
                textcontext = "AB型";
                break;
        }
    }
}
