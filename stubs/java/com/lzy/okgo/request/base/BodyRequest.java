// Stand-in for OkGo (com.lzy.okgo): a request with a body; params go as an OkHttp form body, multipart with files, or into the URL with isSpliceUrl(true).
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.HttpMethod;

import java.io.File;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the body from the params, a form body without files and a multipart body with them; this
 * stub has no isMultipart, upString or upJson, which OkGo's BodyRequest offers.
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private boolean isSpliceUrl;

    protected BodyRequest(String url, HttpMethod method) {
        super(url, method);
    }

    /** With true, the (non-file) params go into the URL query rather than the body. */
    public R isSpliceUrl(boolean isSpliceUrl) {
        this.isSpliceUrl = isSpliceUrl;
        return (R) this;
    }

    /** Adds a file, which makes the body multipart. */
    public R params(String key, File file) {
        params.putFileParams(key, Collections.singletonList(file));
        return (R) this;
    }

    @Override
    protected boolean paramsInUrl() {
        return isSpliceUrl;
    }

    @Override
    protected RequestBody requestBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (!isSpliceUrl) {
                for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                    for (String value : entry.getValue()) {
                        if (value != null) {
                            form.add(entry.getKey(), value);
                        }
                    }
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!isSpliceUrl) {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    if (value != null) {
                        multipart.addFormDataPart(entry.getKey(), value);
                    }
                }
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }
}
