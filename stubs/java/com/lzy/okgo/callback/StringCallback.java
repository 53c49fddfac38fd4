// Stand-in for OkGo (com.lzy.okgo): a callback whose body is the response text, read by OkHttp.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
