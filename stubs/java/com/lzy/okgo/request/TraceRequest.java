// Stand-in for OkGo (com.lzy.okgo): a TRACE request (params in the URL), made by OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

public class TraceRequest<T> extends Request<T, TraceRequest<T>> {
    public TraceRequest(String url) {
        super(url, HttpMethod.TRACE);
    }
}
