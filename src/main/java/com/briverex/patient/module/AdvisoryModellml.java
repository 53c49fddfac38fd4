/*
 * Each method maps its arguments to request fields and names the reply type with a Gson TypeToken.
 * It returns the Observable that ApiWrapper.request gives for that path under the advisory/
 * prefix. Methods without arguments use the request overload that takes no params. The two save
 * methods hand the whole AdvisoryDoctorSaveBean over with CacheMode.NO_CACHE instead of building
 * HttpParams. One shared instance from getInstance holds only constant paths, so no call depends
 * on another having run first.
 */
package com.briverex.patient.module;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.bean.AdvisoryCreateBean;
import com.briverex.patient.bean.AdvisoryDetailBean;
import com.briverex.patient.bean.AdvisoryDoctorBean;
import com.briverex.patient.bean.AdvisoryDoctorDetailBean;
import com.briverex.patient.bean.AdvisoryDoctorFilterBean;
import com.briverex.patient.bean.AdvisoryDoctorSaveBean;
import com.briverex.patient.bean.AdvisoryDoctotAndProblemBean;
import com.briverex.patient.bean.AdvisoryMyProblemBean;
import com.briverex.patient.bean.AdvisoryTeamCreateBean;
import com.briverex.patient.bean.AdvispryPersonBean;
import com.briverex.patient.bean.OrderResultBean;
import com.briverex.patient.bean.PayResultBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Health consultation endpoints, all under the advisory/ prefix and all sent as POST.
 */
public class AdvisoryModellml {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile AdvisoryModellml mInstance;

    /**
     * Relative paths, each built as this prefix plus an endpoint name, for example "advisory/pay".
     */
    private final String MODULE_NAME = "advisory/";
    private final String URL_DOCTOR_AND_PROBLEM = MODULE_NAME + "getDoctorAndProblemList";
    private final String URL_DOCTOR_LIST = MODULE_NAME + "queryDoctorList";
    private final String URL_DOCTOR_FILTER = MODULE_NAME + "doctorFilter";
    private final String URL_DOCTOR_DETAIL = MODULE_NAME + "getDoctorDetail";
    private final String URL_PERSON_LIST = MODULE_NAME + "getPersonList";
    private final String URL_QUERY_PERSON_LIST = MODULE_NAME + "queryPersonList";
    private final String URL_DOCTOR_ADVISORY = MODULE_NAME + "getDoctorAdvisory";
    private final String URL_TEAM_ADVISORY = MODULE_NAME + "getTeamAdvisory";
    private final String URL_SAVE_DOCTOR_ADVISORY = MODULE_NAME + "saveDoctorAdvisory";
    private final String URL_SAVE_TEAM_ADVISORY = MODULE_NAME + "saveTeamAdvisory";
    private final String URL_PAY = MODULE_NAME + "pay";
    private final String URL_SERVICE_PACKAGES = MODULE_NAME + "getServicePackages";
    private final String URL_MY_ADVISORY_LIST = MODULE_NAME + "getMyAdvisoryList";
    private final String URL_ADVISORY_DETAIL = MODULE_NAME + "getAdvisoryDetail";
    private final String URL_SUBMIT_COMMENT = MODULE_NAME + "submitComment";

