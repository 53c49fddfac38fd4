// Stand-in for OkGo (com.lzy.okgo): how far a download (okserver's DownloadTask, over OkHttp) has come.
package com.lzy.okgo.model;

public class Progress {
    /** Bytes written so far. */
    public long currentSize;
    /** Length of the whole file, -1 when the server does not say. */
    public long totalSize = -1;
}
