/*
 * Lets the user pick their own blood type and a parent's blood type from a popup radio list, then
 * shows a result text for the child. The confirmed types are kept as lowercase codes in MY and
 * PARENT, while two text views show labels such as "A型"; both start at A. onClick opens the popup
 * for either field. When calculate is pressed, StringTools.bloodType turns the two codes into an
 * index, and initBloodData maps that index to one of ten result strings. The popup and
 * onCheckedChanged share the pending choice in result and textcontext: the radio listener writes
 * it and the confirm button copies it into the chosen field.
 */
package com.briverex.patient.ui.handyservice.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.StringTools;

public class BloodTypeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private TextView tvMyBloodType;
    private TextView tvParentBloodType;
    private  TextView TvBloodResult;

    private Button BtBlloodCount;
    private Button BtBloodResult;

    /**
     * Pending choice in the open popup as a code and its display label. It is reset to A whenever
     * the popup opens or a choice is confirmed.
     */
    String result="a";
    String textcontext="A型";
    /**
     * Confirmed codes for the user and the parent, passed to StringTools.bloodType.
     * onCheckedChanged only ever produces "a", "b", "ab" or "o".
     */
    String MY="a";
    String PARENT="a";
    private View mPopupBloodView;
    private RadioGroup RadioBlood;
    private PopupWindow mBloodPopup;

    @Override
    public void initView() {
        head.setVisibility(View.GONE);
        findViewById(R.id.ll_content).setFitsSystemWindows(false);

        TvBloodResult = findViewById(com.briverex.patient.R.id.tv_blood_result);
        // The user's and the parent's type views carry the ids ed_height and ed_body_weight, and
        // onClick matches those ids to know which field was tapped.
        tvMyBloodType = findViewById(com.briverex.patient.R.id.ed_height);
        tvParentBloodType = findViewById(com.briverex.patient.R.id.ed_body_weight);
        BtBlloodCount = findViewById(com.briverex.patient.R.id.bt_blood_count);
        BtBloodResult = findViewById(com.briverex.patient.R.id.bt_blood_result);

        tvMyBloodType.setOnClickListener(this);
        tvParentBloodType.setOnClickListener(this);
        BtBlloodCount.setOnClickListener(this);
        BtBloodResult.setOnClickListener(this);
        // The result stays hidden until calculate is pressed.
        TvBloodResult.setVisibility(View.GONE);
        findViewById(com.briverex.patient.R.id.imagebt_black).setOnClickListener(this);
        initData();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int onSetLayoutId() {
        return com.briverex.patient.R.layout.activity_blood_type;
    }

    public void initData() {
        tvMyBloodType.setText("A型");
        tvParentBloodType.setText("A型");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.briverex.patient.R.id.bt_blood_count:
                // The index comes from the two confirmed codes. An index outside 0 to 9 leaves the
                // previous text in place, and the result view is made visible either way.
                initBloodData(StringTools.bloodType(MY,PARENT));
                TvBloodResult.setVisibility(View.VISIBLE);
                break;
            // Reset returns both labels and both codes to A and hides the cleared result, matching
            // the state after initData.
            case com.briverex.patient.R.id.bt_blood_result:
                tvMyBloodType.setText("A型");
                tvParentBloodType.setText("A型");
                MY="a";
                PARENT="a";
                TvBloodResult.setText("");
                TvBloodResult.setVisibility(View.GONE);
                break;
            case com.briverex.patient.R.id.ed_height:
                popwindBlood("me");
                break;
            case com.briverex.patient.R.id.ed_body_weight:
                popwindBlood("parent");
                break;
            case com.briverex.patient.R.id.imagebt_black:
                finish();
                break;
                default:
                    break;
        }
    }
    /**
     * Each index from 0 to 9 picks one blood_result string and prefixes it with the
     * baby_mass_result label. Any other value leaves the result text unchanged.
     */
    private void initBloodData(int BT) {
        switch (BT){
            case 0:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_oo));
                break;
            case 1:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_ao));
                break;
            case 2:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_aa));
                break;
            case 3:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_ab));
                break;
            case 4:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_aab));
                break;
            case 5:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_bo));
                break;
            case 6:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_bb));
                break;
            case 7:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_bab));
                break;
            case 8:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_abo));
                break;
            case 9:
                TvBloodResult.setText(getResources().getString(com.briverex.patient.R.string.baby_mass_result)+getResources().getText(com.briverex.patient.R.string.blood_result_abab));
                break;
                default:
                    break;

        }

    }
    /**
     * Builds a new full-screen popup each time it opens. target chooses which field the confirm
     * button writes: "me" for the user, "parent" for the parent.
     */
    private void popwindBlood(final String target) {
        // The pending choice restarts at A, so confirming without touching the radio list selects
        // A.
        result="a";
        textcontext="A型";
        mPopupBloodView = View.inflate(this, com.briverex.patient.R.layout.popwind_blood, null);//弹出popwind布局
        // From here on these two fields hold the popup's cancel and confirm buttons rather than
        // the activity's own. The activity buttons keep the listeners set in initView.
        BtBlloodCount = mPopupBloodView.findViewById(com.briverex.patient.R.id.bt_blood_pop_cancel);
        BtBloodResult = mPopupBloodView.findViewById(com.briverex.patient.R.id.bt_blood_pop_ensure);
        RadioBlood = mPopupBloodView.findViewById(com.briverex.patient.R.id.radio_blood);

        // MATCH_PARENT in both directions and focusable true make the popup cover the window and
        // receive touches and key input.
        mBloodPopup = new PopupWindow(mPopupBloodView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);// 创建PopupWindow实例
        mBloodPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mBloodPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBloodPopup.setFocusable(true);

        // 显示在底部
        mBloodPopup.showAtLocation(mPopupBloodView, Gravity.BOTTOM, 0, 0);
        // With the activity as the radio group's listener, each check updates result and
        // textcontext for this popup.
        RadioBlood.setOnCheckedChangeListener(this);

        // 取消按钮
        BtBlloodCount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing discards the pending choice; the next open starts again at A.
                mBloodPopup.dismiss();
            }
        });

        // 确认按钮
        BtBloodResult.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The confirmed choice is copied to the field named by target, then the pending
                // choice returns to A for the next open.
                if (target.equals("me")){
                    tvMyBloodType.setText(textcontext);
                    MY = result;
                    result="a";
                    textcontext = "A型";
                }else if(target.equals("parent")){
                    tvParentBloodType.setText(textcontext);
                    PARENT = result;
                    result="a";
                    textcontext = "A型";
                }
                mBloodPopup.dismiss();
            }
        });
        // Tapping the popup's background dismisses it without confirming, so the pending choice is
        // not copied.
        mPopupBloodView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mBloodPopup.dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case com.briverex.patient.R.id.tv_blood_pop_a:
                    result="a";
                    textcontext="A型";
                break;
            case com.briverex.patient.R.id.tv_blood_pop_b:
                    result="b";
                    textcontext="B型";
                break;
            case com.briverex.patient.R.id.tv_blood_pop_ab:
                    result="ab";
                    textcontext="AB型";
                break;
            case com.briverex.patient.R.id.tv_blood_pop_o:
                    result="o";
                    textcontext="O型";
                break;
                default:
                    break;
        }
    }

}
