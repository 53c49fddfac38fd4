/*
 * Runs identity-card verification: each card side is photographed through the OCR camera screen,
 * recognized, then uploaded. Recognized text and the returned image paths are kept in fields until
 * the next step. A tap on an image opens the camera with a content type, onActivityResult reads
 * that type back and calls recIDCard, and its callback fills the text fields and calls upload,
 * which stores the server path and shows the image. saveIDCard requires a number, a back-side path
 * and a chosen area, saves the person, then passes everything to the liveness screen in intent
 * extras.
 */
package com.briverex.patient.ui.certification;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.google.gson.internal.LinkedTreeMap;
import com.mob.tools.utils.FileUtils;
import com.briverex.patient.R;
import com.briverex.patient.api.CommonResponse;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.config.Constants;
import com.briverex.patient.module.AccountModelIml;
import com.briverex.patient.module.FTPModelIml;
import com.briverex.patient.ui.my.ui.AreaChooseActivity;
import com.briverex.patient.utils.ToastUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * 身份证认证界面
 */
public class CertificationIDCardActivity extends BaseActivity {
    /**
     * One request code serves both card sides; the side is told apart by the content type the
     * camera returns, not by this code.
     */
    private static int SCANNER_REQUESTCODE = 200;

    @Override
    public void initView() {
        tvTitle.setText("实名认证");

        imageViewFront = (ImageView) findViewById(R.id.imageViewFront);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        mTextViewName = (TextView) findViewById(R.id.textViewName);
        mTextViewIDCardNumber = (TextView) findViewById(R.id.textViewIDCardNumber);
        textViewNext = (TextView) findViewById(R.id.textViewNext);

        // Labels start with only their prefix; recIDCard later sets the same prefix followed by
        // the recognized value.
        mTextViewName.setText("姓名：");
        mTextViewIDCardNumber.setText("身份证号：");

        mTextViewAddress = findViewById(R.id.text_dwell_context);
        // Clicks reach onClick, which opens the area chooser; its result fills this view and
        // org_id.
        mTextViewAddress.setOnClickListener(this);


        mTvFeedBack = findViewById(R.id.tvFeedBack);
    }

