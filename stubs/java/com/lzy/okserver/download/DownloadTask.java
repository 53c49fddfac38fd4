// Stand-in for okserver (com.lzy.okserver): downloads a request's body to folder/fileName via OkHttp on a background thread, reporting to the listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Streams the request's body to folder/fileName on an OkHttp dispatcher thread and posts start,
 * progress, finish or error to every listener on the main thread; unlike okserver's task, this
 * stub has no pause, remove or resume.
 */
public class DownloadTask {
    /** Progress is reported at most this often (and once at the end). */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Request<?, ?> request;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String folder;
    private String fileName;

    public DownloadTask(Request<?, ?> request) {
        this.request = request;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Keeps no task record: this stand-in does not resume downloads after a restart. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public void start() {
        post(Step.START, 0, -1, null);
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(this::download);
    }

    private void download() {
        long current = 0;
        long total = -1;
        try (okhttp3.Response response = request.execute()) {
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            total = body.contentLength();
            // Okserver takes a file name from the response when none is set; here a null folder or
            // fileName makes File throw, and the task reports onError.
            File dir = new File(folder);
            dir.mkdirs();
            File file = new File(dir, fileName);
            long lastReport = Long.MIN_VALUE / 2;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.nanoTime() / 1000000;
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        post(Step.PROGRESS, current, total, null);
                    }
                }
            }
            post(Step.PROGRESS, current, total, null);
            post(Step.FINISH, current, total, file);
        } catch (Throwable e) {
            e.printStackTrace();
            post(Step.ERROR, current, total, null);
        }
    }

    private enum Step { START, PROGRESS, FINISH, ERROR }

    private void post(Step step, long current, long total, File file) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        main.post(() -> {
            for (DownloadListener listener : listeners) {
                switch (step) {
                    case START: listener.onStart(progress); break;
                    case PROGRESS: listener.onProgress(progress); break;
                    case FINISH: listener.onFinish(file, progress); break;
                    default: listener.onError(progress); break;
                }
            }
        });
    }
}
