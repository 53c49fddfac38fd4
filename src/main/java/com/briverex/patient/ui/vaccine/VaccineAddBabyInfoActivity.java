/*
 * A form screen for registering a child. initView finds the fields and sends their clicks to
 * onClick, and bindEvent builds the date picker. onClick opens the matching chooser, or for save
 * runs argsFilled and then requestAddChild. Gender and area each keep a shown text and a code in
 * fields, and both codes are sent with the typed values. The area comes back through
 * onActivityResult, and a successful save closes the screen.
 */
package com.briverex.patient.ui.vaccine;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.VaccineAddBabyInfoBean;
import com.briverex.patient.module.VaccineModelIml;
import com.briverex.patient.ui.my.ui.AreaChooseActivity;
import com.briverex.patient.widget.CustomDatePicker;
import com.briverex.patient.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * @desc: 添加儿童信息. Saves a new child and returns RESULT_OK, so the caller reloads its list.
 */
public class VaccineAddBabyInfoActivity extends BaseActivity {
    /**
     * onActivityResult matches this code to recognise the area chooser's reply.
     */
    private static final int AREA_REQUEST_CODE = 3;
    /**
     * The array order sets the codes, because the dialog index plus one becomes sexCode.
     */
    private static final String[] GENDERS = new String[]{"男", "女"};
    /**
     * Same relationship choices as the child info screen; the chosen text is what gets saved.
     */
    private static final String[] RELATIONSHIPS = new String[]{
            "爸爸", "妈妈", "爷爷",
            "奶奶", "外公", "外婆",
            "叔叔", "阿姨"};

    private EditText mEtName;
    private TextView mTvGender;
    private TextView mTvBirth;
    private TextView mTvHomeAddress;
    private TextView mTvRelationship;
    private EditText mEtChildNum;
    private EditText mEtIdCard;
    /**
     * Empty until a gender is picked. argsFilled checks this code, not the gender TextView.
     */
    private String sexCode = "";
    /**
     * Stays empty unless an area is picked. The address is optional and is sent empty in that
     * case.
     */
    private String addressCode = "";
    /**
     * Created in bindEvent and used by clicks on the birth-date field.
     */
    private CustomDatePicker customDatePicker;

    @Override
    public void initView() {
        tvTitle.setText("添加儿童");
        mEtName = findViewById(R.id.et_baby_name);
        mTvGender = findViewById(R.id.tv_baby_gender);
        mTvBirth = findViewById(R.id.tv_baby_birth);
        mTvHomeAddress = findViewById(R.id.tv_baby_address);
        mTvRelationship = findViewById(R.id.tv_baby_relationship);
        mEtChildNum = findViewById(R.id.et_baby_child_num);
        mEtIdCard = findViewById(R.id.et_baby_id_card);

        // All five views share this activity's onClick, which switches on the view id.
        mTvGender.setOnClickListener(this);
        mTvBirth.setOnClickListener(this);
        mTvHomeAddress.setOnClickListener(this);
        mTvRelationship.setOnClickListener(this);
        findViewById(R.id.btn_baby_save).setOnClickListener(this);
    }

    @Override
    public void bindEvent() {
        // Today's date is the latest date the picker offers, and "2000-01-01 00:00" is the
        // earliest.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns a date and a time, and only the text before the first space
                // is kept, so "2015-06-01 00:00" becomes "2015-06-01".
                mTvBirth.setText(time.split(" ")[0]);
            }
        }, "2000-01-01 00:00", today);
        customDatePicker.showSpecificTime(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baby_gender:
                new AlertDialog.Builder(this).setTitle("请选择性别")
                        .setItems(GENDERS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sex code "1" is 男 and "2" is 女, as the child info screen reads it.
                                sexCode = String.valueOf(which + 1);
                                mTvGender.setText(GENDERS[which]);
                            }
                        }).show();
                break;
            case R.id.tv_baby_birth:
                String birth = mTvBirth.getText().toString();
                // An empty field opens the picker on today's date; otherwise it opens on the date
                // already chosen.
                customDatePicker.show(TextUtils.isEmpty(birth)
                        ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) : birth);
                break;
            case R.id.tv_baby_address:
                startActivityForResult(new Intent(this, AreaChooseActivity.class), AREA_REQUEST_CODE);
                break;
            case R.id.tv_baby_relationship:
                // A new wheel is inflated on every click, so it always starts at the first
                // relationship rather than at the last pick.
                View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wv = outerView.findViewById(R.id.wheel_view_wv);
                wv.setOffset(2);
                wv.setItems(Arrays.asList(RELATIONSHIPS));
                // Starts on RELATIONSHIPS[0].
                wv.setSeletion(0);
                new AlertDialog.Builder(this).setTitle("请选择与儿童的关系").setView(outerView)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button writes the choice, so dismissing the
                                // dialog keeps the earlier text.
                                mTvRelationship.setText(wv.getSeletedItem());
                            }
                        }).show();
                break;
            case R.id.btn_baby_save:
                // Nothing is sent until every required field passes.
                if (argsFilled()) {
                    requestAddChild();
                }
                break;
            default:
                // Ids not handled here fall through to BaseActivity's onClick.
                super.onClick(v);
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first gap with a toast. The ID card and
     * the address are not required. Name and child number are trimmed, so spaces alone count as
     * empty.
     */
    private boolean argsFilled() {
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            showToast("请填写儿童姓名");
            return false;
        }
        if (TextUtils.isEmpty(sexCode)) {
            showToast("请选择儿童性别");
            return false;
        }
        if (TextUtils.isEmpty(mTvBirth.getText().toString())) {
            showToast("请选择儿童出生日期");
            return false;
        }
        if (TextUtils.isEmpty(mTvRelationship.getText().toString())) {
            showToast("请选择与儿童的关系");
            return false;
        }
        if (TextUtils.isEmpty(mEtChildNum.getText().toString().trim())) {
            showToast("请填写儿童的信息");
            return false;
        }
        return true;
    }

    private void requestAddChild() {
        // Sends the trimmed name, child number and ID card, the shown birth date, relationship and
        // address texts, and both codes, in addChild's argument order. Only onSuccess is
        // overridden here, so after a failure the screen stays open.
        VaccineModelIml.getInstance()
                .addChild(mEtName.getText().toString().trim(), sexCode, mTvBirth.getText().toString(),
                        mTvRelationship.getText().toString(), mEtChildNum.getText().toString().trim(),
                        mEtIdCard.getText().toString().trim(), mTvHomeAddress.getText().toString(), addressCode)
                .subscribe(new MyObserve<VaccineAddBabyInfoBean>(this) {
                    @Override
                    protected void onSuccess(VaccineAddBabyInfoBean bean) {
                        // The empty Intent carries no data, so the caller learns only that a child
                        // was added.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a missing Intent leaves the previous address and code unchanged.
        if (requestCode == AREA_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The shown name and the saved code are updated together so that they stay paired.
            mTvHomeAddress.setText(data.getStringExtra("orgName"));
            addressCode = data.getStringExtra("orgId");
        }
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vaccine_add_baby;
    }
}
