/*
 * Wraps the vaccine endpoints (child profiles, adult and child vaccine lists, hospitals, monthly
 * resources, booking, records and cancellation) plus a pregnancy lookup by ID number, all as
 * RxJava Observables. Each method copies its arguments into HttpParams, captures the response type
 * with a Gson TypeToken and hands them to ApiWrapper.request as a POST. Paged calls fix the page
 * size in code: 20 in most, 10 for child reservation records. The endpoint paths are spread
 * through the file: private instance strings at the top and public static constants beside the
 * methods that use them.
 */
package com.briverex.patient.module;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.CommonResponse;
import com.briverex.patient.bean.PregnancyResultBean;
import com.briverex.patient.bean.VacAdultHomeBean;
import com.briverex.patient.bean.VacAdultRecordBean;
import com.briverex.patient.bean.VacAdultSeleMemberBean;
import com.briverex.patient.bean.VaccineAddBabyInfoBean;
import com.briverex.patient.bean.VaccineBabyListBean;
import com.briverex.patient.bean.VaccineBean;
import com.briverex.patient.bean.VaccineDeatilInfoBean;
import com.briverex.patient.bean.VaccineHospitalListBean;
import com.briverex.patient.bean.VaccinePlanChildBean;
import com.briverex.patient.bean.VaccineReserResourBean;
import com.briverex.patient.bean.VaccineSingleBabyInfoBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 疫苗相关及孩子信息管理的接口
 */

public class VaccineModelIml {

    /**
     * Each path is written out in full rather than built from a shared prefix, and child and adult
     * paths sit side by side in this group.
     */
    private final String GET_CHILD_INFO = "vaccine/child/getChildInfo.do";              //获取单个小孩信息
    private final String GET_CHILD_INFO_LIST = "vaccine/child/getChildInfoList.do";     //获取小孩信息列表
    private final String ADD_CHILDINFO = "vaccine/child/addChildInfo.do";               //新增小孩信息

    private final String GET_NORMAL_VACCINELIST = "vaccine/adult/getNormalVaccineList.do";  //获取疫苗列表
    private final String GET_VACCINE_INTRODUCE = "vaccine/child/getVaccineIntroduce.do";    //获取疫苗详情
    private final String GET_ADULT_HOS_LIST = "vaccine/adult/getAdultHospitalList.do";      //获取成人疫苗可接种的医院
    private final String GET_INOCULATE_RESFORMONTH = "vaccine/child/getInoculateResForMonth.do";      //获取月资源
    private final String SUBSCRIBE = "vaccine/child/subscribe.do";      //疫苗预约接口
    //成人疫苗
    private final String GET_RELATION_PERSON_LIST = "vaccine/adult/getRelationPersonList.do";   //获取联系人列表

    /**
     * Shared instance. Volatile ensures that any thread seeing it as non-null also sees the
     * finished constructor's work.
     */
    private static volatile VaccineModelIml mInstance;

    public VaccineModelIml() {

    }

    /**
     * The outer null check avoids locking once the instance exists, and the inner check under the
     * class lock stops a second instance when two threads race past the first check.
     */
    public static VaccineModelIml getInstance() {
        //单例 双重检测
        if (mInstance == null) {
            synchronized (VaccineModelIml.class) {
                if (mInstance == null) {
                    mInstance = new VaccineModelIml();
                }
            }
        }

        return mInstance;
    }

    //获取单个小孩信息
    public Observable<VaccineSingleBabyInfoBean> getChildInfo(String id) {
        // Building the TypeToken before the params has no effect on the request; only the values
        // passed to request matter.
        Type type = new TypeToken<VaccineSingleBabyInfoBean>() {
        }.getType();
        HttpParams params = new HttpParams();
        params.put("id", id);
        return ApiWrapper.<VaccineSingleBabyInfoBean>request(HttpMethod.POST, GET_CHILD_INFO, type, params);
    }

    //获取小孩信息列表
    public Observable<List<VaccineBabyListBean>> getChildList() {
        Type type = new TypeToken<List<VaccineBabyListBean>>() {
        }.getType();
        // This uses the request overload without HttpParams, so the child list call sends no
        // fields and expects a JSON list of VaccineBabyListBean.
        return ApiWrapper.<List<VaccineBabyListBean>>request(HttpMethod.POST, GET_CHILD_INFO_LIST, type);
    }

    //新增小孩信息
    public Observable<VaccineAddBabyInfoBean> addChild(String name, String sexCode, String birthday, String relationshipCode
            , String childCode, String idCardNumber, String address, String addressCode) {
        // All eight values are forwarded as the caller's strings. Codes such as sexCode and
        // relationshipCode are not checked or mapped here.
        HttpParams params = new HttpParams();
        params.put("name", name); //小孩姓名
        params.put("sexCode", sexCode); //性别代码
        params.put("birthday", birthday);   //小孩出生日期
        params.put("relationshipCode", relationshipCode); //小孩与家长关系代码
        params.put("childCode", childCode); //小孩证件类型代码
        params.put("idCardNumber", idCardNumber); //小孩证件号码
        params.put("address", address); //小孩现在住址
        params.put("addressCode", addressCode); //住址代码
        Type type = new TypeToken<VaccineAddBabyInfoBean>() {
        }.getType();
        return ApiWrapper.<VaccineAddBabyInfoBean>request(HttpMethod.POST, ADD_CHILDINFO, type, params);
    }


