/*
 * Requests the list of message sessions and the messages of one session, both paged 20 at a time.
 * Each method posts page and size, plus the session id for details, through ApiWrapper.request. It
 * returns the parsed bean as an Observable from the shared singleton.
 */
package com.briverex.patient.module;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.bean.MessageListBean;
import com.briverex.patient.bean.MessageResultlBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class MessageModellml {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MessageModellml mInstance;

    /**
     * Both endpoint paths are this prefix plus the endpoint name.
     */
    private final String MODULE_NAME = "message/";

    private final String URL_MESSAGE_LIST = MODULE_NAME + "getMessageSessionList";
    private final String URL_MESSAGE_DETAIL = MODULE_NAME + "getMessageDetailsList";

    public static MessageModellml getInstance() {
        if (mInstance == null) {
            synchronized (MessageModellml.class) {
                if (mInstance == null) {
                    mInstance = new MessageModellml();
                }
            }
        }
        return mInstance;
    }

    public Observable<MessageListBean> getMessageList(int page) {
        HttpParams params = new HttpParams();
        // page and size go as ints, with size fixed at 20.
        params.put("page", page);
        params.put("size", 20);

        Type type = new TypeToken<MessageListBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_MESSAGE_LIST, type, params);
    }

    /**
     * The session id is sent unchanged next to the same fixed size of 20, so paging through one
     * session works like paging through the list.
     */
    public Observable<MessageResultlBean> getMessageDetail(String messsageSessionId, int page) {
        HttpParams params = new HttpParams();
        params.put("size", 20);
        params.put("page", page);
        params.put("message_session_id", messsageSessionId);

        Type type = new TypeToken<MessageResultlBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_MESSAGE_DETAIL, type, params);
    }
}
