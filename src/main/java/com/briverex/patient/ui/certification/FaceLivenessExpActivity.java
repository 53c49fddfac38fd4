/*
 * Runs the face liveness check and then completes real-name verification with the card data passed
 * in by the launching intent. When liveness succeeds, the best image is decoded from Base64 into a
 * file on an io thread, that file is uploaded, and certification sends its path along with the
 * card data. On success the stored user is marked verified and saved, the finish screen opens, and
 * the card screen is closed. All subscriptions go into one CompositeDisposable that onDestroy
 * disposes, and the progress dialog is dismissed when certification completes or the screen is
 * destroyed.
 */
package com.briverex.patient.ui.certification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.baidu.idl.face.platform.utils.FileUtils;
import com.baidu.idl.util.FileUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.bean.UserInfo;
import com.briverex.patient.common.ActivityPageManager;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.module.AccountModelIml;
import com.briverex.patient.module.FTPModelIml;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人脸识别界面
 */


public class FaceLivenessExpActivity extends FaceLivenessActivity {
    //activity 销毁专用
    protected CompositeDisposable mCompositeDisposable;
    /**
     * Created in upload and dismissed in certification's onComplete or in onDestroy; it stays null
     * when no upload has started.
     */
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 应用上下文、License ID、assets 目录下的 License 文件名
        FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID",
                "idl-license.face-android");
        // 设置活体的功能
        setFaceConfig();
        // Created before super.onCreate, and upload and certification add their subscriptions to
        // it.
        mCompositeDisposable = new CompositeDisposable();
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置活体的功能
     */
    private void setFaceConfig() {
        // Edits the SDK's config object and writes it back with setFaceConfig at the end.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 模糊度阈值
        config.setBlurnessValue(0.5f);
        // 光照阈值
        config.setBrightnessValue(40f);

        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸 pitch、roll、yaw 角度阈值
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸大小
        config.setMinFaceSize(200);
        // 非人脸阈值
        config.setNotFaceValue(0.6f);
        // 人脸遮挡阈值设置
        config.setOcclusionValue(0.5f);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        // 解码线程数量设置
        config.setFaceDecodeNumberOfThreads(2);

        // 设置活体动作：眨眼、左右摇头
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        // Two actions, blink and head turn; with random turned off below, they run in list order.
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
        config.setLivenessTypeList(livenessList);

        // 设置活体动作是否随机
        config.setLivenessRandom(false);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Upload starts only on OK with mIsCompletion from the base class set. Timeouts show a
        // toast, and other statuses do nothing here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            upload(base64ImageMap.get("bestImage0"));
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            ToastUtils.show("人脸识别超时,请重试");
        }
    }

    private void upload(final String bestImage) {
        // Touches outside the dialog don't cancel it, so it stays up until certification completes
        // or onDestroy runs after an error closes the screen.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("图像处理中");
        dialog.show();
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // The timestamp in the name gives each attempt its own file in the app's external
                // pictures directory.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "face" + System.currentTimeMillis() + ".jpg");
                FileUtil.createFile(file);
                // 将 Base64 编码的人脸图片写入文件
                FileUtils.writeToFile(file, Base64Utils.decode(bestImage, Base64Utils.NO_WRAP));
                // One file is emitted, and onNext starts the upload on the main thread.
                emitter.onNext(file);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so that onDestroy disposes the file write if the screen closes
                        // first.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(File file) {

                        // The nested upload is subscribed inside onNext, and its disposable is
                        // tracked in the same container.
                        FTPModelIml.getInstance().<LinkedTreeMap<String, String>>uploadIdCard(file).subscribe(new MyObserve<LinkedTreeMap<String, String>>(null) {

                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            protected void onSuccess(LinkedTreeMap<String, String> value) {
                                // The path from the upload response becomes the face image url
                                // passed to certification.
                                certification(value.get("path"));
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(e.getMessage());
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void certification(String url) {
        // Sends the face path, then card front, back, number, area id, area name, name, date range
        // and address, all read from the extras set by saveIDCard.
        AccountModelIml.getInstance().certification(url, getIntent().getStringExtra("url"),
                getIntent().getStringExtra("idCardReverseSide"), getIntent().getStringExtra("idCardNumber"), getIntent().getStringExtra("area_number"), getIntent().getStringExtra("area")
                , getIntent().getStringExtra("name"), getIntent().getStringExtra("date"), getIntent().getStringExtra("domicile_address"))
                .subscribe(new MyObserve<LinkedTreeMap>(null) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    protected void onSuccess(LinkedTreeMap value) {
                        Log.i(">>>>>", "成功");
                        // Updates the stored user with the verified flag, the returned person_id,
                        // name, number and sex derived from the number. It is then saved back with
                        // the stored account and pwd values.
                        UserInfo userInfo = SharedPreferencesUtils.getInstance().getUser();
                        userInfo.setAutonym("1");
                        userInfo.setPerson_id((String) value.get("person_id"));
                        userInfo.setName(getIntent().getStringExtra("name"));
                        userInfo.setId_number(getIntent().getStringExtra("idCardNumber"));
                        userInfo.setSex(IDUtil.getSexFromIDNumber(getIntent().getStringExtra("idCardNumber")));
                        SharedPreferencesUtils.getInstance().saveUserInfo(userInfo, SharedPreferencesUtils.getInstance().getString("account"), SharedPreferencesUtils.getInstance().getString("pwd"));

                        Intent intent = new Intent();
                        intent.setClass(FaceLivenessExpActivity.this, CertificationFinishActivity.class);
                        startActivity(intent);
                        // The card screen is closed by class through the page manager and then
                        // this screen finishes, so only the finish screen remains from this flow.
                        ActivityPageManager.getInstance().finishActivity(CertificationIDCardActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError runs first, then the message is also shown as a toast and
                        // the screen closes.
                        super.onError(t);
                        Toast.makeText(FaceLivenessExpActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        // The dialog is dismissed here only when certification completes; after
                        // upload or certification errors it stays until onDestroy.
                        super.onComplete();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Disposes the file write, upload and certification subscriptions added above.
        mCompositeDisposable.dispose();

    }
}
