/*
 * Shows one child's profile, fetched by the id in the intent, and lets the user edit only the
 * relationship and the child number. The relationship is chosen from a fixed list in a wheel
 * dialog; saving checks both fields, posts them, remembers the child id in shared preferences and
 * opens VaccinationInfoActivity. Deleting asks for confirmation, posts the delete and returns to
 * the caller with the child id. The title bar back button and a deleted child both return
 * RESULT_OK with the id under "personId", while the system back key returns RESULT_OK with no
 * extras.
 */
package com.briverex.patient.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.VaccineAddBabyInfoBean;
import com.briverex.patient.bean.VaccineSingleBabyInfoBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.diqv.view.SelectAddressDialog;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DefinedCircleView;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.widget.CustomDatePicker;
import com.briverex.patient.widget.WheelView;

import java.util.Arrays;

public class VaccineViewBabyInfoActivity extends BaseActivity {

    private static final String TAG = VaccineViewBabyInfoActivity.class.getSimpleName();
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
    private static final String[] GENDERS = new String[]{"男", "女"};
    private SelectAddressDialog addressDialog;
    private TextView currentDate;
    private CustomDatePicker customDatePicker;
    private RelativeLayout selectDate;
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
    private RelativeLayout mRlDeleteBaby;
    private RelativeLayout mRlSaveBabyInfo;
    /**
     * Labels offered in the relationship wheel; the chosen label text itself is what gets sent as
     * relationshipCode.
     */
    private static final String[] RELATIONSHIPS = new String[]{"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "叔叔", "阿姨"};
    /**
     * strChildId comes from the "id" extra and is used by every request and returned result.
     */
    private String card_org_id, org_name, strChildId, strCardId, strChildNum;
    private String mark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_view_baby_info);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("宝宝信息");
        mIvPhoto = findViewById(R.id.iv_photo);
        mTvName = findViewById(R.id.tv_truth_name);
        mRlGender = findViewById(R.id.rl_gender);
        mTvGender = findViewById(R.id.tv_gender_value);
        mRlBirth = findViewById(R.id.rl_birth);
        mTvBirth = findViewById(R.id.tv_birth_value);
        mRlHomeAddress = findViewById(R.id.rl_home_address);
        mTvHomeAddress = findViewById(R.id.tv_home_address_value);
        mRlRelationship = findViewById(R.id.rl_relationship);
        mTvRelationship = findViewById(R.id.tv_relationship_value);
        mEtChildNum = findViewById(R.id.et_child_num);
        mTvIdCard = findViewById(R.id.tv_id_card_value);
        mRlDeleteBaby = findViewById(R.id.rl_delete_baby);
        mRlSaveBabyInfo = findViewById(R.id.rl_save_baby_info);


