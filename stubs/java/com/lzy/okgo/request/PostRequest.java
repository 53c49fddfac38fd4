// Stand-in for OkGo (com.lzy.okgo): a POST request (params in a form or multipart body), made by OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url, HttpMethod.POST);
    }
}
