/*
 * Builds each server call as an OkGo request and returns it as an RxJava Observable. Both full
 * request overloads put HttpConstants.BASE_URL in front of the relative url and pick the OkGo
 * builder for the HTTP method. They merge the caller's fields with common fields read from
 * SharedPreferencesUtils: token, device, person id, app version, location and address. The merged
 * JSON is encrypted with Aes and sent as one parameter named json. The reply goes to JsonConvert
 * typed as CommonResponse of the given type, so subscribers receive the unwrapped data. The
 * request runs on the io scheduler and delivers its result on the Android main thread.
 */
package com.briverex.patient.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableBody;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.config.HttpConstants;
import com.briverex.patient.utils.Aes;
import com.briverex.patient.utils.CommonUtils;
import com.briverex.patient.utils.LogUtil;
import com.briverex.patient.utils.ParameterizedTypeImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * http请求封装类
 *
 */
public class ApiWrapper {

    /**
     * Shortcut with no parameters; the null becomes an empty HttpParams further down, so only the
     * common fields are sent.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Type type) {
        return request(method, url, type, null);
    }

    /**
     * Uses CacheMode.DEFAULT. A caller passing a literal null as the fourth of five arguments
     * lands on the HttpParams overload below, since it is more specific than the Object one.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Type type, HttpParams params) {
        return request(method, url, type, params, CacheMode.DEFAULT);
    }

    /**
     * The caller's params object is changed here: its url params are cleared and replaced by the
     * encrypted json entry, so the same instance should not be reused for another call.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Type type, HttpParams params, CacheMode cacheMode) {

        // No separator is added, so url must fit the base directly, e.g. "user/info" becomes
        // BASE_URL followed by "user/info"; this prefixed form is also part of the cache key.
        url = HttpConstants.BASE_URL + url;

        Request request;
        // A null method matches none of the comparisons and ends in the final else, so it is sent
        // as GET.
        if (method == HttpMethod.GET) {
            request = OkGo.get(url);
        } else if(method == HttpMethod.POST) {
            request = OkGo.post(url);
        } else if(method == HttpMethod.PUT) {
            request = OkGo.put(url);
        } else if(method == HttpMethod.DELETE) {
            request = OkGo.delete(url);
        } else if(method == HttpMethod.HEAD) {
            request = OkGo.head(url);
        } else if(method == HttpMethod.PATCH) {
            request = OkGo.patch(url);
        } else if(method == HttpMethod.OPTIONS) {
            request = OkGo.options(url);
        } else if(method == HttpMethod.TRACE) {
            request = OkGo.trace(url);
        } else {
            request = OkGo.get(url);
        }

        if (params == null) {
            params = new HttpParams();
        }

        // The key is taken before the common fields and the json entry are added, so it depends
        // only on the url and the caller's own parameters, not on token or location.
        request.cacheKey(url + "?" + params.toString());
        request.cacheMode(cacheMode);
        //公用参数，无需传
        SharedPreferencesUtils instance = SharedPreferencesUtils.getInstance();
            // Common fields are written on every call; person_id is only filled in when the caller
            // did not supply it, and lng and lon both carry the stored longitude.
            params.put("token", instance.getToken());
            params.put("login_device", "android");
            if(!params.urlParamsMap.containsKey("person_id")){
                params.put("person_id", instance.getPersonId());
            }
            params.put("app_version", CommonUtils.getVersionName());
            params.put("lng", instance.getString("longitude"));
            params.put("lon", instance.getString("longitude"));
            params.put("lat", instance.getString("latitude"));
            params.put("gatherplace", instance.getString("address"));
        JsonObject jsonObject = new JsonObject();
        // Flattens url params into JSON: a key with several values becomes an array, a single
        // value a string, e.g. ids=[1,2] and name=[a] give {"ids":["1","2"],"name":"a"}. Every key
        // needs at least one value, since the single-value branch reads index 0.
        Iterator<Map.Entry<String, List<String>>> iterator = params.urlParamsMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, List<String>> entry = iterator.next();
            if(entry.getValue().size()>1){
                JsonArray jsonArray = new JsonArray();
                for (int i = 0; i < entry.getValue().size(); i++) {
                    jsonArray.add(entry.getValue().get(i));
                }
                jsonObject.add(entry.getKey(), jsonArray);
            } else {
                jsonObject.addProperty(entry.getKey(), entry.getValue().get(0));
            }
        }
        // Clearing leaves the encrypted json entry as the only url parameter, so the plain fields
        // are not sent alongside it.
        params.urlParamsMap.clear();
        String json = jsonObject.toString();
        LogUtil.d("OkGo:",json);
        params.put("json", Aes.encryptStr(json));

        request.params(params);
        // Wraps the caller's type as CommonResponse of that type, so Gson in JsonConvert parses
        // the envelope with data of the right class.
        ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(CommonResponse.class, new Type[] {type});
        request.converter(new JsonConvert<T>(parameterizedType));
        // The unchecked cast matches what JsonConvert returns: the data field, or the whole
        // CommonResponse when data is null.
        return ((Observable<T>) request.adapt(new ObservableBody()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Body variant, chosen when the fourth argument's static type is not HttpParams: the object is
     * turned into a JSON object by Gson, the common fields are added, and the encrypted result is
     * sent as the json parameter.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Type type, Object body, CacheMode cacheMode) {

        url = HttpConstants.BASE_URL + url;

        Request request;
        if (method == HttpMethod.GET) {
            request = OkGo.get(url);
        } else if(method == HttpMethod.POST) {
            request = OkGo.post(url);
        } else if(method == HttpMethod.PUT) {
            request = OkGo.put(url);
        } else if(method == HttpMethod.DELETE) {
            request = OkGo.delete(url);
        } else if(method == HttpMethod.HEAD) {
            request = OkGo.head(url);
        } else if(method == HttpMethod.PATCH) {
            request = OkGo.patch(url);
        } else if(method == HttpMethod.OPTIONS) {
            request = OkGo.options(url);
        } else if(method == HttpMethod.TRACE) {
            request = OkGo.trace(url);
        } else {
            request = OkGo.get(url);
        }
        Gson gson = new Gson();
        // The body must serialize to a JSON object; a null body, or one that becomes an array or
        // primitive, makes getAsJsonObject throw before any request is built.
        JsonObject jsonBody = gson.toJsonTree(body).getAsJsonObject();
        //公用参数，无需传
        SharedPreferencesUtils instance = SharedPreferencesUtils.getInstance();
            jsonBody.addProperty("token", instance.getToken());
            jsonBody.addProperty("login_device", "android");
            // person_id comes from preferences only when the body lacks it or holds an empty
            // string.
            if(jsonBody.get("person_id") == null || StringUtils.isEmpty(jsonBody.get("person_id").getAsString())){
                jsonBody.addProperty("person_id", instance.getPersonId());
            }
            jsonBody.addProperty("app_version", CommonUtils.getVersionName());
            jsonBody.addProperty("lng", instance.getString("longitude"));
            jsonBody.addProperty("lon", instance.getString("longitude"));
            jsonBody.addProperty("lat", instance.getString("latitude"));
            jsonBody.addProperty("gatherplace", instance.getString("address"));
            HttpParams httpParams = new HttpParams();
        LogUtil.d("OkGo:",jsonBody.toString());
        httpParams.put("json", Aes.encryptStr(jsonBody.toString()));
        // Unlike the HttpParams variant, the cache key uses body.toString(), so two bodies share a
        // cache entry exactly when their toString results match.
        request.cacheKey(url + "?" + body.toString());
        request.cacheMode(cacheMode);
        request.params(httpParams);

        ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(CommonResponse.class, new Type[] {type});
        request.converter(new JsonConvert<T>(parameterizedType));
        return ((Observable<T>) request.adapt(new ObservableBody()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
