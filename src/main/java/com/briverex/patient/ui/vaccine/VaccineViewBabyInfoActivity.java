/*
 * Loads one child's record using the "id" extra, shows it, lets the user pick their relationship
 * to the child from a wheel dialog and edit the child code, then saves or deletes the record
 * through the vaccine model. Save and delete both leave the screen only after their request
 * succeeds. Save returns to VaccinationInfoActivity and clears the activities above it, while
 * delete, the navigation button and back each finish with RESULT_OK. The gender, birth and address
 * rows get no click handler in this class, so they are display only.
 */
package com.briverex.patient.ui.vaccine;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briverex.patient.R;
import com.briverex.patient.api.CommonResponse;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.VaccineSingleBabyInfoBean;
import com.briverex.patient.module.VaccineModelIml;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.widget.CustomDatePicker;
import com.briverex.patient.widget.WheelView;
import com.briverex.patient.diqv.view.SelectAddressDialog;
import com.briverex.widget.other.DefinedCircleView;

import java.util.Arrays;

/**
 * @desc: 查看、修改或删除儿童信息
 */
public class VaccineViewBabyInfoActivity extends BaseActivity {
    /**
     * Used to tag the log line written each time the wheel selection changes.
     */
    private static final String TAG = VaccineViewBabyInfoActivity.class.getSimpleName();
    private DefinedCircleView mIvPhoto;
    private TextView mTvName;
    private RelativeLayout mRlGender;
    private TextView mTvGender;
    private RelativeLayout mRlBirth;
    private TextView mTvBirth;
    private RelativeLayout mRlHomeAddress;
    private TextView mTvHomeAddress;
    private RelativeLayout mRlRelationship;
    private TextView mTvRelationship;
    private EditText mEtChildNum;
    private TextView mTvIdCard;
    private String strChildId;
    private String mark;
    private RelativeLayout mRlDeleteBaby;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
    private static final String[] GENDERS = new String[]{"男", "女"};

    private String strChildNum;
    private String strCardId;
    private RelativeLayout mRlSaveBabyInfo;
    private TextView currentDate;
    private RelativeLayout selectDate;
    private String org_name;
    private String card_org_id;
    private CustomDatePicker customDatePicker;
    private SelectAddressDialog addressDialog;
    /**
     * Choices in wheel order; the wheel opens with index 3, "奶奶", preselected.
     */
    private static final String[] RELATIONSHIPS = new String[]{
            "爸爸", "妈妈", "爷爷",
            "奶奶", "外公", "外婆",
            "叔叔", "阿姨"};

    @Override
    public void initView() {
        // 设置标题
        tvTitle.setText("儿童信息");
        mIvPhoto = (DefinedCircleView) findViewById(R.id.iv_photo);
        mTvName = (TextView) findViewById(R.id.tv_truth_name);
        mRlGender = (RelativeLayout) findViewById(R.id.rl_gender);
        mTvGender = (TextView) findViewById(R.id.tv_gender_value);
        mRlBirth = (RelativeLayout) findViewById(R.id.rl_birth);
        mTvBirth = (TextView) findViewById(R.id.tv_birth_value);
        mRlHomeAddress = (RelativeLayout) findViewById(R.id.rl_home_address);
        mTvHomeAddress = (TextView) findViewById(R.id.tv_home_address_value);
        mRlRelationship = (RelativeLayout) findViewById(R.id.rl_relationship);
        mTvRelationship = (TextView) findViewById(R.id.tv_relationship_value);
        mEtChildNum = (EditText) findViewById(R.id.et_child_num);
        mTvIdCard = (TextView) findViewById(R.id.tv_id_card_value);
        mRlDeleteBaby = (RelativeLayout) findViewById(R.id.rl_delete_baby);
        mRlSaveBabyInfo = (RelativeLayout) findViewById(R.id.rl_save_baby_info);

        // Only the relationship, delete and save rows are made clickable here; this activity
        // handles their clicks in onClick.
        mRlRelationship.setOnClickListener(this);
        mRlDeleteBaby.setOnClickListener(this);
        mRlSaveBabyInfo.setOnClickListener(this);
    }

    @Override
    public void bindEvent() {
        mark = getIntent().getStringExtra("mark");
        strChildId = getIntent().getStringExtra("id");
        // Without an "id" extra no request is made and every field keeps its layout default.
        if (!TextUtils.isEmpty(strChildId)) {
            RequestChildInfoData();
        }
    }


