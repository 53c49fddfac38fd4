// Stand-in for OkGo (com.lzy.okgo): the HTTP methods a request can use, handed on to OkHttp by name.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE
}
