/*
 * Lets the user photograph both sides of an ID card with the Baidu OCR camera, recognizes the text
 * on each side, uploads each image, and hands the extracted fields back to the calling screen.
 * Tapping a scan label launches CameraActivity. onActivityResult then previews the photo, records
 * which side it was and passes it to recIDCard. A successful recognition fills the shared text
 * fields and calls upload, which stores the returned server path in front or reverse. The back can
 * only be scanned once the front has produced a name and ID number, and confirming requires both
 * sides to be recognized.
 */
package com.briverex.patient.ui.familymember;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.imagepicker.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.module.FTPModelIml;
import com.briverex.patient.utils.FileUtils;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUtils;

import java.io.File;

/**
 * @文件描述：扫描身份证界面
 */
public class ScanningIDCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mSfzzmIv;
    private TextView mScanningSfzzmTv;
    private ImageView mSfzfmIv;
    private TextView mScanningSfzfmTv;
    private LinearLayout mIdnumRl;
    private CardView mViewCard;
    private Button mConfrimBtn;
    // 拍照的requestCode
    private static final int REQUEST_CODE_CAMERA = 102;
    private LinearLayout mButRl;
    /**
     * Written by the recognition callback. A front scan sets the identity and address fields and
     * blanks the three back fields, and a back scan sets beginDate, endDate and authority.
     */
    private String name, idnum, ethnic, addressDetail, beginDate, endDate, authority,sex;
    /**
     * file points at the photo just taken and is re-read from FileUtils.getSaveFile on every
     * camera result.
     */
    private File file,files;
    /**
     * front and reverse hold server image paths set when an upload succeeds, while idcard_zm and
     * idcard_fm hold the local photo paths.
     */
    private String front,reverse,idcard_fm,idcard_zm;
    private int idType;
    /**
     * "0" for front and "1" for back. It is set in onActivityResult and read by the recognition
     * callback when it calls upload, which uses it to choose which preview and path field to
     * update.
     */
    private String type;



    @Override
    public int onSetLayoutId() {
        return com.briverex.patient.R.layout.activity_scan_idcard;
    }

    @Override
    public void initView() {
        head.setVisibility(View.GONE);
        findViewById(R.id.ll_content).setFitsSystemWindows(false);
        mSfzzmIv = findViewById(com.briverex.patient.R.id.iv_sfzzm);
        mScanningSfzzmTv =  findViewById(com.briverex.patient.R.id.tv_scanning_sfzzm);
        mScanningSfzzmTv.setOnClickListener(this);
        mSfzfmIv = findViewById(com.briverex.patient.R.id.iv_sfzfm);
        mScanningSfzfmTv =  findViewById(com.briverex.patient.R.id.tv_scanning_sfzfm);
        mScanningSfzfmTv.setOnClickListener(this);
        mIdnumRl =  findViewById(com.briverex.patient.R.id.rl_idnum);
        mViewCard = findViewById(com.briverex.patient.R.id.card_view);
        mConfrimBtn = findViewById(com.briverex.patient.R.id.btn_confrim);
        mConfrimBtn.setOnClickListener(this);
        mButRl = findViewById(com.briverex.patient.R.id.rl_but);
        findViewById(com.briverex.patient.R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void initData() {

    }


    /**
     * 启动百度OCR相机拍摄身份证，type为0拍正面，否则拍反面
     */
    private void scanFrontWithNativeQuality(int type) {
        // The camera writes to the same path that onActivityResult later reads through
        // FileUtils.getSaveFile, and it echoes contentType back so the result handler knows which
        // side was shot.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeToken",
                OCR.getInstance(this).getLicense());
        if (type == 0) {
            intent.putExtra("contentType",
                    "IDCardFront");
        } else {
            intent.putExtra("contentType",
                    "IDCardBack");
        }
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * idCardSide must be "front" or "back", the two values the listener compares against. Any
     * other value skips field extraction but still uploads the file.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result does nothing: no toast and no upload.
                if (result != null) {
                    if ("front".equals(idCardSide)) {
                        name = result.getName().getWords();
                        idnum = result.getIdNumber().getWords();

                        ethnic = result.getEthnic().getWords();
                        addressDetail = result.getAddress().getWords();
                        // Clearing the back fields on every new front scan makes the confirm check
                        // fail until the back is scanned again.
                        beginDate = "";
                        endDate = "";
                        authority = "";
                        // If a required front field is missing, name and idnum are reset so the
                        // back-scan and confirm buttons stay blocked, and the method returns
                        // before uploading.
                        if (StringTools.hasNull(name) || StringTools.hasNull(idnum) ||
                                StringTools.hasNull(addressDetail)) {
                            name = "";
                            idnum = "";
                            ToastUtils.show("身份证扫描失败,请重新扫描!");
                            return;
                        }

                    } else if ("back".equals(idCardSide)) {
                        beginDate = result.getSignDate().getWords();
                        endDate = result.getExpiryDate().getWords();
                        authority = result.getIssueAuthority().getWords();
                        // An incomplete back scan returns before uploading. The partial values
                        // stay in the fields, so confirm's hasNull check still rejects them.
                        if (StringTools.hasNull(beginDate) || StringTools.hasNull(endDate) || StringTools.hasNull(authority)) {
                            ToastUtils.show("身份证扫描失败,请重新扫面!");
                            return;
                        }
                    }

                    // This upload is reached only when recognition succeeded and every required
                    // field for that side was present.
                    upload(file, type);
                }
            }


            @Override
            public void onError(OCRError error) {
                // The error toast is posted through runOnUiThread, while the success path shows
                // its toasts directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }


    //获取百度AI 成功之后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera sessions and results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            if (data != null) {
                String type = data.getStringExtra("contentType");
                file = FileUtils.getSaveFile(getApplicationContext());
                if (!TextUtils.isEmpty(type)) {
                    if ("IDCardFront".equals(type)) {
                        // Recognition is started before the preview is decoded. Its results arrive
                        // later in the listener, after type has been set below.
                        recIDCard("front", file.getAbsolutePath());
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());//根据绝对路径转bitmap
                        mSfzzmIv.setImageBitmap(bitmap);
                        idcard_zm =file.getAbsolutePath();
                        // this.type is the field read by the recognition callback, distinct from
                        // the local contentType string named type.
                        this.type = "0";
                    } else if ("IDCardBack".equals(type)) {
                        recIDCard("back", file.getAbsolutePath());
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());//根据绝对路径转bitmap
                        mSfzfmIv.setImageBitmap(bitmap);
                        idcard_fm = file.getAbsolutePath();
                        this.type = "1";
                    }
                }
            }
        }

    }


    @Override
    public void bindEvent() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.briverex.patient.R.id.tv_scanning_sfzzm:
                scanFrontWithNativeQuality(0);
                break;
            case com.briverex.patient.R.id.tv_scanning_sfzfm:
                // The back side is offered only after a front scan has left both name and idnum
                // non-empty.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idnum)) {
                    scanFrontWithNativeQuality(1);
                } else {
                    ToastUtils.show("请您先扫描身份证正面");
                    return;
                }
                break;
            case com.briverex.patient.R.id.btn_confrim:
                // Confirm first requires a recognized front, then a recognized back, and shows a
                // different prompt for each.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idnum)) {
                    ToastUtils.show("请您先扫描身份证正面");
                    return;
                }
                if (StringTools.hasNull(beginDate) || StringTools.hasNull(endDate) || StringTools.hasNull(authority)) {
                    ToastUtils.show("请您扫描身份证反面!");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("idnum", idnum);
                intent.putExtra("ethnic", ethnic);
                intent.putExtra("authority", authority);
                intent.putExtra("beginDate", beginDate);
                intent.putExtra("endDate", endDate);
                // front and reverse are still null here if the matching upload has not succeeded
                // yet.
                intent.putExtra("front",front);
                intent.putExtra("reverse",reverse);
                intent.putExtra("addressDetail", addressDetail);
                // The result code is the literal 1, not RESULT_OK, so the caller must test for 1.
                setResult(1, intent);
                finish();
                break;
        }
    }


    /**
     * FTP上传身份证图片
     *
     * @param file
     */

    private void upload(File file, final String type) {
        if (TextUtils.isEmpty(idnum)) {
            idnum = "";
        }
        FTPModelIml.getInstance()
                .<LinkedTreeMap<String, String>>uploadIdCard(file)
                .subscribe(new MyObserve<LinkedTreeMap<String, String>>(this) {
                    @Override
                    protected void onSuccess(LinkedTreeMap<String, String> imgPathBean) {
                        // A successful upload replaces the local bitmap preview with the server
                        // image loaded by Glide, and the returned "path" is kept for the confirm
                        // result.
                        if ("0".equals(type)) {
                            front = imgPathBean.get("path");
                            GlideApp.with(mSfzzmIv).load(front).into(mSfzzmIv);
                        } else {
                            reverse = imgPathBean.get("path");
                            GlideApp.with(mSfzfmIv).load(reverse).into(mSfzfmIv);
                        }
                    }

                });
    }


}