    public static AdvisoryModellml getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (mInstance == null) {
            synchronized (AdvisoryModellml.class) {
                if (mInstance == null) {
                    mInstance = new AdvisoryModellml();
                }
            }
        }
        return mInstance;
    }

    /**
     * Consultation home: recommended doctors and the latest consultations.
     */
    public Observable<AdvisoryDoctotAndProblemBean> getAdvisoryDoctorAndProblemList() {
        // There are no fields to send, so the overload without params is used.
        Type type = new TypeToken<AdvisoryDoctotAndProblemBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_DOCTOR_AND_PROBLEM, type);
    }

    /**
     * One page (20 doctors) of the doctors matching the filters; empty filters match all.
     */
    public Observable<AdvisoryDoctorBean> queryDoctorList(String page, String fixDoc_id, String levelParam,
                                                          String dept_stand, String docName, String dept_id,
                                                          String majorDisease, String flag_Paidan_lin, String defect_id) {
        HttpParams params = new HttpParams();
        // page goes as the caller's string, while size is fixed at 20 whatever the caller wants.
        // The eight filters follow under keys spelled exactly as here, mixed case included.
        params.put("page", page);
        params.put("size", 20);
        params.put("fixDoc_id", fixDoc_id);
        params.put("levelParam", levelParam);
        params.put("dept_stand", dept_stand);
        params.put("docName", docName);
        params.put("dept_id", dept_id);
        params.put("majorDisease", majorDisease);
        params.put("flag_Paidan_lin", flag_Paidan_lin);
        params.put("defect_id", defect_id);

        Type type = new TypeToken<AdvisoryDoctorBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_DOCTOR_LIST, type, params);
    }

    /**
     * The choices of the doctor filter.
     */
    public Observable<AdvisoryDoctorFilterBean> doctorFilter() {
        Type type = new TypeToken<AdvisoryDoctorFilterBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_DOCTOR_FILTER, type);
    }

    public Observable<AdvisoryDoctorDetailBean> getDoctorDetail(String doctor_id) {
        HttpParams params = new HttpParams();
        // The only field is doctor_id; the reply is the doctor's detail bean.
        params.put("doctor_id", doctor_id);

        Type type = new TypeToken<AdvisoryDoctorDetailBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_DOCTOR_DETAIL, type, params);
    }

    /**
     * The family members a consultation can be made for.
     */
    public Observable<AdvisoryCreateBean> getPersonList() {
        // The reply is wrapped in AdvisoryCreateBean, the same bean getDoctorAdvisory returns,
        // unlike queryPersonList, which parses straight to a list.
        Type type = new TypeToken<AdvisoryCreateBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_PERSON_LIST, type);
    }

    public Observable<List<AdvispryPersonBean>> queryPersonList() {
        // Parsed straight into a List of AdvispryPersonBean, with no wrapping bean.
        Type type = new TypeToken<List<AdvispryPersonBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_QUERY_PERSON_LIST, type);
    }

    /**
     * A doctor's consultation offer of the given type (price, amount, times) and the members.
     */
    public Observable<AdvisoryCreateBean> getDoctorAdvisory(String doctor_id, String type) {
        HttpParams params = new HttpParams();
        params.put("doctor_id", doctor_id);
        // type is the caller's string for the kind of consultation; the reply-type local is named
        // type1 so this name stays free.
        params.put("type", type);

        Type type1 = new TypeToken<AdvisoryCreateBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_DOCTOR_ADVISORY, type1, params);
    }

    /**
     * The signed teams of a member with their consultation offers of the given type.
     */
    public Observable<AdvisoryTeamCreateBean> getTeamAdvisory(String person_id, String type) {
        HttpParams params = new HttpParams();
        // Keyed by the member (person_id) rather than by a doctor, unlike getDoctorAdvisory.
        params.put("person_id", person_id);
        params.put("type", type);

        Type type1 = new TypeToken<AdvisoryTeamCreateBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_TEAM_ADVISORY, type1, params);
    }

    /**
     * Creates a consultation with a doctor; the reply holds real_price and the consultation's id.
     */
    public Observable<LinkedTreeMap<String, String>> saveDoctorAdvisory(AdvisoryDoctorSaveBean bean) {
        // The reply is parsed as a map of string to string, so real_price and the id are read by
        // key. The bean goes over whole, with CacheMode.NO_CACHE so that OkGo does not use its
        // cache for this save.
        Type type = new TypeToken<LinkedTreeMap<String, String>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_SAVE_DOCTOR_ADVISORY, type, bean, CacheMode.NO_CACHE);
    }

    /**
     * Creates a consultation with a team; the reply as for saveDoctorAdvisory.
     */
    public Observable<LinkedTreeMap<String, String>> saveTeamAdvisory(AdvisoryDoctorSaveBean bean) {
        // Uses the same bean type and reply type as saveDoctorAdvisory; only the path differs.
        Type type = new TypeToken<LinkedTreeMap<String, String>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_SAVE_TEAM_ADVISORY, type, bean, CacheMode.NO_CACHE);
    }

    /**
     * Places the WeChat payment order of a consultation.
     */
    public Observable<OrderResultBean> pay(String advisory_tid, String price) {
        HttpParams params = new HttpParams();
        // The id and the price pass as the caller's strings; the reply is parsed into the order
        // bean.
        params.put("advisory_tid", advisory_tid);
        params.put("price", price);

        Type type = new TypeToken<OrderResultBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_PAY, type, params);
    }

    /**
     * The service packages recommended after a consultation has been submitted.
     */
    public Observable<PayResultBean> getServicePackages(String advisory_tid) {
        HttpParams params = new HttpParams();
        // Keyed only by advisory_tid.
        params.put("advisory_tid", advisory_tid);

        Type type = new TypeToken<PayResultBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_SERVICE_PACKAGES, type, params);
    }

    /**
     * One page (20) of the user's own consultations.
     */
    public Observable<AdvisoryMyProblemBean> getMyAdvisoryList(int page) {
        HttpParams params = new HttpParams();
        // page is an int here, unlike the string page of queryDoctorList; size is again fixed at
        // 20.
        params.put("page", page);
        params.put("size", 20);

        Type type = new TypeToken<AdvisoryMyProblemBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_MY_ADVISORY_LIST, type, params);
    }

    public Observable<AdvisoryDetailBean> getAdvisoryDetail(String advisory_tid, String type) {
        HttpParams params = new HttpParams();
        // Both the consultation id and its type are sent to fetch the detail.
        params.put("advisory_tid", advisory_tid);
        params.put("type", type);

        Type type1 = new TypeToken<AdvisoryDetailBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_ADVISORY_DETAIL, type1, params);
    }

    /**
     * Rates a finished consultation: quality, attitude and timeliness, 0–5 stars each.
     */
    public Observable<Object> submitComment(String advisory_tid, float quality, float attitude, float frequent) {
        HttpParams params = new HttpParams();
        params.put("advisory_tid", advisory_tid);
        // Each rating is sent as String.valueOf of the float, so 4.5f goes as "4.5" and 5f goes as
        // "5.0".
        params.put("quality", String.valueOf(quality));
        params.put("attitude", String.valueOf(attitude));
        params.put("frequent", String.valueOf(frequent));

        // With Object as the reply type, nothing is mapped to a bean.
        Type type = new TypeToken<Object>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_SUBMIT_COMMENT, type, params);
    }
}
