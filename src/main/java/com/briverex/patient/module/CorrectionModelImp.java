/*
 * Builds the two error-correction requests: a submission carrying the person's old ID number,
 * name, committee and two phone fields, and a list fetch keyed by token. Callers obtain a lazily
 * created shared instance through getInstance. That instance holds only constant endpoint paths,
 * so each call builds fresh HttpParams and returns the Observable from ApiWrapper.request using
 * POST.
 */
package com.briverex.patient.module;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.bean.CorrectionListBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class CorrectionModelImp {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CorrectionModelImp mInstance;

    /**
     * The unlocked null test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static CorrectionModelImp getInstance() {
        if (mInstance == null) {
            synchronized (CorrectionModelImp.class) {
                if (mInstance == null) {
                    mInstance = new CorrectionModelImp();
                }
            }
        }
        return mInstance;
    }

    /**
     * 纠错接口
     */
    private final String Submit = "fileErrorCorrection/addFileErrorCorrection";
    private final String RecordList = "fileErrorCorrection/getFileErrorCorrectionList";


    /**
     * 提交纠错
     *
     * @param token
     * @param oldIdNumber
     * @param name
     * @param curaddrCommittee
     * @param phone
     * @param contactNumber
     * @return
     */
    public Observable correctionSubmit(String token, String oldIdNumber, String name,
                                              String curaddrCommittee, String phone,String contactNumber) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("old_id_number", oldIdNumber);
        params.put("name", name);
        params.put("curaddr_committee", curaddrCommittee);
        params.put("phone", phone);
        params.put("contact_number", contactNumber);
        // A Void type token is handed over as the result type, so the submit call declares no
        // payload type and the returned Observable is raw.
        Type type = new TypeToken<Void>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, Submit, type, params);
    }

    /**
     *  获取列表
     *  */
    public Observable<List<CorrectionListBean>> getCorrectionList(String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        // The anonymous TypeToken subclass keeps the full List<CorrectionListBean> type at
        // runtime, which a plain class literal would lose to erasure.
        Type type = new TypeToken<List<CorrectionListBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, RecordList, type, params);
    }
}
