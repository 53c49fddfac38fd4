// Stand-in for OkGo (com.lzy.okgo): a call whose HTTP status is not 2xx (the answer came from OkHttp).
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
