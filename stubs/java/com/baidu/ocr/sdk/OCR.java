// Stand-in for Baidu OCR (a cloud service): ID cards are read on this machine by the tesseract program (Debian tesseract-ocr, tesseract-ocr-chi-sim); tokens are made locally; answers come on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class OCR {
    /** The recogniser program and its languages. */
    public static final String TESSERACT = "tesseract";
    public static final String LANGUAGES = "chi_sim+eng";
    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;
    private static final long RECOGNIZE_TIMEOUT_S = 120;

    private static OCR sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ocr-recognize");
        t.setDaemon(true);
        return t;
    });
    private volatile AccessToken accessToken;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    /** Makes the access token for this key pair (no token server: it is made here) and answers the listener. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            deliverError(listener, new OCRError("AK/SK 为空"));
            return;
        }
        final AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        accessToken = token;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onResult(token);
            }
        });
    }

    /** The licence for the camera's quality check: the current access token, or "" before one was had. */
    public String getLicense() {
        AccessToken token = accessToken;
        return token == null ? "" : token.getAccessToken();
    }

    /** Reads the ID card side in the picture on a background thread; the answer comes on the main thread. */
    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        AccessToken token = accessToken;
        if (token == null || token.hasExpired()) {
            deliverError(listener, new OCRError("请先初始化 AccessToken"));
            return;
        }
        final File image = params.getImageFile();
        final String side = params.getIdCardSide() == null ? IDCardParams.ID_CARD_SIDE_FRONT : params.getIdCardSide();
        worker.execute(() -> {
            if (image == null || !image.isFile() || image.length() == 0) {
                deliverError(listener, new OCRError("图片文件不存在"));
                return;
            }
            String text;
            try {
                text = runTesseract(image, params.isDetectDirection());
            } catch (IOException e) {
                deliverError(listener, new OCRError("识别程序运行失败: " + e.getMessage(), e));
                return;
            }
            final IDCardResult result = IDCardResult.fromText(side, text);
            if (result == null) {
                deliverError(listener, new OCRError("未识别到身份证信息"));
                return;
            }
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onResult(result);
                }
            });
        });
    }

    private static String runTesseract(File image, boolean detectDirection) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(TESSERACT);
        command.add(image.getAbsolutePath());
        command.add("stdout");
        command.add("-l");
        command.add(LANGUAGES);
        if (detectDirection) {
            // Page segmentation with orientation detection, so a turned picture is read too.
            command.add("--psm");
            command.add("1");
        }
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.environment().put("OMP_THREAD_LIMIT", "1");
        Process process = builder.start();
        try {
            process.getOutputStream().close();
            String out = readAll(process.getInputStream());
            String err = readAll(process.getErrorStream());
            if (!process.waitFor(RECOGNIZE_TIMEOUT_S, TimeUnit.SECONDS)) {
                throw new IOException("timed out");
            }
            if (process.exitValue() != 0) {
                throw new IOException("exit " + process.exitValue() + ": " + err.trim());
            }
            return out;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted", e);
        } finally {
            process.destroy();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private <T> void deliverError(final OnResultListener<T> listener, final OCRError error) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onError(error);
            }
        });
    }
}
