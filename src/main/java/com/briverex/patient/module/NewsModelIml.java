/*
 * Handles news: fetching a page of news for the current user's organisation, a page of collected
 * news, checking whether an item is collected, and changing its collection state. The add, cancel
 * and delete wrappers all funnel into collect, which posts the news id with an action code of "1",
 * "2" or "3". getNews(int, String) reads org_id and org_name from SharedPreferencesUtils on each
 * call, so a user must already be stored there when it runs.
 */
package com.briverex.patient.module;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.bean.MyNewsListBean;
import com.briverex.patient.bean.NewsBean;
import com.briverex.patient.common.SharedPreferencesUtils;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class NewsModelIml {
    private static volatile NewsModelIml mInstance;

    /**
     * Every endpoint below is this prefix plus an endpoint name, e.g. URL_COLLECT becomes
     * "news/modifyCollection".
     */
    private final String MODULE_NAME = "news/";

    private final String URL_GET_NEWS = MODULE_NAME + "getMoreNews";

    private final String URL_COLLECT = MODULE_NAME + "modifyCollection";
    private final String URL_COLLECT_LIST = MODULE_NAME + "getCollectionAll";
    private final String URL_IF_COLLECT = MODULE_NAME + "ifCollection";

    public static NewsModelIml getInstance() {
        if (mInstance == null) {
            synchronized (MessageModellml.class) {
                if (mInstance == null) {
                    mInstance = new NewsModelIml();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取资讯
     *
     * @param page
     * @param type 资讯类型
     * @return
     */
    public Observable<NewsBean> getNews(int page, String type) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("type", type);
        // Paging here uses the key length rather than size, fixed at 20.
        params.put("length", 20);
        // If getUser() returns null, the chained getter throws a NullPointerException before the
        // request is built.
        params.put("org_id", SharedPreferencesUtils.getInstance().getUser().getOrg_id());
        params.put("org_name", SharedPreferencesUtils.getInstance().getUser().getOrg_name());

        Type type1 = new TypeToken<NewsBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_GET_NEWS, type1, params);
    }

    /**
     * 获取收藏的资讯列表
     *
     * @param page
     * @return
     */
    public Observable<MyNewsListBean> getNews(int page) {
        // This overload omits type and the organisation fields and posts to the collection list
        // path, so the argument count alone decides which list comes back.
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("length", 20);

        Type type1 = new TypeToken<MyNewsListBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_COLLECT_LIST, type1, params);
    }

    /**
     * 关注资讯
     *
     * @param news_tid 需要关注或者取消关注的新闻
     * @return
     */
    public Observable addCollect(String news_tid) {
        // Delegates to collect with action code "1", the same path that cancel and delete use.
        return collect(news_tid, "1");
    }

    /**
     * 取消关注
     *
     * @param news_tid 需要关注或者取消关注的新闻
     * @return
     */
    public Observable cancelCollect(String news_tid) {
        return collect(news_tid, "2");
    }

    /**
     * 删除关注的新闻
     *
     * @param news_tid 需要关注或者取消关注的新闻
     * @return
     */
    public Observable delCollect(String news_tid) {
        return collect(news_tid, "3");
    }

    /**
     * The result stays a Gson LinkedTreeMap, so callers read fields by key instead of through a
     * bean.
     */
    public Observable<LinkedTreeMap> ifCollect(String news_tid) {
        HttpParams params = new HttpParams();
        params.put("news_tid", news_tid);

        Type type1 = new TypeToken<LinkedTreeMap>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_IF_COLLECT, type1, params);
    }


    /**
     * 资讯关注|取消|删除
     *
     * @param type     1 关注 2取消关注  3删除
     * @param news_tid 需要关注或者取消关注的新闻
     * @return
     */
    public Observable collect(String news_tid, String type) {
        // type is the action code described above. It is passed through unchecked, so any other
        // string is still sent.
        HttpParams params = new HttpParams();
        params.put("news_tid", news_tid);
        params.put("type", type);

        // The Void token means none of the three actions declares a payload type, and the returned
        // Observable is raw.
        Type type1 = new TypeToken<Void>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_COLLECT, type1, params);

    }

}
