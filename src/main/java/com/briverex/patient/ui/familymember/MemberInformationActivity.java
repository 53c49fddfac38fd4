/*
 * Lets the user add a new family member or edit one passed in as the "bean" extra, then sends the
 * form to the server. In edit mode the ID number, name and relationship are filled in and locked
 * and delete is offered; in add mode the ID-card scanner is offered. The scanner and area-chooser
 * screens return data through onActivityResult, which fills the fields and keeps the card data
 * that submit() later sends. Typing an 18-character ID fills gender and birth date, and a valid
 * adult ID with no scanned card forces a scan first. Save and delete both finish with RESULT_OK on
 * success.
 */
package com.briverex.patient.ui.familymember;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.MemberBean;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.config.Constants;
import com.briverex.patient.ui.my.ui.AreaChooseActivity;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.EmojiFilter;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUtils;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

public class MemberInformationActivity extends BaseActivity {

    private EditText mTvMemberName;
    private EditText mEdIDcard;
    private TextView mTvGender;
    private TextView mTvBirthDate;
    private TextView mTvRelation;
    private TextView mTvAddress;
    private TextView mTvDelete;
    /**
     * Labels offered by chooseRelationShip; the chosen index plus one becomes relationship.
     */
    private String[] relationShips = new String[]{"夫妻", "儿子", "女儿", "孙子女或外孙子女", "父母", "祖父母或外祖父母", "兄弟姐妹", "其他"};

    /**
     * -1 means none chosen. Edit mode parses it from the bean; a value of 0 locks the relationship
     * row and hides delete.
     */
    private int relationship = -1;

    private String addressOrgId;
    private String domicileOrgId;
    /**
     * Set to 2 before opening the area chooser; only a value other than 1 lets the chooser's
     * result be applied.
     */
    private int addressType;
    private ImageView ivScan;
    private MemberBean memberBean;
    /**
     * This field and the five after it stay null until an ID-card scan returns; submit() sends
     * them as they are.
     */
    private String beginDate;
    private String endDate;
    private String authority;
    private String ethnic;
    private String front;
    private String reverse;
    private EditText mEtDomicile;
    private String addressDetail;