    //获取成人疫苗的列表
    public Observable<List<VacAdultHomeBean>> getAdultVaccine() {
        Type type = new TypeToken<List<VacAdultHomeBean>>() {
        }.getType();
        // Has no parameters and expects a list of VacAdultHomeBean, captured through TypeToken so
        // the element type survives erasure.
        return ApiWrapper.<List<VacAdultHomeBean>>request(HttpMethod.POST, GET_NORMAL_VACCINELIST, type);
    }

    //获取疫苗的详情内容
    public Observable<VaccineDeatilInfoBean> getIntroduce(String vaccineId) {
        HttpParams params = new HttpParams();
        params.put("vaccineId", vaccineId);
        Type type = new TypeToken<VaccineDeatilInfoBean>() {
        }.getType();
        return ApiWrapper.<VaccineDeatilInfoBean>request(HttpMethod.POST, GET_VACCINE_INTRODUCE, type, params);
    }

    //获取某个疫苗可以接种的医院列表
    public Observable<VaccineHospitalListBean> getAdultHosList(String vaccineId, int page, String hospitalName) {
        // Size is fixed at 20, so only page varies. hospitalName is sent alongside vaccineId
        // unchanged.
        HttpParams params = new HttpParams();
        params.put("vaccineId", vaccineId);
        params.put("page", page);     //页码
        params.put("size", 20);     //每页条数
        params.put("hospitalName", hospitalName);
        Type type = new TypeToken<VaccineHospitalListBean>() {
        }.getType();
        return ApiWrapper.<VaccineHospitalListBean>request(HttpMethod.POST, GET_ADULT_HOS_LIST, type, params);
    }

    //获取疫苗 医院 对应月份的资源
    public Observable<List<VaccineReserResourBean>> getResformonth(String vaccineId, String hospitalId, String month) {
        HttpParams params = new HttpParams();
        params.put("vaccineId", vaccineId);
        params.put("hospitalId", hospitalId);
        // Month is passed as a string, so its format is whatever the caller supplies.
        params.put("month", month);
        Type type = new TypeToken<List<VaccineReserResourBean>>() {
        }.getType();
        return ApiWrapper.<List<VaccineReserResourBean>>request(HttpMethod.POST, GET_INOCULATE_RESFORMONTH, type, params);
    }

    //预约
    public Observable<VaccineBean> subscribe(String id, String personId, String sortval) {
        // Three ids go out unchanged, with no check here that they match.
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("personId", personId);     //打针的人
        params.put("sortval", sortval);     //资源id
        Type type = new TypeToken<VaccineBean>() {
        }.getType();
        return ApiWrapper.<VaccineBean>request(HttpMethod.POST, SUBSCRIBE, type, params);
    }

    /****************************************成人疫苗 模块  start******************************************************/
    //获取成人的关系人
    public Observable<VacAdultSeleMemberBean> GetRelationPersonList(int page) {
        // A paged call with page size fixed at 20, like the adult record list below.
        HttpParams params = new HttpParams();
        params.put("page", page);     //页码
        params.put("size", 20);     //每页条数
        Type type = new TypeToken<VacAdultSeleMemberBean>() {
        }.getType();
        return ApiWrapper.<VacAdultSeleMemberBean>request(HttpMethod.POST, GET_RELATION_PERSON_LIST, type, params);
    }

    //获取成人记录列表
    public static final String GET_ADULT_RESERVATION_RECORD_LIST = "vaccine/child/getAdultReservationRecordList.do";

    /**
     * Its path is a public static constant, so other classes can read it as
     * VaccineModelIml.GET_ADULT_RESERVATION_RECORD_LIST. The instance paths at the top of the
     * class are private.
     */
    public Observable<VacAdultRecordBean> getRecordList(int page) {
        HttpParams params = new HttpParams();
        params.put("page", page);     //页码
        params.put("size", 20);     //每页条数
        Type type = new TypeToken<VacAdultRecordBean>() {
        }.getType();
        return ApiWrapper.<VacAdultRecordBean>request(HttpMethod.POST, GET_ADULT_RESERVATION_RECORD_LIST, type, params);
    }

    //取消成人的疫苗预约
    public static final String CANCEL_SUBSBYID = "vaccine/adult/cancelSubsById.do";

