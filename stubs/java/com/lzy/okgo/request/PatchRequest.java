// Stand-in for OkGo (com.lzy.okgo): a PATCH request (params in a form or multipart body), made by OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.BodyRequest;

public class PatchRequest<T> extends BodyRequest<T, PatchRequest<T>> {
    public PatchRequest(String url) {
        super(url, HttpMethod.PATCH);
    }
}
