/*
 * Landscape drawing screen that captures a signature, stamps it with the current date and time,
 * saves it as a JPEG in the app cache directory and returns its path to the caller under the
 * "file" extra. The pad's signed and cleared callbacks switch the clear and confirm buttons on and
 * off. On confirm the drawing passes through addTextWatermark and then addJpgSignatureToGallery,
 * which writes the file via saveBitmapToJPG. If saving fails, the screen closes with no result.
 * The activity registers with ActivityPageManager in onCreate and unregisters in onDestroy.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverex.patient.R;
import com.briverex.patient.common.ActivityPageManager;
import com.briverex.patient.view.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignaturePadActivity extends Activity implements View.OnClickListener {

    private SignaturePad mSignaturePad;
    private TextView mTextViewClear;
    private TextView mTextViewSure;
    private TextView mTextViewCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is registered here and removed in onDestroy, so the manager holds it only
        // while it exists.
        ActivityPageManager.getInstance().addActivity(this);

        setContentView(onSetLayoutId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //横屏
        initView();
        bindEvent();
    }

    public void initView() {
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        mTextViewClear = (TextView) findViewById(R.id.btnClear);
        mTextViewSure = (TextView) findViewById(R.id.btnSure);
        mTextViewCancel = findViewById(R.id.btnCancel);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    protected void bindEvent() {
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                // Both buttons track the pad's state: they are enabled once a stroke completes and
                // disabled again when the pad reports it was cleared.
                mTextViewClear.setEnabled(true);
                mTextViewSure.setEnabled(true);
            }

            @Override
            public void onClear() {
                mTextViewSure.setEnabled(false);
                mTextViewClear.setEnabled(false);
            }
        });
        mTextViewClear.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
        mTextViewSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnClear:
                mSignaturePad.clear();
                break;
            case R.id.btnSure:
                Bitmap bitmap = mSignaturePad.getSignatureBitmap();

                Intent intent = new Intent();
                String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // The stamp is drawn 60 px tall in black, with its baseline 10 px above the bottom
                // edge and its start 600 px left of the right edge; on a 1600 x 800 pad that is x
                // = 1000, y = 790. Passing true recycles the pad's bitmap once the stamped copy
                // exists.
                Bitmap bitmapSignature = addTextWatermark(bitmap, stamp, 60, Color.BLACK, bitmap.getWidth() - 600, bitmap.getHeight() - 10, true);
                File file = addJpgSignatureToGallery(bitmapSignature);
                // Finishing without setResult leaves the caller with RESULT_CANCELED and null
                // data, which SignAgreementActivity ignores.
                if (file == null) {
                    finish();
                    break;
                }
                intent.putExtra("file", file.getAbsolutePath());


                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public interface SignatureResult {
        void signature(File file);
    }

    public File addJpgSignatureToGallery(Bitmap signature) {
        File result = null;
        try {
            // The millisecond timestamp gives each save its own name inside the cache directory.
            String photoName = String.format("Signature_%d.jpg", System.currentTimeMillis());
            result = new File(getCacheDir(), photoName);
            // result is assigned before writing. On IOException the trace is printed, the partial
            // file is removed and null is returned.
            saveBitmapToJPG(signature, result);

        } catch (IOException e) {
            e.printStackTrace();
            if (result != null) {
                result.delete();
            }
            result = null;
        }
        return result;
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG has no alpha channel, so the drawing is first copied onto an opaque white canvas;
        // this keeps the transparent areas of the pad white in the saved image.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        // The quality setting is 80 out of 100. The stream is closed before the result is checked,
        // and a false return becomes an IOException, so addJpgSignatureToGallery deletes the file
        // and returns null.
        boolean written = newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
        if (!written) {
            throw new IOException("JPEG compress failed");
        }
    }

    /**
     * 在bitmap上绘制文字水印
     *
     * @param srcBitmap 原图
     * @param text      水印文字
     * @param textSize  文字大小
     * @param textColor 文字颜色
     * @param x         绘制位置x
     * @param y         绘制位置y
     * @param recycle   是否回收原图
     * @return 带水印的新图
     */
    public Bitmap addTextWatermark(Bitmap srcBitmap, String text, int textSize, int textColor, float x, float y, boolean recycle) {
        // Drawing happens on a mutable copy with the source's config, so the original stays
        // unchanged until the optional recycle at the end; x is where the text starts and y is its
        // baseline.
        Bitmap bitmap = srcBitmap.copy(srcBitmap.getConfig(), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(textColor);

        paint.setTextSize(textSize);

        Rect rect = new Rect();

        paint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, x, y, paint);
        if (recycle && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        return bitmap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityPageManager.getInstance().removeActivity(this);
    }

    public int onSetLayoutId() {
        return R.layout.layout_signaturepad;
    }
}
