/*
 * Runs a two-step Chinese ID card capture: the user photographs the front, then the back, and each
 * photo is read by the Baidu OCR SDK and then uploaded to the server. Photo capture in the OCR
 * camera screen leads to onActivityResult, which starts recIDCard and shows the preview; a valid
 * OCR result leads to upLoad. All of these share the activity's fields: the OCR text fields, the
 * latest photo file and the side type "0" or "1". The confirm button returns the collected fields
 * to the caller, but only after both sides have produced their required OCR values.
 */
package com.briverex.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.FileUtils;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描身份证
 */
public class ScanningIDCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the OCR camera screen, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private ImageView mSfzzmIv;
    private TextView mScanningSfzzmTv;
    private ImageView mSfzfmIv;
    private TextView mScanningSfzfmTv;
    private LinearLayout mIdnumRl;
    private CardView mViewCard;
    private Button mConfrimBtn;
    private LinearLayout mButRl;
    /**
     * Latest captured photo; the same save file is reused for both sides, so each capture
     * overwrites the previous image on disk.
     */
    private File file;
    /**
     * Side of the latest capture, "0" for front and "1" for back; it is sent to the server and
     * selects which response key is read.
     */
    private String type;
    /**
     * Filled from the front-side OCR result and reset to "" when that result is incomplete, which
     * blocks the back scan and the confirm button.
     */
    private String idnum;
    private String name;
    private String sex;
    /**
     * Holds the issuing authority read from the back of the card, not the holder's address, which
     * goes to addressDetail.
     */
    private String addres;
    private String beginDate;
    private String endDate;
    private File files;
    /**
     * Server-returned values for the uploaded front and back images; each stays null until its
     * upload succeeds, and both are passed back to the caller as is.
     */
    private String front;
    private String reverse;
    /**
     * Local paths of the front and back photos, recorded when each photo is captured.
     */
    private String idcard_zm;
    private String idcard_fm;
    private String addressDetail;
    private Button mCancelBtn;
    private int idType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main7);
        initView();
    }

    @Override
    public void initView() {
        mSfzzmIv = (ImageView) findViewById(R.id.iv_sfzzm);
        mScanningSfzzmTv = (TextView) findViewById(R.id.tv_scanning_sfzzm);
        mScanningSfzzmTv.setOnClickListener(this);
        mSfzfmIv = (ImageView) findViewById(R.id.iv_sfzfm);
        mScanningSfzfmTv = (TextView) findViewById(R.id.tv_scanning_sfzfm);
        mScanningSfzfmTv.setOnClickListener(this);
        mIdnumRl = (LinearLayout) findViewById(R.id.rl_idnum);
        mViewCard = (CardView) findViewById(R.id.card_view);
        mConfrimBtn = (Button) findViewById(R.id.btn_confrim);
        mConfrimBtn.setOnClickListener(this);
        mButRl = (LinearLayout) findViewById(R.id.rl_but);
    }

    @Override
    public void initData() {
        getTitleBarText().setText("身份证上传");
    }

    /**
     * Opens the OCR camera screen with native quality control enabled, using the SDK license as
     * its token; idType 0 asks for the front side and any other value asks for the back.
     */
    private void scanFrontWithNativeQuality(int idType) {
        Intent intent = new Intent(ScanningIDCardActivity.this, CameraActivity.class);
        // The camera writes its photo to this path, and onActivityResult later reads it from the
        // same FileUtils.getSaveFile location.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                true);
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN,
                OCR.getInstance(this).getLicense());
        if (idType == 0) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        } else {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        }
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    /**
     * Sends the photo at filePath to OCR for the given side; the result comes back asynchronously,
     * so field updates and the upload happen later, in the listener.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);


        // A null result does nothing at all, so the user sees no message and the previous field
        // values stay in place.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if ("front".equals(idCardSide)) {
                        name = result.getName().getWords();
                        idnum = result.getIdNumber().getWords();
                        addressDetail = result.getAddress().getWords();
                        // Name, number and address must all be present before the front image is
                        // uploaded; otherwise the user is asked to rescan.
                        if (StringTools.hasNull(name)
                                || StringTools.hasNull(idnum)
                                || StringTools.hasNull(addressDetail)) {
                            ToastUitl.show("身份证扫描失败,请重新扫面!", Toast.LENGTH_SHORT);
                            // Clearing these makes both the back-scan link and the confirm button
                            // show the scan-front-first message again.
                            name = "";
                            idnum = "";
                        } else {
                            // Uses the file and type fields as they are when this callback runs,
                            // not as they were when recognition was requested.
                            upLoad(idnum, file, type);
                        }

                    } else if ("back".equals(idCardSide)) {
                        // The back side yields the sign date, the expiry date and the issuing
                        // authority; if any is missing, the fields keep their values and the
                        // confirm check rejects them.
                        beginDate = result.getSignDate().getWords();
                        endDate = result.getExpiryDate().getWords();
                        addres = result.getIssueAuthority().getWords();
                        if (StringTools.hasNull(beginDate)
                                || StringTools.hasNull(endDate)
                                || StringTools.hasNull(addres)) {
                            ToastUitl.show("身份证扫描失败,请重新扫面!", Toast.LENGTH_SHORT);
                        } else {
                            upLoad(idnum, file, type);
                        }

                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Any OCR error only shows a toast and leaves the earlier state unchanged.
                ToastUitl.show("扫描失败,请重新扫描!", Toast.LENGTH_SHORT);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 识别成功回调，二代身份证
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // The returned content type decides which side was captured; an empty type or an
            // unknown type leaves everything unchanged.
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                file = FileUtils.getSaveFile(getApplicationContext());
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        // Recognition is started first and is asynchronous; the preview bitmap,
                        // the stored path and type are set right after it is requested.
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, file.getAbsolutePath());
                        String img_path = file.getAbsolutePath();
                        Bitmap bmp = BitmapFactory.decodeFile(img_path);
                        mSfzzmIv.setImageBitmap(bmp);
                        idcard_zm = file.getAbsolutePath();
                        // Marks the pending upload as the front image, so a successful response is
                        // read from the "front" key.
                        type = "0";
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, file.getAbsolutePath());
                        String img_path = file.getAbsolutePath();
                        Bitmap bmp = BitmapFactory.decodeFile(img_path);
                        mSfzfmIv.setImageBitmap(bmp);
                        idcard_fm = file.getAbsolutePath();
                        type = "1";
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confrim:
                // Checks the front fields first, then the back fields, so with nothing scanned the
                // user is pointed to the front side.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idnum)) {
                    ToastUitl.show("请您先扫描身份证正面", Toast.LENGTH_SHORT);
                } else if (StringTools.hasNull(beginDate)
                        || StringTools.hasNull(endDate)
                        || StringTools.hasNull(addres)) {
                    ToastUitl.show("请您扫描身份证反面!", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("idnum", idnum);
                    intent.putExtra("addres", addres);
                    intent.putExtra("beginDate", beginDate);
                    intent.putExtra("endDate", endDate);
                    // These are the server values from upLoad and can be null if an upload failed
                    // or has not finished.
                    intent.putExtra("front", front);
                    intent.putExtra("reverse", reverse);
                    intent.putExtra("addressDetail", addressDetail);
                    // Result code 1, not RESULT_OK, tells the caller the data is ready; the extras
                    // carry the OCR text and the server image values.
                    setResult(1, intent);
                    finish();
                }
                break;
            case R.id.tv_scanning_sfzfm:
                // The back can be scanned only after a front scan has left a non-empty name and
                // number.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idnum)) {
                    scanFrontWithNativeQuality(1);
                } else {
                    ToastUitl.show("请您先扫描身份证正面", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_scanning_sfzzm:
                scanFrontWithNativeQuality(0);
                break;
        }
    }

    /**
     * Uploads the captured image as "myfiles", with the token, ID number and side type each
     * Base64-encoded; the request is tagged with this activity.
     */
    private void upLoad(String idnum, File file, String type) {
        // A null or empty number becomes "" before encoding, because the back-side upload also
        // passes the idnum field.
        if (TextUtils.isEmpty(idnum)) {
            idnum = "";
        }

        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SAVE_ID_CARD))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .params("myfiles", file)
                .params("idnum", Base64.encode(idnum))
                .params("type", Base64.encode(type))
                .execute(new JsonCallback<String>(String.class, this) {
                    // Expects a JSON body with "result" and "message"; only "000000" counts as
                    // success, and any other code shows the server's message.
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if ("000000".equals(result)) {
                                JSONObject date = jsonObject.getJSONObject("data");
                                // This is the method parameter captured at call time, not the type
                                // field, so a later capture cannot change which key is read.
                                if ("0".equals(type)) {
                                    front = date.getString("front");

                                } else {
                                    reverse = date.getString("reverse");
                                }

                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing key lands here and asks the user to
                            // upload again.
                            e.printStackTrace();
                            ToastUitl.show("图片上传失败,请重新上传", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
