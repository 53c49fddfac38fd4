/*
 * Collects a member's name, ID number and region, checks them, and posts them to one of two
 * endpoints chosen by the "type" intent extra. A value of 0 posts to the ID-card endpoint with the
 * region and typeString. Any other value, including the -1 used when the extra is missing, posts
 * only name, ID and token to the child-binding endpoint. The ID can be typed or captured with the
 * OCR camera: onActivityResult sends the saved image to recIDCard, and a recognized card fills and
 * locks the name and ID fields. The region arrives from SelectAddressDialog through setAreaString,
 * and on success the "flag" extra picks the next screen.
 */
package com.briverex.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.diqv.view.SelectAddressDialog;
import com.briverex.patient.diqv.view.myinterface.SelectAddressInterface;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.FileUtils;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充用户信息
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener, SelectAddressInterface {

    private EditText mNameEt;
    private EditText mIDcardEd;
    private SelectAddressDialog addressDialog;

    private RelativeLayout mRlAddress;
    private Button mConmitBtn;

    private int idType;
    private ImageButton mIvBtn;
    private ImageButton mIvBtnBackgrod;
    /**
     * Links the camera launch to its result in onActivityResult. Results that carry other request
     * codes are ignored there.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private String absolutePath;
    private String tag;
    private TextView mAddressTv;
    /**
     * Replaced in initData by the "type" extra, which defaults to -1. request() treats 0 as the
     * ID-card path and every other value as the child-binding path.
     */
    private int type = 0;
    /**
     * Set only by setAreaString. Both org_id and org_name are sent with the type 0 request.
     */
    private String org_id;
    private String org_name;
    /**
     * Sent as the "type" parameter. It is "card" after a successful OCR read, and empty after an
     * OCR error or when nothing was scanned.
     */
    private String typeString = "";
    /**
     * Names the screen that opened this one, and selects where a successful type 0 submit goes.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
    }

    @Override
    public void initView() {
        mNameEt = (EditText) findViewById(R.id.et_name);
        mIDcardEd = (EditText) findViewById(R.id.ed_IDcard);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        mRlAddress.setOnClickListener(this);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mConmitBtn = (Button) findViewById(R.id.btn_conmit);
        mIvBtn = (ImageButton) findViewById(R.id.im_btn_photo);
        mIvBtnBackgrod = (ImageButton) findViewById(R.id.im_btn_backgrod);
        mConmitBtn.setOnClickListener(this);
        mIvBtn.setOnClickListener(this);

    }

    @Override
    public void initData() {

        flag = getIntent().getStringExtra("flag");
        tag = getIntent().getStringExtra("tag");
        type = getIntent().getIntExtra("type", -1);
        getTitleBarText().setText("添加成员");
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem: name, then ID present,
     * then ID valid, then region. The ID is trimmed and upper-cased before validation, so a
     * trailing lowercase x check character passes. The value posted later is only trimmed and
     * keeps its original case.
     */
    private boolean argsFilled() {
        boolean isEnable = false;
        if (StringTools.hasNull(mNameEt.getText().toString().trim())) {
            ToastUitl.show("请填写姓名", Toast.LENGTH_SHORT);
        } else if (StringTools.hasNull(mIDcardEd.getText().toString())) {
            ToastUitl.show("请填写身份证信息", Toast.LENGTH_SHORT);
        } else if (!IDUtil.IDCardValidate(mIDcardEd.getText().toString().trim().toUpperCase())) {
            ToastUitl.show("请填写正确的身份证号码", Toast.LENGTH_SHORT);
        } else if (StringTools.hasNull(mAddressTv.getText().toString())) {
            ToastUitl.show("请点击选择地区", Toast.LENGTH_SHORT);
        } else {
            isEnable = true;
        }
        return isEnable;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_conmit:
                if (argsFilled()) {
                    request();
                }
                break;
            case R.id.im_btn_photo://照相获取身份证
                idType = 0;
                scanFrontWithNativeQuality();
                break;
            case R.id.rl_address://选择地址
                // The dialog is built on the first tap, seeded with the stored address name, and
                // reused after that. Its choice comes back through setAreaString.
                if (addressDialog == null) {
                    String addressName = SharedPreferenceUtil.getString(this, "addressName");
                    addressDialog = new SelectAddressDialog(this, this, 3, null, addressName, "1");
                }
                addressDialog.showDialog();
                break;
            default:
                break;
        }
    }

    private void request() {
        // type is -1 when the extra was absent, which falls into the else branch.
        if (type == 0) {
            // Every parameter, including the token, is Base64-encoded before it is sent.
            PostRequest<String> request = OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.ID_CARD_BUILDER))
                    .isSpliceUrl(true)
                    .params("name", Base64.encode(mNameEt.getText().toString().trim()))
                    .params("idnum", Base64.encode(mIDcardEd.getText().toString().trim()))
                    .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                    .params("type", Base64.encode(typeString))
                    .params("org_name", Base64.encode(org_name))
                    .params("org", Base64.encode(org_id))
                    .tag(this);
            request.execute(new JsonCallback<String>(String.class, this) {
                @Override
                public void onSuccess(Response<String> response) {
                    String body = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        Intent intent = new Intent();
                        // Only "000000" navigates. Every other code, named or not, just shows the
                        // server's message.
                        switch (result) {
                            case "000000":
                                // A missing flag, or one that matches none of the three names,
                                // leaves the user on this screen after success.
                                if (!StringTools.hasNull(flag)) {
                                    if ("RegisterActivity".equals(flag)) {
                                        intent.putExtra("flag", "RegisterActivity");
                                        intent.putExtra("account", getIntent().getStringExtra("account"));
                                        startActivity(intent, ResultActivity.class);
                                    } else if ("MemberActivity".equals(flag)) {
                                        intent.putExtra("flag", "EditUserInfoActivity");
                                        startActivity(intent, ResultActivity.class);
                                    } else if ("SelSignedActivity".equals(flag)) {
                                        // finish() runs before the start, so this screen leaves
                                        // the back stack as SelSignedActivity opens with the
                                        // "person" flag and the forwarded tag.
                                        finish();
                                        intent.putExtra("flag", "person");
                                        intent.putExtra("tag", tag);
                                        startActivity(intent, SelSignedActivity.class);
                                    }
                                }
                                break;
                            case "050024":
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                                break;
                            case "050034":

                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                                break;
                            case "050042":

                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                                break;
                            default:
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                                break;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUitl.show("信息提交失败,请您稍后再试!", Toast.LENGTH_LONG);
                    }
                }
            });
        } else {
            // The child-binding request sends the name under "names", plus the ID and token. The
            // region and typeString are not sent.
            PostRequest<String> request = OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.BINDING_CHILD))
                    .isSpliceUrl(true)
                    .params("names", Base64.encode(mNameEt.getText().toString().trim()))
                    .params("idnum", Base64.encode(mIDcardEd.getText().toString().trim()))
                    .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                    .tag(this);
            request.execute(new JsonCallback<String>(String.class, this) {
                @Override
                public void onSuccess(Response<String> response) {
                    String body = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String result = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        Intent intent = new Intent();
                        if ("000000".equals(result)) {
                            finish();
                            intent.putExtra("flag", "child");
                            startActivity(intent, SelSignedActivity.class);
                        } else {
                            ToastUitl.show(msg, Toast.LENGTH_LONG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUitl.show("信息提交失败,请您稍后再试!", Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or from a cancelled camera, are ignored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String type = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // Reads the image from the same save file whose path was handed to the camera as
                // its output, not from the returned Intent.
                String filePath = FileUtils.getSaveFile(getApplicationContext()).getAbsolutePath();
                mIvBtnBackgrod.setImageURI(Uri.parse(filePath));
                // Only the front and back content types trigger recognition, and the photo button
                // asks only for the front.
                if (!TextUtils.isEmpty(type)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(type)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(type)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);

                    }
                }
            }
        }
    }


    /**
     * 识别本地身份证图片，并填入姓名和身份证号
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Builds the OCR request from the saved image. Quality 20 is the compression setting
        // passed to the SDK.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        mIvBtnBackgrod.setImageURI(Uri.fromFile(new File(filePath)));
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A result fills both fields and disables them, so the recognized values cannot be
                // edited. typeString then marks the data as coming from a card scan.
                if (result != null) {
                    mNameEt.setText(result.getName().getWords());
                    mIDcardEd.setText(result.getIdNumber().getWords());
                    mNameEt.setEnabled(false);
                    mIDcardEd.setEnabled(false);
                    typeString = "card";
                }
            }

            @Override
            public void onError(OCRError error) {
                // On failure the fields are unlocked for typing and typeString is cleared, so a
                // later submit goes out as manual input.
                ToastUitl.show(error.getMessage(), Toast.LENGTH_SHORT);
                mNameEt.setEnabled(true);
                mIDcardEd.setEnabled(true);
                typeString = "";
            }
        });
    }


    /**
     * 身份证正面扫描，不使用本地质量控制
     */
    private void scanFront() {
        // Unlike the native-quality version, this keeps the output path in absolutePath and does
        // not turn on local quality checks.
        Intent intent = new Intent(this, CameraActivity.class);
        absolutePath = FileUtils.getSaveFile(getApplication()).getAbsolutePath();
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, absolutePath);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    /**
     * 身份证正面扫描，使用本地质量控制
     */
    private void scanFrontWithNativeQuality() {
        Intent intent = new Intent(this, CameraActivity.class);
        // 设置图片文件的保存地址
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        // Turns on the SDK's on-device quality checks, which need the OCR license passed on the
        // next line.
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                true);
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN, OCR.getInstance(this).getLicense());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }

    @Override
    public void setAreaString(String area, String id, String selAreaTag) {
        // The label text set here is what argsFilled checks. The name and id go into the type 0
        // request.
        org_name = area;
        org_id = id;
        mAddressTv.setText(area);
    }
}
