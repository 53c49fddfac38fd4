/*
 * Asks the user whether to update the app, then downloads either a full APK or a patch through
 * OkDownload into the external "download" folder. While the download runs, an
 * AppUpdateProgressDialog shows the percentage. When it finishes, a full APK is installed
 * directly, or a patch is first applied to the installed APK on a background thread to build a new
 * APK. On failure, the update dialog reappears so the user can try again.
 */
package com.briverex.patient.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.briverex.patient.R;
import com.briverex.patient.bean.AppVersionBean;
import com.briverex.patient.utils.PatchUtils;
import com.briverex.patient.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 检测到更新之后，提示用户更新的Dialog
 */
public class UploadDialog extends AlertDialog implements View.OnClickListener {
    private View.OnClickListener yesOnClickListener;
    private View.OnClickListener noOnClickListener;

    /**
     * onCreate reads release_notes from this object, so the dialog needs the constructor that
     * supplies it.
     */
    private AppVersionBean appVersionInfo;
    private TextView updateInfo;

    public UploadDialog(Context context, AppVersionBean appVersionInfo) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        this.appVersionInfo = appVersionInfo;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // An update prompt built this way cannot be dismissed with back or by tapping outside;
        // only its own buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    public UploadDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    public UploadDialog(Context context, int theme) {
        super(context, theme);
    }


    protected UploadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, false, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_update_app);

        updateInfo = findViewById(R.id.tv_update);

        findViewById(R.id.tv_update_cancel).setOnClickListener(this);
        findViewById(R.id.textViewDownload).setOnClickListener(this);
        // Semicolons in the release notes become line breaks.
        updateInfo.setText(appVersionInfo.release_notes.replace(";", "\n"));
    }

    public boolean isDownloading() {
        // True only while a progress dialog has been created and is still showing, which is from
        // the download's start until it finishes or fails.
        return appUpdateProgressDialog != null && appUpdateProgressDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewDownload:
                downloadAPP();
                // falls through: the dialog is dismissed after starting the download
            case R.id.tv_update_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Created in the download's onStart callback, so it stays null until a download actually
     * begins.
     */
    private AppUpdateProgressDialog appUpdateProgressDialog;

    private void downloadAPP() {

        String downloadUrl = "";
        if (appVersionInfo != null) {
            // download_type "0" means a full APK. Any other type uses patch_url, but when that is
            // empty it falls back to the full APK and rewrites download_type to "0", so install
            // later takes the APK path.
            if ("0".equals(appVersionInfo.download_type)) {
                downloadUrl = appVersionInfo.download_url;
            } else {
                if (TextUtils.isEmpty(appVersionInfo.patch_url)) {
                    appVersionInfo.download_type = "0";
                    downloadUrl = appVersionInfo.download_url;
                } else {
                    downloadUrl = appVersionInfo.patch_url;
                }
            }
        }

        if (!TextUtils.isEmpty(downloadUrl)) {

            // The file name comes from the version; download_type "1" gives the .patch name and
            // any other type the .apk name.
            String filename = "wisdom" + appVersionInfo.version + " .apk";

            if ("1".equals(appVersionInfo.download_type)) {
                filename = "wisdom" + appVersionInfo.version + " .patch";
            }
            String filepath = getContext().getExternalFilesDir("download").getAbsolutePath();

            // The tag passed to request and to the listener is the file name, so downloads are
            // keyed by version.
            OkDownload.request(filename, OkGo.get(downloadUrl))
                    .folder(filepath)
                    .fileName(filename)
                    .save()
                    .register(new DownloadListener(filename) {
                        @Override
                        public void onStart(Progress progress) {
                            appUpdateProgressDialog = new AppUpdateProgressDialog(getContext());
                            appUpdateProgressDialog.show();
                        }


                        @Override
                        public void onProgress(Progress progress) {
                            int currentSize = (int) progress.currentSize;

                            int totalSize = (int) progress.totalSize;

                            // The sizes are cast to float before dividing, so the result is a
                            // fraction, then rounded to two places and scaled. For example, 512 of
                            // 1024 bytes gives 0.5, then 0.50, then 50.
                            BigDecimal decimal = new BigDecimal((float) currentSize / totalSize);
                            int percent = (int) (decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);

                            appUpdateProgressDialog.setProgress(percent);
                            appUpdateProgressDialog.show();
                        }

                        @Override
                        public void onError(Progress progress) {
                            // The update dialog was dismissed when the download began; showing it
                            // again lets the user retry or cancel.
                            UploadDialog.this.show();
                            appUpdateProgressDialog.dismiss();
                            ToastUtils.show("下载失败,请您稍后再试!");
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            // The update dialog is cancelled and the progress dialog is closed
                            // before installation starts.
                            UploadDialog.this.cancel();
                            appUpdateProgressDialog.dismiss();
                            install(file);
                        }

                        @Override
                        public void onRemove(Progress progress) {

                        }
                    }).start();
        }
    }

    private void install(File download) {
        // Uses download_type as possibly rewritten by downloadAPP, so a patch request that fell
        // back to the full APK installs it directly.
        if ("0".equals(appVersionInfo.download_type)) {
            installApk(download);
        } else {//patch
            patch2Apk(download);
        }
    }

    private void patch2Apk(File patchPath) {

        new AsyncTask<Void, Void, File>() {

            @Override
            protected File doInBackground(Void... params) {
                // The running app's own APK is the base that the patch is applied to, producing
                // wisdom.apk in the download folder.
                String apkPath = getContext().getApplicationInfo().sourceDir;
                File newPathFlie = new File(getContext().getExternalFilesDir("download"), "wisdom.apk");
                String newPath = newPathFlie.getAbsolutePath();
                if (!newPathFlie.exists()) {
                    try {
                        newPathFlie.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs off the main thread; the resulting file is installed in onPostExecute on
                // the main thread.
                PatchUtils.patch(apkPath, patchPath.getAbsolutePath(), newPath);
                return newPathFlie;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                installApk(file);
            }
        }.execute();
    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, the APK is shared as a content URI from the FileProvider authority
        // with a read-grant flag. Earlier versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(getContext(), "com.briverex.patient.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        getContext().startActivity(intent);
    }
}
