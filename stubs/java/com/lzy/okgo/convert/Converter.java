// Stand-in for OkGo (com.lzy.okgo): turns OkHttp's response into the value a request delivers.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