    /**
     * Returns a raw Observable typed internally as Void, so callers get no result body, only the
     * request's outcome.
     */
    public Observable cancelSubs(String subsId) {
        HttpParams params = new HttpParams();
        params.put("subsId", subsId);     //预约id
        Type type = new TypeToken<Void>() {
        }.getType();
        return ApiWrapper.<Void>request(HttpMethod.POST, CANCEL_SUBSBYID, type, params);
    }

    /****************************************成人疫苗 模块  end******************************************************/

    /****************************************儿童疫苗 模块  start******************************************************/

    /**
     * 删除小孩接口
     */
    public static final String DELETE_CHILD_INFO = "vaccine/child/delChildInfo.do";

    /**
     * Sends only the child id under the key "id", the same key getChildInfo and saveChild use.
     */
    public Observable deleteChild(String id) {
        HttpParams params = new HttpParams();
        params.put("id", id);     //孩子id
        Type type = new TypeToken<Void>() {
        }.getType();
        return ApiWrapper.<Void>request(HttpMethod.POST, DELETE_CHILD_INFO, type, params);
    }

    /**
     * 保存小孩接口
     */
    public static final String SAVE_CHILD_INFO = "vaccine/child/saveChildInfo.do";

    /**
     * Unlike the Void-returning calls, this one expects a CommonResponse payload, so callers
     * receive a typed object.
     */
    public Observable<CommonResponse> saveChild(String id, String relationshipCode, String childCode) {
        HttpParams params = new HttpParams();
        params.put("id", id);                            //孩子id
        params.put("relationshipCode", relationshipCode);//小孩与家长关系代码
        params.put("childCode", childCode); //小孩证件类型代码

        Type type = new TypeToken<CommonResponse>() {
        }.getType();
        return ApiWrapper.<CommonResponse>request(HttpMethod.POST, SAVE_CHILD_INFO, type, params);
    }

    /**
     * 获取接种记录
     */
    public static final String GET_VACCINATION_RECOED = "vaccine/child/getVaccinationRecord.do";

    public Observable<VaccinePlanChildBean> getRecord(String personId) {
        HttpParams params = new HttpParams();
        // The argument is named personId and sent as "personId", though its comment calls it the
        // child's id.
        params.put("personId", personId);                            //孩子id
        Type type = new TypeToken<VaccinePlanChildBean>() {
        }.getType();
        return ApiWrapper.<VaccinePlanChildBean>request(HttpMethod.POST, GET_VACCINATION_RECOED, type, params);
    }

    /**
     * 儿童疫苗记录
     */
    public static final String GET_CHILDREN_RESERVATION_RECORD_LIST = "vaccine/child/getChildrenReservationRecordList.do";

    /**
     * Uses a page size of 10 instead of the 20 used elsewhere, and parses the reply into the same
     * VacAdultRecordBean as the adult record list. For example, with page 2 the request sends
     * page=2, size=10 and the given id.
     */
    public Observable<VacAdultRecordBean> getChildrenRecordList(String id, int page) {
        HttpParams params = new HttpParams();
        params.put("page", page);     //页码
        params.put("size", 10);     //每页条数
        params.put("id", id);
        Type type = new TypeToken<VacAdultRecordBean>() {
        }.getType();
        return ApiWrapper.<VacAdultRecordBean>request(HttpMethod.POST, GET_CHILDREN_RESERVATION_RECORD_LIST, type, params);
    }


    /**
     * 获取可接种的医院列表
     */
    public static final String GET_HOSPITAL_LIST = "vaccine/child/getHospitalList.do";

    /**
     * Same fields and result type as getAdultHosList plus personId, but posted to a child vaccine
     * path.
     */
    public Observable<VaccineHospitalListBean> getHosList(String vaccineId, String personId, int page
            , String hospitalName) {
        HttpParams params = new HttpParams();
        params.put("vaccineId", vaccineId);
        params.put("personId", personId);     //接种疫苗人的id
        params.put("page", page);     //页码
        params.put("size", 20);     //每页条数
        params.put("hospitalName", hospitalName);
        Type type = new TypeToken<VaccineHospitalListBean>() {
        }.getType();
        return ApiWrapper.<VaccineHospitalListBean>request(HttpMethod.POST, GET_HOSPITAL_LIST, type, params);
    }

    /**
     * 按证件号获取孕产信息
     */
    public static final String GET_Pregnancy_Result = "pregnancy/getPregnancyByIdNumber";

    /**
     * The Java parameter idNumber is sent under the key "id_number". This path lives under
     * "pregnancy/" and has no ".do" suffix.
     */
    public Observable<PregnancyResultBean> getPregnancyResult(String idNumber) {
        HttpParams params = new HttpParams();
        params.put("id_number", idNumber);
        Type type = new TypeToken<PregnancyResultBean>() {
        }.getType();
        return ApiWrapper.<PregnancyResultBean>request(HttpMethod.POST, GET_Pregnancy_Result, type, params);
    }

    /****************************************儿童疫苗 模块  end******************************************************/
}
