// Stand-in for OkGo (com.lzy.okgo): callback of a request made by OkHttp; convertResponse runs on the network thread, the rest on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Converter<T> {

    /** Before the call is made. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** The converted body (also an answer taken from the cache, in REQUEST_FAILED_READ_CACHE mode). */
    public abstract void onSuccess(Response<T> response);

    /** The call or the conversion failed; response.getException() says why. */
    public void onError(Response<T> response) {
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }
}
