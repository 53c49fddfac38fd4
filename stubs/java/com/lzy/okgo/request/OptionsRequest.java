// Stand-in for OkGo (com.lzy.okgo): an OPTIONS request (params in a form or multipart body), made by OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.BodyRequest;

public class OptionsRequest<T> extends BodyRequest<T, OptionsRequest<T>> {
    public OptionsRequest(String url) {
        super(url, HttpMethod.OPTIONS);
    }
}
