// Stand-in for OkGo (com.lzy.okgo): a request builder; OkHttp makes the call (execute(callback) on OkHttp's dispatcher threads, callbacks on the main thread).
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {
    /** Last converted answer per cache key, kept for REQUEST_FAILED_READ_CACHE. */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    protected final HttpMethod method;
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode;
    private int retryCount;
    private Converter<T> converter;

    protected Request(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
        cacheMode = OkGo.getInstance().getCacheMode();
        retryCount = OkGo.getInstance().getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    /** Adds all of params' keys and files, each key replacing the values it had. */
    public R params(HttpParams params) {
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            this.params.urlParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            this.params.fileParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** The body this request sends; null for methods without a body (their params go into the URL). */
    protected RequestBody requestBody() {
        return null;
    }

    /** Whether the params are appended to the URL as a query. */
    protected boolean paramsInUrl() {
        return true;
    }

    private okhttp3.Request toOkHttpRequest() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (paramsInUrl()) {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    if (value != null) {
                        httpUrl.addQueryParameter(entry.getKey(), value);
                    }
                }
            }
        }
        return new okhttp3.Request.Builder()
                .url(httpUrl.build())
                .method(method.name(), requestBody())
                .tag(tag)
                .build();
    }

    /** Makes the call on this thread, repeating it up to retryCount times when it fails on the network. */
    public okhttp3.Response execute() throws IOException {
        okhttp3.Request request = toOkHttpRequest();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        for (int attempt = 0; ; attempt++) {
            try {
                return client.newCall(request).execute();
            } catch (IOException e) {
                if (attempt >= retryCount) {
                    throw e;
                }
            }
        }
    }

    /** Makes the call on this thread and converts the answer with the request's converter (see ObservableBody). */
    public Response<T> executeConverted() {
        return call(converter);
    }

    private Response<T> call(Converter<T> converter) {
        String key = cacheKey != null ? cacheKey : url;
        okhttp3.Response raw = null;
        try {
            raw = execute();
            if (!raw.isSuccessful()) {
                throw new HttpException("HTTP " + raw.code() + " " + raw.message());
            }
            T body = converter.convertResponse(raw);
            if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && body != null) {
                CACHE.put(key, body);
            }
            return Response.success(body, raw);
        } catch (Throwable e) {
            boolean networkFailure = e instanceof IOException || e instanceof HttpException;
            if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && networkFailure && CACHE.containsKey(key)) {
                return Response.success((T) CACHE.get(key), null);
            }
            return Response.error(e, raw);
        } finally {
            if (raw != null) {
                raw.close();
            }
        }
    }

    /**
     * Calls callback.onStart, makes the call on an OkHttp dispatcher thread, converts the answer there with
     * the callback, then calls onSuccess or onError and onFinish on the main thread.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable start = () -> {
            callback.onStart(this);
            OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
                final Response<T> response = call(callback);
                main.post(() -> {
                    if (response.getException() == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                    callback.onFinish();
                });
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }
}
