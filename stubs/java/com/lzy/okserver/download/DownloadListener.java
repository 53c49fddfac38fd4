// Stand-in for okserver (com.lzy.okserver): what a DownloadTask (an OkHttp download) reports, on the Android main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {
    public DownloadListener(Object tag) {
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    /** Called when a task is removed; this stand-in has no removal, so it is never called. */
    public abstract void onRemove(Progress progress);
}