    private OnClickListenerWrapper onClickListenerWrapper = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.textViewSave:
                    submit();
                    break;
                case R.id.tv_delete:
                    DialogTool tool = new DialogTool(MemberInformationActivity.this);
                    tool.setListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Index 0 runs delete() and then falls through to the break, so it
                                // and index 1 both cancel the dialog; any other index returns and
                                // leaves it open.
                                case 0:
                                    delete();
                                case 1:
                                    break;
                                default:
                                    return;
                            }
                            dialog.cancel();
                        }
                    });
                    tool.showTwoButton(-1, R.string.delete_id, R.string.confirm, R.string.cancel);

                    break;
            }
        }
    };

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_add_member_new;
    }

    @Override
    public void initView() {
        tvTitle.setText("家庭成员信息");
        mTvMemberName = (EditText) findViewById(R.id.et_name);
        mEdIDcard = (EditText) findViewById(R.id.et_IDcard);
        mEtDomicile = (EditText) findViewById(R.id.et_domicile);
        mTvGender = (TextView) findViewById(R.id.tv_member_gender);
        mTvBirthDate = (TextView) findViewById(R.id.tv_birth_date);
        mTvRelation = (TextView) findViewById(R.id.tv_relation);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        findViewById(R.id.textViewSave).setOnClickListener(onClickListenerWrapper);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mTvDelete.setOnClickListener(onClickListenerWrapper);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        ivScan.setOnClickListener(this);
        // A non-null bean switches the form into edit mode.
        memberBean = (MemberBean) getIntent().getSerializableExtra("bean");
        if (memberBean != null) {
            // These fields are filled before the ID watcher is added further down, so the
            // prefilled ID does not trigger it.
            mEdIDcard.setText(memberBean.getId_number());
            mEdIDcard.setEnabled(false);
            mEtDomicile.setText(memberBean.getDomicile_address());
            mTvGender.setText(memberBean.getSex());
            mTvBirthDate.setText(memberBean.getBirthdate());
            mTvMemberName.setText(memberBean.getName());
            mTvMemberName.setEnabled(false);
            mTvRelation.setText(memberBean.getRelationshipName());
            mTvRelation.setEnabled(false);
            mTvAddress.setText(memberBean.getOrg_name());
            tvDelete.setVisibility(View.VISIBLE);
            addressOrgId = memberBean.getOrg_id();
            if (!StringUtils.isEmpty(memberBean.getRelationship())) {
                relationship = Integer.valueOf(memberBean.getRelationship());
            }
            ivScan.setVisibility(View.GONE);

        } else {

            ivScan.setVisibility(View.VISIBLE);

            tvDelete.setVisibility(View.INVISIBLE);

        }
        ((View) ivScan.getParent()).setVisibility(ivScan.getVisibility());


        findViewById(R.id.iv_add_return).setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        // For a new member relationship is still -1, so the row stays clickable; only a value of 0
        // leaves it unbound and hides delete.
        if (relationship != 0) {
            findViewById(R.id.rl_relation).setOnClickListener(this);
        } else {
            mTvDelete.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_domicile_detail).setOnClickListener(this);

        mEdIDcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String idCard = s.toString();
                if (TextUtils.isEmpty(idCard)) {
                    return;
                }
                // Only a full 18-character ID is checked; any other length clears the gender text
                // but leaves the birth date.
                if (idCard.length() == 18) {
                    if (IDUtil.IDCardValidate(idCard)) {
                        mTvGender.setText(IDUtil.getSexFromIDNumber(idCard));
                        mTvBirthDate.setText(IDUtil.getBirthday(idCard));
                        // adults without a scanned ID card are asked to scan it
                        if (IDUtil.getPersonAgeFromIdCard(idCard) >= 18 && TextUtils.isEmpty(front)) {
                            DialogTool dialogTool = new DialogTool(MemberInformationActivity.this);
                            dialogTool.setListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialogTool.cancelDialog();
                                    // Clearing the ID before scanning makes the watcher exit at
                                    // its empty check instead of prompting again.
                                    mEdIDcard.setText("");
                                    startActivityForResult(new Intent(MemberInformationActivity.this, ScanningIDCardActivity.class), 0);
                                }
                            });
                            dialogTool.showOneButton(R.string.dialog_title, R.string.scaning_title, R.string.confirm);

                        }
                    } else {
                        ToastUtils.show("您输入的身份证号码无效,请重新输入");
                    }
                } else {
                    mTvGender.setText("");
                }
            }
        });

    }

    @Override
    public void bindEvent() {
        // Emoji filtering applies only to the name and domicile fields.
        mTvMemberName.setFilters(new InputFilter[]{new EmojiFilter()});
        mEtDomicile.setFilters(new InputFilter[]{new EmojiFilter()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_relation:
                chooseRelationShip();
                break;
            case R.id.iv_add_return:
                finish();
                break;
            case R.id.iv_scan:
                startActivityForResult(new Intent(MemberInformationActivity.this, ScanningIDCardActivity.class), 0);
                break;
            case R.id.rl_address:
                // Value 2 makes selectAddres pass true for "ShaanXi" and lets the chosen area be
                // applied on return.
                addressType = 2;
                selectAddres();
                break;
        }
    }

    private void chooseRelationShip() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setItems(relationShips, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog index starts at 0 while relationship starts at 1; for example the
                // last entry, index 7, gives 8, which submit() sends as 9.
                relationship = which + 1;
                mTvRelation.setText(relationShips[which]);
                dialog.dismiss();
            }
        });
        alertBuilder.create().show();
    }

    /**
     * Only called from the delete dialog. It needs memberBean to be non-null, since it sends that
     * bean's user_person_id.
     */
    private void delete() {
        showLoadingDialog();
        Type type = new TypeToken<Void>() {
        }.getType();
        HttpParams params = new HttpParams();
        params.put("user_person_id", memberBean.getUser_person_id());
        ApiWrapper.<Void>request(HttpMethod.POST, "person/deletePersonToUser", type, params)
                .subscribe(new MyObserve<Void>(this) {
                    @Override
                    protected void onSuccess(Void aVoid) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void selectAddres() {
        Bundle bundle = new Bundle();
        // Any addressType other than 1 requests true for "ShaanXi".
        if (1 == addressType) {
            bundle.putBoolean("ShaanXi", false);
        } else {
            bundle.putBoolean("ShaanXi", true);
        }
        startActivityForResult(AreaChooseActivity.class, bundle, Constants.AREA_REQUESTCODE);
    }


    private void submit() {
        if (isInputValid()) {
            showLoadingDialog();
            Type type = new TypeToken<Void>() {
            }.getType();
            HttpParams params = new HttpParams();
            // user_person_id is sent only when editing, which also selects the update URL below.
            if (memberBean != null)
                params.put("user_person_id", memberBean.getUser_person_id());
            params.put("name", mTvMemberName.getText().toString());
            params.put("id_number", mEdIDcard.getText().toString());
            params.put("nationality", ethnic);
            params.put("id_card_domicile", authority);
            // Sent as an empty string when there is no end date; otherwise begin and end are
            // joined with "-", so "A" and "B" give "A-B".
            params.put("validity_date", StringUtils.isEmpty(endDate) ? "" : beginDate + "-" + endDate);
            // The value 8, the last label in relationShips, is sent as 9; every other value is
            // sent unchanged.
            if (8 == relationship) {
                params.put("relationship", 9);
            } else {
                params.put("relationship", relationship);

            }
            params.put("org_id", addressOrgId);
            params.put("org_name", mTvAddress.getText().toString());
            // present_address is always sent empty; the selected area goes as org_id and org_name
            // instead.
            params.put("present_address", "");
            params.put("domicile_address", mEtDomicile.getText().toString());
            params.put("id_card_front_url", front);
            params.put("id_card_reverse_url", reverse);
            String url;
            if (memberBean != null) {
                url = "person/updatePerson";
            } else {
                url = "person/addPersonToUser";
            }
            ApiWrapper.<Void>request(HttpMethod.POST, url, type, params)
                    .subscribe(new MyObserve<Void>(this) {
                        @Override
                        protected void onSuccess(Void aVoid) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        }
    }

    /**
     * Checks run in this order and stop at the first failure, which shows one toast; the ID must
     * pass IDUtil.IDCardValidate before the name, address, area and relationship are checked.
     */
    private Boolean isInputValid() {

        if (StringTools.hasNull(mEdIDcard.getText().toString())) {
            ToastUtils.show("请先完善身份证信息");
            return false;
        }
        if (!IDUtil.IDCardValidate(mEdIDcard.getText().toString())) {
            ToastUtils.show("请填写正确的身份证号码");
            return false;
        }
        if (TextUtils.isEmpty(mTvMemberName.getText().toString())) {
            ToastUtils.show("请填写姓名");
            return false;
        }
        if (StringTools.hasNull(mEtDomicile.getText().toString())) {
            ToastUtils.show("请先完善详细地址信息");
            return false;
        }
        if (StringTools.hasNull(mTvAddress.getText().toString())) {
            ToastUtils.show("请先选择现居地区");
            return false;
        }
        if (StringTools.hasNull(mTvRelation.getText().toString())) {
            ToastUtils.show("请先选择和您的关系");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner's success is result code 1, not RESULT_OK; a missing intent is ignored.
        if (requestCode == 0 && resultCode == 1) {
            if (data != null) {
                String name = data.getStringExtra("name");
                String idnum = data.getStringExtra("idnum");
                beginDate = data.getStringExtra("beginDate");
                endDate = data.getStringExtra("endDate");
                authority = data.getStringExtra("authority");
                ethnic = data.getStringExtra("ethnic");
                // front is stored before the ID text is set, so when the scan supplies a non-empty
                // front, the watcher does not ask for another scan.
                front = data.getStringExtra("front");
                reverse = data.getStringExtra("reverse");
                addressDetail = data.getStringExtra("addressDetail");
                // Birth date and gender are worked out from the scanned ID number, not taken from
                // separate scan results.
                mTvBirthDate.setText(IDUtil.getBirthday(idnum));
                mTvGender.setText(IDUtil.getSexFromIDNumber(idnum));
                mEdIDcard.setText(idnum);
                mTvMemberName.setText(name);
                mEtDomicile.setText(addressDetail);
            }
        } else if (RESULT_OK == resultCode && requestCode == Constants.AREA_REQUESTCODE && 1 != addressType) {
            mTvAddress.setText(data.getStringExtra("orgName"));
            addressOrgId = data.getStringExtra("orgId");
        }
    }

    private void savePersonInfo() {
    }
}
