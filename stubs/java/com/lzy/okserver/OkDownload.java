// Stand-in for okserver (com.lzy.okserver): starts file downloads; the transfer is made by OkHttp.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

public class OkDownload {

    /** A new task for the request; tag names it (this stand-in keeps no list of tasks). */
    public static DownloadTask request(String tag, Request<?, ?> request) {
        return new DownloadTask(request);
    }
}