    @Override
    public void bindEvent() {
        imageViewFront.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // 身份证正面拍摄
                scanFrontWithNativeQuality(0);

            }
        });

        imageViewBack.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // The back scan is blocked until a front recognition has set both name and idnum,
                // which enforces the front-then-back order.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idnum)) {
                    ToastUtils.show("请您先扫描身份证正面");
                    return;
                }
                // Any non-zero side selects the back content type in scanFrontWithNativeQuality.
                scanFrontWithNativeQuality(1);
            }
        });

        textViewNext.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                saveIDCard();
            }
        });

        mTvFeedBack.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {

            }
        });

        findViewById(R.id.imgReturn).setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the area view routes clicks through this activity listener; the other views use the
        // wrappers set in bindEvent.
        if (v.getId() == R.id.text_dwell_context) {
            Intent intent = new Intent(this, AreaChooseActivity.class);
            startActivityForResult(intent, Constants.AREA_REQUESTCODE);
        }
    }


    private ImageView imageViewFront;
    private ImageView imageViewBack;
    private TextView mTextViewName;
    private TextView mTextViewIDCardNumber;
    private TextView mTextViewAddress;
    private TextView textViewNext;

    private TextView mTvFeedBack;

    /**
     * Area id from the chooser result, sent on as area_number; saveIDCard checks only the
     * displayed area text, not this value.
     */
    private String org_id;

    /**
     * 打开相机拍摄身份证，0 为正面，其他为国徽面。
     */
    private void scanFrontWithNativeQuality(int side) {
        Intent intent = new Intent(this, CameraActivity.class);
        // Both sides are written to the same pic.jpg under the app files directory, so each
        // capture overwrites the last; onActivityResult rebuilds this exact path to find the
        // image.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                getFilesDir().getAbsolutePath() +
                        File.separator + "pic.jpg");
        // Passes the OCR license to the camera screen; onDestroy releases the native camera
        // helper.
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN,
                OCR.getInstance(this).getLicense());
        // Side 0 gives the front content type, which onActivityResult maps back to
        // ID_CARD_SIDE_FRONT.
        if (side == 0) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        } else {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        }
        startActivityForResult(intent, SCANNER_REQUESTCODE);
    }

    //识别身份证
    private void recIDCard(String idCardSide, final File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        // The result reports which side was read: the front branch sets type "0" and the back
        // branch "1", and upload uses this to choose between front and reverse. Each early return
        // skips the upload.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                String type = "";
                if (result != null) {
                    if ("front".equals(result.getIdCardSide())) {
                        // Name, number and address must exist as fields before their words are
                        // read.
                        if (result.getName() == null || result.getIdNumber() == null || result.getAddress() == null) {
                            ToastUtils.show("身份证未识别到,请重新扫描");
                            return;
                        }
                        name = result.getName().getWords();
                        idnum = result.getIdNumber().getWords();
                        ethnic = result.getEthnic().getWords();
                        addressDetail = result.getAddress().getWords();

                        // A new front scan clears the back-side text and image path read earlier,
                        // so dates, authority and the back image only come from a back scan made
                        // after it.
                        beginDate = "";
                        endDate = "";
                        authority = "";
                        reverse = null;
                        // Fields can be present but empty, so the text itself is checked too; by
                        // this point the back-side values were already cleared above, so an
                        // incomplete front read still discards an earlier back scan.
                        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(idnum)) {
                            ToastUtils.show("身份证信息未识别完整，请重新扫描");
                            return;
                        } else {
                            mTextViewName.setText("姓名：" + name);
                            mTextViewIDCardNumber.setText("身份证号：" + idnum);
                            type = "0";
                        }
                    } else if ("back".equals(result.getIdCardSide())) {
                        // The back side needs sign date, expiry date and authority; the two dates
                        // are later joined into the date extra.
                        if (result.getSignDate() == null || result.getExpiryDate() == null || result.getIssueAuthority() == null) {
                            ToastUtils.show("身份证未识别到,请重新上扫描");
                            return;
                        }
                        beginDate = result.getSignDate().getWords();
                        endDate = result.getExpiryDate().getWords();
                        authority = result.getIssueAuthority().getWords();
                        type = "1";
                    }
                    // Reached for either side with type set by its branch, and the same local file
                    // is uploaded.
                    upload(file, type);
                } else {
                    ToastUtils.show("请重新扫描身份证");
                }
            }

            @Override
            public void onError(OCRError error) {
                // The toast is posted through runOnUiThread, so it shows on the main thread
                // whichever thread delivers the error.
                CertificationIDCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相机拍摄及地区选择的回调
        if (resultCode == Activity.RESULT_OK) {
            // Camera results need data because the side comes back as a content type extra; an
            // empty or unknown type is ignored.
            if (requestCode == SCANNER_REQUESTCODE && data != null) {
                final String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // Same path the camera was told to write, so this is the image just captured.
                File file = FileUtils.getFileByPath(getFilesDir().getAbsolutePath() +
                        File.separator + "pic.jpg");
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, file);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, file);
                    }
                }
            } else if (requestCode == Constants.AREA_REQUESTCODE) {
                // orgName becomes the address text that saveIDCard checks; orgId is kept for the
                // area_number extra.
                mTextViewAddress.setText(data.getStringExtra("orgName"));
                org_id = data.getStringExtra("orgId");
            }
        }
    }

    /**
     * Filled by recIDCard: a front scan sets name, idnum, ethnic and addressDetail, and a back
     * scan sets beginDate, endDate and authority.
     */
    private String name, idnum, ethnic, beginDate, endDate, authority, addressDetail;
    /**
     * Server paths set by upload, front for side 0 and reverse for the emblem side; a front scan
     * resets reverse to null.
     */
    private String reverse, front;

    /**
     * Three checks run in order (number, back image path, area text), and each shows a toast and
     * returns. After savePerson succeeds, the collected values go to the liveness screen under the
     * keys it reads back.
     */
    private void saveIDCard() {
        if (TextUtils.isEmpty(idnum)) {
            ToastUtils.show("请上传身份证照片");
            return;
        }

        if (StringUtils.isEmpty(reverse)) {
            ToastUtils.show("请上传身份证国徽面照片");
            return;
        }

        if (StringUtils.isEmpty(mTextViewAddress.getText().toString().trim())) {
            ToastUtils.show("请选择现居住地址");
            return;
        }

        AccountModelIml.getInstance().savePerson(name, idnum, ethnic, authority)
                .subscribe(new MyObserve<CommonResponse>(this) {
                    @Override
                    protected void onSuccess(CommonResponse value) {
                        Intent intent = new Intent(CertificationIDCardActivity.this, FaceLivenessExpActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("idCardNumber", idnum);
                        // Joined as beginDate-endDate; for example sign date 20200101 and expiry
                        // 20300101 give 20200101-20300101, and with no back scan after the latest
                        // front scan the value is just "-".
                        intent.putExtra("date", beginDate + "-" + endDate);
                        intent.putExtra("url", front);
                        intent.putExtra("idCardReverseSide", reverse);
                        intent.putExtra("area_number", org_id);
                        intent.putExtra("area", mTextViewAddress.getText().toString().trim());
                        intent.putExtra("domicile_address", addressDetail);
                        startActivity(intent);
                    }
                });
    }


    private void upload(File file, String type) {
        if (TextUtils.isEmpty(idnum)) {
            idnum = "";
        }
        FTPModelIml.getInstance().<LinkedTreeMap<String, String>>uploadIdCard(file)
                .subscribe(new MyObserve<LinkedTreeMap<String, String>>(this) {
                    @Override
                    protected void onSuccess(LinkedTreeMap<String, String> value) {
                        // Type "0" stores into front; anything else, including the back's "1",
                        // stores into reverse.
                        if ("0".equals(type)) {
                            front = value.get("path");
                            GlideApp.with(imageViewFront)
                                    .load(front)
                                    .into(imageViewFront);
                        } else {
                            reverse = value.get("path");
                            GlideApp.with(imageViewBack)
                                    .load(reverse)
                                    .into(imageViewBack);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_certification_idcard;
    }
}
