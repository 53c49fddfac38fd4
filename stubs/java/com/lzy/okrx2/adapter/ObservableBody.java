// Stand-in for okrx2 (com.lzy.okrx2): an RxJava 2 Observable that makes the request's call (OkHttp) when subscribed and emits the converted body.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {

    @Override
    public Observable<T> adapt(Request<T, ?> request) {
        return Observable.create(emitter -> {
            Response<T> response = request.executeConverted();
            if (response.getException() != null) {
                emitter.tryOnError(response.getException());
            } else {
                // A null body reaches the observer as a NullPointerException (RxJava allows no null items).
                emitter.onNext(response.body());
                emitter.onComplete();
            }
        });
    }
}
