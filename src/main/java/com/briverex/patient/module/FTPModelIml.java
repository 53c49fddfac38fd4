/*
 * Uploads files through one POST endpoint under the "user/" prefix. The public overloads wrap a
 * single file into a list, and every one of them passes moduleFlag "1" to the private upload. That
 * method sends the flag together with the files under the "files" field. The instance is a lazily
 * created shared singleton that holds only constant paths.
 */
package com.briverex.patient.module;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FTPModelIml {
    private static volatile FTPModelIml mInstance;

    private final String MODULE_NAME = "user/";

    private final String URL_FTP = MODULE_NAME + "fileUploadByFTP";


    public static FTPModelIml getInstance() {
        if (mInstance == null) {
            synchronized (FTPModelIml.class) {
                if (mInstance == null) {
                    mInstance = new FTPModelIml();
                }
            }
        }
        return mInstance;
    }

    public <T> Observable<T> uploadIdCard(File file) {
        return upload(file);
    }

    /**
     * Wraps the one file in a new one-element list, so a single-file upload and a list upload
     * produce the same request shape.
     */
    public <T> Observable<T> upload(File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        return upload(files, "1");

    }

    public <T> Observable<T> upload(List<File> files) {
        return upload(files, "1");
    }

    /**
     * moduleFlag is the only value that varies per call here; the endpoint and the "files" key
     * stay fixed.
     */
    private <T> Observable<T> upload(List<File> files, String moduleFlag) {
        HttpParams params = new HttpParams();
        params.put("moduleFlag", moduleFlag);
        // All files in the list are attached together under the one key "files", not under
        // separate names.
        params.putFileParams("files", files);
        Type type = new TypeToken<T>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_FTP, type, params);
    }
}