        mRlRelationship.setOnClickListener(this);
        mRlDeleteBaby.setOnClickListener(this);
        mRlSaveBabyInfo.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getTitleBarText().setText("宝宝信息");
        Intent intent = getIntent();
        mark = intent.getStringExtra("mark");
        strChildId = intent.getStringExtra("id");
        // With no id in the intent nothing is fetched, and the fields keep their layout defaults.
        if (!TextUtils.isEmpty(strChildId)) {
            RequestChildInfoData();
        }

    }

    /**
     * Fetches the child record for strChildId and fills the view fields from it when the request
     * succeeds.
     */
    private void RequestChildInfoData() {
        PostRequest<VaccineSingleBabyInfoBean> request = OkGo.<VaccineSingleBabyInfoBean>post(IpManager.getInstance().getIp(HttpConstant.GET_CHILD_INFO))
                .isSpliceUrl(true);
        request.params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("id", Base64.encode(strChildId))
                .execute(new JsonCallback<VaccineSingleBabyInfoBean>(VaccineSingleBabyInfoBean.class, this) {
                    @Override
                    public void onSuccess(Response<VaccineSingleBabyInfoBean> response) {
                        VaccineSingleBabyInfoBean bean = response.body();
                        mTvName.setText(bean.getData().getName());
                        // Sex code "1" shows 男 and "2" shows 女; any other code leaves the gender
                        // text as it was.
                        if (bean.getData().getSexCode().equals("1"))
                            mTvGender.setText("男");
                        else if (bean.getData().getSexCode().equals("2"))
                            mTvGender.setText("女");
                        mTvBirth.setText(bean.getData().getBirthday());
                        mTvHomeAddress.setText(bean.getData().getAddress());
                        mTvRelationship.setText(bean.getData().getRelationshipCode());
                        // TextUtils.isEmpty treats null and "" alike, so a missing child code or
                        // id card number shows as empty text.
                        if (!TextUtils.isEmpty(bean.getData().getChildCode()))
                            mEtChildNum.setText(bean.getData().getChildCode());
                        else
                            mEtChildNum.setText("");
                        if (!TextUtils.isEmpty(bean.getData().getIdCardNumber()))
                            mTvIdCard.setText(bean.getData().getIdCardNumber());
                        else
                            mTvIdCard.setText("");
                    }
                });
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar back button returns the child id to the caller with RESULT_OK.
            case R.id.relative_navbar_leftBtn:
                Intent intent = new Intent();
                intent.putExtra("personId", strChildId);
                Log.e("dbg---Id",String.valueOf(strChildId));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rl_relationship:
                // A new wheel view is inflated on each tap, so the wheel never keeps a previous
                // choice between openings.
                View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wv = outerView.findViewById(R.id.wheel_view_wv);
                wv.setOffset(2);
                wv.setItems(Arrays.asList(RELATIONSHIPS));
                wv.setSeletion(3);
                // The listener only logs; the chosen item is read from the wheel only when the
                // confirm button is pressed.
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                    }
                });
                new AlertDialog.Builder(this)
                        .setTitle("请选择与宝宝的关系")
                        .setView(outerView)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Writes the chosen label into the field that argsFilled checks
                                // and requestSaveChildInfo sends.
                                mTvRelationship.setText(wv.getSeletedItem());
                            }
                        })
                        .show();
                break;
            case R.id.rl_delete_baby:
                showNormalDialog();
                break;
            case R.id.rl_save_baby_info:
                // argsFilled returns true only when both fields are filled, so the save runs on
                // true.
                if (argsFilled())
                    requestSaveChildInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Second confirmation before deleting: the positive button sends the delete request and the
     * negative one only closes the dialog.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setMessage("再次确认是否删除宝宝信息?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDelectBaby();
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Posts the delete for strChildId; on success returns the id to the caller with RESULT_OK and
     * closes this screen.
     */
    private void requestDelectBaby() {
        PostRequest<String> request = OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.DELETE_CHILD_INFO))
                .isSpliceUrl(true);
        request.params("id", Base64.encode(strChildId))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Intent intent = new Intent();
                        intent.putExtra("personId", strChildId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

    }

    /**
     * The relationship is checked before the child number, so at most one toast shows per save
     * attempt, naming the first missing field.
     */
    private boolean argsFilled() {
        boolean isEmpty = false;
        if (StringTools.hasNull(mTvRelationship.getText().toString()))
            ToastUitl.show("请选择与宝宝的关系", Toast.LENGTH_SHORT);
        else if (StringTools.hasNull(mEtChildNum.getText().toString()))
            ToastUitl.show("请填写宝宝的信息", Toast.LENGTH_SHORT);
        else
            isEmpty = true;
        return isEmpty;
    }

    /**
     * Sends the child id, the chosen relationship label and the entered child number, each
     * Base64-encoded, as the save request.
     */
    private void requestSaveChildInfo() {
        PostRequest<VaccineAddBabyInfoBean> request = OkGo.<VaccineAddBabyInfoBean>post(IpManager.getInstance().getIp(HttpConstant.SAVE_CHILD_INFO))
                .isSpliceUrl(true);
        request.params("id", Base64.encode(strChildId))
                .params("relationshipCode", Base64.encode(mTvRelationship.getText().toString()))
                .params("childCode", Base64.encode(mEtChildNum.getText().toString()))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<VaccineAddBabyInfoBean>(VaccineAddBabyInfoBean.class, this) {
                    @Override
                    public void onSuccess(Response<VaccineAddBabyInfoBean> response) {
                        // Stores the saved child id under "babyId" before opening
                        // VaccinationInfoActivity and closing this screen.
                        SharedPreferenceUtil.putString(VaccineViewBabyInfoActivity.this,"babyId",strChildId);
                        startActivity(VaccinationInfoActivity.class);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The system back key returns RESULT_OK with an intent that carries no child id, unlike
        // the title bar back button.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