    private void RequestChildInfoData() {
        VaccineModelIml.getInstance().getChildInfo(strChildId)
                .subscribe(new MyObserve<VaccineSingleBabyInfoBean>(this) {
                    @Override
                    protected void onSuccess(VaccineSingleBabyInfoBean babyInfoBean) {
                        mTvName.setText(babyInfoBean.getName());
                        // Sex code "1" shows 男 and "2" shows 女; any other code leaves the gender
                        // text as the layout set it.
                        if (babyInfoBean.getSexCode().equals("1")) {
                            mTvGender.setText("男");
                        } else if (babyInfoBean.getSexCode().equals("2")) {
                            mTvGender.setText("女");
                        }
                        mTvBirth.setText(babyInfoBean.getBirthday());
                        mTvHomeAddress.setText(babyInfoBean.getAddress());
                        // The relationship code string is shown unchanged, and the same text is
                        // sent back when saving.
                        mTvRelationship.setText(babyInfoBean.getRelationshipCode());
                        // An empty child code clears the field explicitly, which makes argsFilled
                        // refuse to save until one is typed.
                        if (!TextUtils.isEmpty(babyInfoBean.getChildCode())) {
                            mEtChildNum.setText(babyInfoBean.getChildCode());
                        } else {
                            mEtChildNum.setText("");
                        }
                        // An empty ID card number clears the field instead of keeping earlier
                        // text.
                        if (!TextUtils.isEmpty(babyInfoBean.getIdCardNumber())) {
                            mTvIdCard.setText(babyInfoBean.getIdCardNumber());
                        } else {
                            mTvIdCard.setText("");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Handles the navigation bar's left button: it returns the child id with RESULT_OK
            // before finishing.
            case R.id.relative_navbar_leftBtn:
                Intent mIntent = new Intent();
                mIntent.putExtra("personId", strChildId);
                Log.e("cyn---Id", String.valueOf(strChildId));
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            case R.id.rl_relationship:
                LayoutInflater inflater = LayoutInflater.from(this);
                View outerView = inflater.inflate(R.layout.wheel_view, null);
                final WheelView wv = outerView.findViewById(R.id.wheel_view_wv);
                wv.setOffset(2);
                wv.setItems(Arrays.asList(RELATIONSHIPS));
                wv.setSeletion(3);
                // This listener only logs. The chosen item is read from the wheel when the
                // dialog's confirm button is pressed, so closing the dialog any other way leaves
                // the relationship text unchanged.
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                    }
                });
                AlertDialog.Builder relationshipDialog = new AlertDialog.Builder(
                        this).setTitle("请选择与儿童的关系").setView(
                        outerView)
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        mTvRelationship.setText(wv.getSeletedItem());
                                    }
                                });
                relationshipDialog.show();
                break;
            case R.id.rl_delete_baby:
                showNormalDialog();
                break;
            case R.id.rl_save_baby_info:
                // argsFilled returns true only when both fields are filled, and nothing is sent
                // otherwise.
                if (argsFilled()) {
                    requestSaveChildInfo();
                }
                break;
        }
    }

    /**
     * 删除儿童提示
     */
    private void showNormalDialog() {
        // Deletion needs this second confirmation; "关闭" only cancels the dialog, and no request is
        // made.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setMessage("再次确认是否删除儿童信息?");
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDelectBaby();
            }
        });
        normalDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        normalDialog.show();
    }

    /**
     * 删除儿童
     */
    private void requestDelectBaby() {
        // On success the deleted child's id is still returned with RESULT_OK, so the caller can
        // tell which record went away.
        VaccineModelIml.getInstance().deleteChild(strChildId).subscribe(new MyObserve(this) {
            @Override
            protected void onSuccess(Object o) {
                Intent mIntent = new Intent();
                mIntent.putExtra("personId", strChildId);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }

    /**
     * 与儿童关系以及儿童编号是否填写提示
     */
    private boolean argsFilled() {
        // The relationship is checked before the child code, so at most one toast appears per save
        // attempt, naming the first missing field.
        if (StringTools.hasNull(mTvRelationship.getText().toString())) {
            showToast("请选择与儿童的关系");
            return false;
        }
        if (StringTools.hasNull(mEtChildNum.getText().toString())) {
            showToast("请填写儿童的信息");
            return false;
        }
        return true;
    }

    private void requestSaveChildInfo() {
        // Only the child id, the relationship text and the child code are sent; the other shown
        // fields are not part of the save. On success, VaccinationInfoActivity is started with
        // CLEAR_TOP and no extras, and this activity finishes.
        VaccineModelIml.getInstance()
                .saveChild(strChildId, mTvRelationship.getText().toString(),
                        mEtChildNum.getText().toString())
                .subscribe(new MyObserve<CommonResponse>(this) {
                    @Override
                    protected void onSuccess(CommonResponse response) {
                        startActivity(VaccinationInfoActivity.class, null,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty intent, unlike the navigation button, which
        // also adds "personId".
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vaccine_view_baby_info;
    }
}
