/*
 * Wraps the family-doctor endpoints: the home recommendation, paged service-package and hospital
 * lists, hospital, team and service-package details, and map lookups of hospitals by coordinates
 * or name. Each method fills HttpParams with its filter values and captures the expected result
 * type with a Gson TypeToken. It then returns ApiWrapper.request with POST under the
 * "familyDoctor/" prefix. The paged lists fix the page size at 20, so callers vary only the page
 * number. The shared, lazily created instance holds only constant paths, so calls need no
 * particular order.
 */
package com.briverex.patient.module;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.bean.FamilyDoctorBean;
import com.briverex.patient.bean.OrgBean;
import com.briverex.patient.bean.OrgInfoBean;
import com.briverex.patient.bean.OrgListBean;
import com.briverex.patient.bean.ServicePackageInfoBean;
import com.briverex.patient.bean.ServicePackageListBean;
import com.briverex.patient.bean.TeamBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class FamilyDoctorModelIml {

    /**
     * volatile, paired with the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile FamilyDoctorModelIml mInstance;

    /**
     * Each endpoint below is this prefix plus an endpoint name; for example, URL_ORG_INFO becomes
     * "familyDoctor/getHospitalDetailById".
     */
    private final String MODULE_NAME = "familyDoctor/";
    private final String URL_MAIN = MODULE_NAME + "getOrgAndServicePackReco";
    private final String URL_SERVICPACKAGE_LIST = MODULE_NAME + "getFDServicePackList";
    private final String URL_ORG_LIST = MODULE_NAME + "getHospListByCoordAndNameForPageData";
    private final String URL_ORG_INFO = MODULE_NAME + "getHospitalDetailById";
    private final String URL_TEAM_LIST = MODULE_NAME + "getTeamListById";
    private final String URL_ORG_LIST_MAP = MODULE_NAME + "getHospListByCoordForMap";
    private final String URL_ORG_SEARCH_MAP = MODULE_NAME + "getHospListByHospNameForMap";
    private final String URL_TEAM_INFO = MODULE_NAME + "getTeamAndDoctorListByHospId";
    private final String URL_TEAM_INFO_BY_TEAM = MODULE_NAME + "getTeamInfoAndDocListByTeamId";
    private final String URL_SERVICEPACKAGE_INFO = MODULE_NAME + "getServicePackDetailById";
    private final String URL_TEAM_FROM_SERVCE = MODULE_NAME + "getSPDetailTeamListBySPId";

    /**
     * The second null check inside the lock keeps two racing first calls from creating two
     * instances.
     */
    public static FamilyDoctorModelIml getInstance() {
        if (mInstance == null) {
            synchronized (FamilyDoctorModelIml.class) {
                if (mInstance == null) {
                    mInstance = new FamilyDoctorModelIml();
                }
            }
        }
        return mInstance;
    }

    /**
     * No parameters are needed, so the request overload without HttpParams is used.
     */
    public Observable<FamilyDoctorBean> getMain() {
        Type type = new TypeToken<FamilyDoctorBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_MAIN, type);
    }

    /**
     * Every filter string is put as given, with no null or empty checks. page is sent next to a
     * fixed size of 20, so callers paginate only by page.
     */
    public Observable<ServicePackageListBean> getServicePackageList(String keyword, String distance_type,
                                                                    String sales_volume, String is_free, String person_type, String type, int page) {
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("distance_type", distance_type);
        params.put("sales_volume", sales_volume);
        params.put("is_free", is_free);
        params.put("type", type);
        params.put("person_type", person_type);
        params.put("page", page);
        params.put("size", 20);

        // Named type1 because the String parameter type is already taken and is sent as a filter.
        Type type1 = new TypeToken<ServicePackageListBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_SERVICPACKAGE_LIST, type1, params);
    }

    /**
     * Uses the same paging scheme as the service-package list, without the free, person-type and
     * type filters.
     */
    public Observable<OrgListBean> getOrgList(String keyword, String distance_type, String sales_volume, int page) {
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("distance_type", distance_type);
        params.put("sales_volume", sales_volume);
        params.put("page", page);
        params.put("size", 20);

        Type type1 = new TypeToken<OrgListBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_ORG_LIST, type1, params);
    }

    public Observable<OrgInfoBean> getOrgInfo(String hosp_id) {
        HttpParams params = new HttpParams();
        params.put("hosp_id", hosp_id);

        Type type1 = new TypeToken<OrgInfoBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_ORG_INFO, type1, params);
    }

    /**
     * Posts hosp_id to the team-list path, with OrgInfoBean as the result type.
     */
    public Observable<OrgInfoBean> getTeamList(String hosp_id) {
        HttpParams params = new HttpParams();
        params.put("hosp_id", hosp_id);

        Type type1 = new TypeToken<OrgInfoBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_TEAM_LIST, type1, params);
    }

    /**
     * Returns the teams of one hospital as a list, whereas getTeamInfoByTeamId returns a single
     * TeamBean for one team id.
     */
    public Observable<List<TeamBean>> getTeamInfoByOrgniId(String hosp_id) {
        HttpParams params = new HttpParams();
        params.put("hosp_id", hosp_id);

        Type type1 = new TypeToken<List<TeamBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_TEAM_INFO, type1, params);
    }

    public Observable<TeamBean> getTeamInfoByTeamId(String team_id) {
        HttpParams params = new HttpParams();
        params.put("team_id", team_id);

        Type type1 = new TypeToken<TeamBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_TEAM_INFO_BY_TEAM, type1, params);
    }

    /**
     * Sends only the package id; the result type is the detail bean, not the paged list bean.
     */
    public Observable<ServicePackageInfoBean> getServicePackageInfo(String service_pack_id) {
        HttpParams params = new HttpParams();
        params.put("service_pack_id", service_pack_id);

        Type type1 = new TypeToken<ServicePackageInfoBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_SERVICEPACKAGE_INFO, type1, params);
    }

    /**
     * Both coordinates are sent as strings exactly as given, longitude first. No page or size is
     * sent for the map lookup.
     */
    public Observable<List<OrgBean>> getHospList(String current_lng, String current_lat) {
        HttpParams params = new HttpParams();
        params.put("current_lng", current_lng);
        params.put("current_lat", current_lat);

        Type type1 = new TypeToken<List<OrgBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_ORG_LIST_MAP, type1, params);
    }

    /**
     * Adds hosp_name to the same coordinate pair to search by name on the map.
     */
    public Observable<List<OrgBean>> searchHospList(String current_lng, String current_lat, String hosp_name) {
        HttpParams params = new HttpParams();
        params.put("current_lng", current_lng);
        params.put("current_lat", current_lat);
        params.put("hosp_name", hosp_name);

        Type type1 = new TypeToken<List<OrgBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, URL_ORG_SEARCH_MAP, type1, params);
    }

}
