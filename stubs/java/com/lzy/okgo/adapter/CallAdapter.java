// Stand-in for OkGo (com.lzy.okgo): turns a request into another form of call (okrx2's ObservableBody gives an RxJava Observable).
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, R> {
    R adapt(Request<T, ?> request);
}
