// Stand-in for OkGo (com.lzy.okgo): a GET request (params in the URL), made by OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, HttpMethod.GET);
    }
}
