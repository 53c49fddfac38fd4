// Stand-in for OkGo (com.lzy.okgo): a HEAD request (params in the URL), made by OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

public class HeadRequest<T> extends Request<T, HeadRequest<T>> {
    public HeadRequest(String url) {
        super(url, HttpMethod.HEAD);
    }
}
