/*
 * Each method builds a fresh HttpParams from its arguments and names the reply type with a Gson
 * TypeToken. It then returns the Observable that ApiWrapper.request gives for a path made of the
 * user/ prefix and an endpoint name. The single instance from getInstance keeps no state besides
 * these constant paths, so the calls need no order among themselves. getArea and getShaanXiArea
 * share one private helper that differs only in the path.
 */
package com.briverex.patient.module;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.CommonResponse;
import com.briverex.patient.bean.AreaBean;
import com.briverex.patient.bean.UserInfo;

import io.reactivex.Observable;
import kotlin.UInt;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Account endpoints (login, register, passwords, real-name certification, areas), all under the
 * user/ prefix and all sent as POST. Passwords arrive here already as MD5 hex.
 */
public class AccountModelIml {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile AccountModelIml mInstance;

    /**
     * Relative paths; each one is the prefix plus an endpoint name, for example "user/login".
     */
    private final String MODULE_NAME = "user/";
    private final String URL_LOGIN = MODULE_NAME + "login";
    private final String URL_VERIFY = MODULE_NAME + "getVerificationCode";
    private final String URL_REGISTER = MODULE_NAME + "register";
    private final String URL_FORGET_PWD = MODULE_NAME + "forgetPassword";
    private final String URL_MODIFY_PWD = MODULE_NAME + "modifyPassword";
    private final String URL_SAVE_PERSON = MODULE_NAME + "saveIdCardInfo";
    private final String URL_CERTIFICATION = MODULE_NAME + "certification";
    private final String URL_AREA = MODULE_NAME + "getArea";
    private final String URL_SHAANXI_AREA = MODULE_NAME + "getShaanXiArea";

    public static AccountModelIml getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer one from each building an instance.
        if (mInstance == null) {
            synchronized (AccountModelIml.class) {
                if (mInstance == null) {
                    mInstance = new AccountModelIml();
                }
            }
        }
        return mInstance;
    }

    /**
     * The reply is the user with its token.
     */
    public Observable<UserInfo> login(String mobile, String password, String registrationId, String cityDistrict) {
        // Keys are sent exactly as written here, in snake_case for the multi-word ones.
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("registration_id", registrationId);
        params.put("city_district", cityDistrict);

        // The empty anonymous subclass keeps the generic type available at runtime for Gson to
        // parse into.
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_LOGIN, type, params);
    }

    /**
     * Sends an SMS code to mobile; type says what for ("register", "forget_pwd",
     * "health_advisory"). The reply has no data (typed as the Kotlin caller reads it).
     */
    public Observable<CommonResponse<UInt>> getVerify(String mobile, String type) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        // The argument type is sent under the key "type"; the local below is named type1 to avoid
        // a clash with it.
        params.put("type", type);

        Type type1 = new TypeToken<CommonResponse>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_VERIFY, type1, params);
    }

    public Observable<Object> register(String mobile, String password, String verificationCode) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("verification_code", verificationCode);

        // With Object as the type, no bean is mapped; Gson leaves the reply in its generic maps
        // and lists.
        Type type = new TypeToken<Object>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_REGISTER, type, params);
    }

    public Observable<Object> forgetPWD(String mobile, String password, String verificationCode) {
        // Sends the same three fields as register, to the forgetPassword path instead.
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("verification_code", verificationCode);

        Type type = new TypeToken<Object>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_FORGET_PWD, type, params);
    }

    /**
     * Changes the logged-in user's password.
     */
    public Observable<Object> modifyPWD(String newPassword, String oldPassword) {
        HttpParams params = new HttpParams();
        // The new password comes first in the argument list and the old one second, so swapping
        // them at a call site would send each under the wrong key.
        params.put("new_password", newPassword);
        params.put("old_password", oldPassword);

        Type type = new TypeToken<Object>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_MODIFY_PWD, type, params);
    }

    /**
     * First step of real-name certification: the data read from the ID card.
     */
    public Observable<CommonResponse> savePerson(String name, String idNumber, String ethnic, String authority) {
        HttpParams params = new HttpParams();
        params.put("name", name);
        params.put("id_number", idNumber);
        params.put("ethnic", ethnic);
        params.put("authority", authority);

        Type type = new TypeToken<CommonResponse>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_SAVE_PERSON, type, params);
    }

    /**
     * Second step: the uploaded face and ID card pictures and the card's data. The reply holds the
     * certified person's person_id.
     */
    public Observable<LinkedTreeMap> certification(String faceUrl, String idCardFrontUrl, String idCardReverseUrl,
                                                   String idNumber, String areaNumber, String area, String name,
                                                   String date, String domicileAddress) {
        // Sends nine fields, all as the caller's strings; the reply is a Gson LinkedTreeMap that
        // is read by key.
        HttpParams params = new HttpParams();
        params.put("face_url", faceUrl);
        params.put("id_card_front_url", idCardFrontUrl);
        params.put("id_card_reverse_url", idCardReverseUrl);
        params.put("id_number", idNumber);
        params.put("area_number", areaNumber);
        params.put("area", area);
        params.put("name", name);
        params.put("date", date);
        params.put("domicile_address", domicileAddress);

        Type type = new TypeToken<LinkedTreeMap>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_CERTIFICATION, type, params);
    }

    /**
     * The areas under org_code ("" for the top level).
     */
    public Observable<List<AreaBean>> getArea(String orgCode) {
        return area(URL_AREA, orgCode);
    }

    /**
     * Like getArea, with the province level fixed to 陕西省.
     */
    public Observable<List<AreaBean>> getShaanXiArea(String orgCode) {
        return area(URL_SHAANXI_AREA, orgCode);
    }

    /**
     * Shared by getArea and getShaanXiArea: getShaanXiArea("x") posts org_code=x to
     * user/getShaanXiArea and parses the reply as a list of AreaBean.
     */
    private Observable<List<AreaBean>> area(String url, String orgCode) {
        HttpParams params = new HttpParams();
        params.put("org_code", orgCode);

        Type type = new TypeToken<List<AreaBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, url, type, params);
    }
}
