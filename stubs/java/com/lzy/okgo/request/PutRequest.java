// Stand-in for OkGo (com.lzy.okgo): a PUT request (params in a form or multipart body), made by OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {
    public PutRequest(String url) {
        super(url, HttpMethod.PUT);
    }
}
