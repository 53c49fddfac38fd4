/*
 * Gives typed RxJava Observables for the family-bed features: bed list, creating a bed, hospitals,
 * visit receipts, service records, bed cancellation and service comments. Each method pairs one
 * endpoint path below with a Gson TypeToken and hands both to ApiWrapper.request as a POST. The
 * TypeToken tells ApiWrapper which type to parse the response into. The object keeps no state
 * beyond its constant paths, so the calls can be made in any order.
 */
package com.briverex.patient.module

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.briverex.patient.api.ApiWrapper
import com.briverex.patient.bean.FamilyBedBean
import com.briverex.patient.bean.FamilyBedCancelBean
import com.briverex.patient.bean.FamilyBedCancelRequest
import com.briverex.patient.bean.FamilyBedEvaluationBean
import com.briverex.patient.bean.FamilyBedEvaluationRequest
import com.briverex.patient.bean.FamilyBedOrg
import com.briverex.patient.bean.FamilyBedRequest
import com.briverex.patient.bean.FamilyBedServiceBean
import com.briverex.patient.bean.FamilyBedServiceDescBean
import com.briverex.patient.bean.FamilyBedServiceInfoBean
import com.briverex.patient.bean.FamilyBedVisitBean
import io.reactivex.Observable

object FamilyBedModelImp {
    /**
     * Every endpoint path is built from this prefix, so URL_BED_LIST becomes
     * "familyBed/getBuildBedList"; changing the prefix moves every endpoint in this object.
     */
    val MODULE_NAME = "familyBed/"

    /**
     * 建床入口
     */
    val URL_BED_LIST = MODULE_NAME + "getBuildBedList"
    /**
     * Used with a build_bed_id parameter to fetch the visit receipt of a single bed.
     */
    val URL_VISIT = MODULE_NAME + "getHomeVisitReceiptByBuildBedId"
    val URL_ORG = MODULE_NAME + "getBuildBedHospitalList"

    /**
     * 新建床位
     */
    val URL_BED_CREATE = MODULE_NAME + "addBuildBed"

    /**
     * 查看床位服务记录
     */
    val URL_SERVICE_LIST = MODULE_NAME + "getServicePersonList"
    /**
     * The record list is looked up by bed id, while the detail endpoint below is looked up by
     * service record id.
     */
    val URL_SERVICE_RECORD_LIST = MODULE_NAME + "getServiceRecordByBuildBedId"
    val URL_SERVICE_RECORD_DETAIL = MODULE_NAME + "getServiceRecordDetailsList"

    /**
     * 撤床
     */
    val URL_CANCEL_LIST = MODULE_NAME + "getWeaningList"
    val URL_CANCEL_CREATE = MODULE_NAME + "addWeaning"


    /**
     * 服务
     */
    val URL_EVALUATION_LIST = MODULE_NAME + "getServiceCommentList"

    val URL_EVALUATION_CREATE = MODULE_NAME + "addServiceComment"

    /**
     * Passes null as the parameters, so the POST carries no filter; the anonymous TypeToken
     * subclass keeps the generic List element type, which Gson needs to parse the list.
     */
    fun getBuildBedList(): Observable<List<FamilyBedBean>> {
        return ApiWrapper.request<List<FamilyBedBean>>(HttpMethod.POST, URL_BED_LIST,
                object : TypeToken<List<FamilyBedBean>>() {}.type, null)
    }

    /**
     * The request bean goes in as the payload, and CacheMode.NO_CACHE is passed only on the three
     * write calls.
     */
    fun addBuildBed(bean: FamilyBedRequest): Observable<Nothing> {
        return ApiWrapper.request(HttpMethod.POST, URL_BED_CREATE,
                object : TypeToken<Any>() {}.type, bean, CacheMode.NO_CACHE)
    }

    fun getOrg(): Observable<List<FamilyBedOrg>> {
        return ApiWrapper.request(HttpMethod.POST, URL_ORG,
                object : TypeToken<List<FamilyBedOrg>>() {}.type, null)
    }

    /**
     * The id is sent as the form field build_bed_id.
     */
    fun getVisit(id: String): Observable<FamilyBedVisitBean> {
        return ApiWrapper.request(HttpMethod.POST, URL_VISIT,
                object : TypeToken<FamilyBedVisitBean>() {}.type, HttpParams().apply {
            put("build_bed_id", id)
        })
    }

    fun getServiceList(): Observable<List<FamilyBedServiceBean>> {
        return ApiWrapper.request(HttpMethod.POST, URL_SERVICE_LIST,
                object : TypeToken<List<FamilyBedServiceBean>>() {}.type, null)
    }

    /**
     * Takes the same build_bed_id field as getVisit but returns a single info object, not a list.
     */
    fun getServiceRecord(id: String): Observable<FamilyBedServiceInfoBean> {
        return ApiWrapper.request(HttpMethod.POST, URL_SERVICE_RECORD_LIST,
                object : TypeToken<FamilyBedServiceInfoBean>() {}.type, HttpParams().apply {
            put("build_bed_id", id)
        })
    }

    /**
     * Here the id is sent as service_record_id, not a bed id.
     */
    fun getServiceRecordDesc(id: String): Observable<List<FamilyBedServiceDescBean>> {
        return ApiWrapper.request(HttpMethod.POST, URL_SERVICE_RECORD_DETAIL,
                object : TypeToken<List<FamilyBedServiceDescBean>>() {}.type, HttpParams().apply {
            put("service_record_id", id)
        })
    }


    fun getCancelList(): Observable<List<FamilyBedServiceBean>> {
        return ApiWrapper.request(HttpMethod.POST, URL_SERVICE_LIST,
                object : TypeToken<List<FamilyBedServiceBean>>() {}.type, null)
    }

    /**
     * Reads the cancellation records with no parameters.
     */
    fun getCancelRecordList(): Observable<List<FamilyBedCancelBean>> {
        return ApiWrapper.request(HttpMethod.POST, URL_CANCEL_LIST,
                object : TypeToken<List<FamilyBedCancelBean>>() {}.type, null)
    }

    /**
     * Sends the cancellation request bean with NO_CACHE, like addBuildBed.
     */
    fun putCancel(bean: FamilyBedCancelRequest): Observable<Nothing> {
        return ApiWrapper.request(HttpMethod.POST, URL_CANCEL_CREATE,
                object : TypeToken<Any>() {}.type, bean, CacheMode.NO_CACHE)
    }

    fun getEvaluationList(): Observable<List<FamilyBedEvaluationBean>> {
        return ApiWrapper.request(HttpMethod.POST, URL_EVALUATION_LIST,
                object : TypeToken<List<FamilyBedEvaluationBean>>() {}.type, null)
    }

    /**
     * Posts the comment bean with NO_CACHE; its result type matches the other write calls.
     */
    fun evaluation(bean: FamilyBedEvaluationRequest) : Observable<Nothing>{
        return ApiWrapper.request(HttpMethod.POST, URL_EVALUATION_CREATE,
                object : TypeToken<Any>() {}.type, bean,CacheMode.NO_CACHE)
    }
}
