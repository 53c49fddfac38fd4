// Stand-in for OkGo (com.lzy.okgo): cache modes for requests made by OkHttp; only REQUEST_FAILED_READ_CACHE keeps answers (in memory).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Plain network call (no HTTP cache is kept). */
    DEFAULT,
    /** Plain network call. */
    NO_CACHE,
    /** Network call; when it fails on the network, the last answer for the same cache key is used. */
    REQUEST_FAILED_READ_CACHE
}
