/*
 * Wraps the sign-pool endpoints, such as sign lists, service records and appraisals, plus two team
 * lookups, as RxJava Observables. Each method fills HttpParams, captures the response type with a
 * Gson TypeToken and hands both to ApiWrapper.request as a POST. Appraisal lookup and submission
 * share one path and differ only in the type field they send.
 */
package com.briverex.patient.module;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.bean.AppraiseBean;
import com.briverex.patient.bean.MySignResultBean;
import com.briverex.patient.bean.ServiceBean;
import com.briverex.patient.bean.TeamBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

/******
 * 签约池接口
 */
public class SignModelIml {
    /**
     * Paths under this prefix have no ".do" suffix, unlike those in the order module. The two team
     * paths below do not use the prefix at all.
     */
    private final String MODULE_NAME = "sign/";

    //分页获取我的签约列表
    private final String URL_SIGN_LIST = MODULE_NAME + "getSignList";
    //获取服务记录列表
    private final String URL_SERVICE_LIST = MODULE_NAME + "getServiceList";
    //查询评论
    private final String URL_GET_APPRAISE = MODULE_NAME + "getAppraise";
    //获取签约人下的团队
    private final String URL_SIGN_TEAM = "team/getTeamInfoList";
    //获取签约下,团队详情
    private final String URL_SIGN_TEAM_DETAIL = "team/getSignTeamDetails";


    /**
     * Shared instance, created by getInstance with the same volatile double-checked locking as the
     * other modules.
     */
    private static volatile SignModelIml mInstance;

    public SignModelIml(){
    }

    public static SignModelIml getInstance() {
        //单例 双重检测
        if (mInstance == null) {
            synchronized (SignModelIml.class) {
                if (mInstance == null) {
                    mInstance = new SignModelIml();
                }
            }
        }

        return mInstance;
    }

    /**
     * 分页获取我的签约列表
     */
    public Observable<MySignResultBean> getSignList(int page) {
        HttpParams params = new HttpParams();
        // The page number is an int, and length is fixed at 20, so callers choose only the page.
        params.put("page", page);
        params.put("length", 20);

        Type type = new TypeToken<MySignResultBean>() {
        }.getType();

        return ApiWrapper.<MySignResultBean>request(HttpMethod.POST, URL_SIGN_LIST, type, params);
    }

    /**
     * 获取服务记录列表
     */
    public Observable<ServiceBean> getServiceList(String order_product_id) {
        HttpParams params = new HttpParams();
        params.put("order_product_id", order_product_id);

        Type type = new TypeToken<ServiceBean>() {
        }.getType();

        return ApiWrapper.<ServiceBean>request(HttpMethod.POST, URL_SERVICE_LIST, type, params);
    }

    /**
     * 查询评论
     */
    public Observable<AppraiseBean> getAppraise(String order_product_id, String fwbmx_id, String fwb_info_id) {
        HttpParams params = new HttpParams();
        params.put("order_product_id", order_product_id);
        params.put("fwbmx_id", fwbmx_id);
        params.put("fwb_info_id", fwb_info_id);
        // Both getAppraise and submitAppraise post to URL_GET_APPRAISE, so this value is the only
        // field that tells the two requests apart.
        params.put("type", "2");    //标识来自 1：提交评论 2：查询评论

        Type type = new TypeToken<AppraiseBean>() {
        }.getType();

        return ApiWrapper.<AppraiseBean>request(HttpMethod.POST, URL_GET_APPRAISE, type, params);
    }

    /**
     * 签约人下提交评价
     */
    public Observable<AppraiseBean> submitAppraise(String order_product_id, String fwbmx_id, String fwb_info_id,
                                                   float agree, float attitude, float quality) {
        HttpParams params = new HttpParams();
        params.put("order_product_id", order_product_id);
        params.put("fwbmx_id", fwbmx_id);
        params.put("fwb_info_id", fwb_info_id);
        // The three ratings are sent as floats, as given, with no range check here.
        params.put("agree", agree);
        params.put("attitude", attitude);
        params.put("quality", quality);
        params.put("type", "1");    //标识来自 1：提交评论 2：查询评论

        Type type = new TypeToken<AppraiseBean>() {
        }.getType();

        return ApiWrapper.<AppraiseBean>request(HttpMethod.POST, URL_GET_APPRAISE, type, params);
    }

    /**
     * 获取签约人团队
     */
    public Observable<List<TeamBean>> getSignTeamList() {
        // TypeToken of List<TeamBean> keeps the element type, which erasure would otherwise drop.
        // This request carries no HttpParams.
        Type type = new TypeToken<List<TeamBean>>() {
        }.getType();
        return ApiWrapper.<List<TeamBean>>request(HttpMethod.POST, URL_SIGN_TEAM, type);

    }

    /**
     * 获取签约团队详情
     */
    public Observable<TeamBean> getSignTeamDetail(String team_id) {
        HttpParams params = new HttpParams();
        params.put("team_id", team_id);
        Type type = new TypeToken<TeamBean>() {
        }.getType();
        return ApiWrapper.<TeamBean>request(HttpMethod.POST, URL_SIGN_TEAM_DETAIL, type, params);
    }

}
