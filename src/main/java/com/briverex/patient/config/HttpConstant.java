/*
 * Groups the server's endpoint paths by module; each starts with /app/ followed by a module
 * segment. Most end in .do, the pages near the end in .html, and one in .png. The grouped paths
 * are static final String literals, so the compiler copies their values into every class that
 * reads them, and a changed path reaches those classes only when they are recompiled. The field at
 * the top is not final and is read at run time, so assigning it takes effect on the next read.
 */
package com.briverex.patient.config;

/**
 * Server paths of the old screens, appended to the server base by IpManager (getIp/appendIp).
 */
public class HttpConstant {

    /**
     * The list of region servers comes from the central server, so this one is a full address; a
     * plain field so that it can be pointed at another server.
     */
    public static String GET_SERVICE_ADDRESS = "http://203.0.113.10:6060/appmain/app/common/getServiceAddress.do";

    // ---- account ----
    public static final String REGISTER = "/app/user/register.do";
    /**
     * Up to CHECK_VERSION these paths start with /app/user/. REGISTER here and CONFRIM_REGISTER
     * under /app/sign/ are different endpoints.
     */
    public static final String AUTH_CODE = "/app/user/getAuthCode.do";
    public static final String FORGET_PASS = "/app/user/forgetPass.do";
    public static final String UPATEPASS = "/app/user/updatePass.do";
    public static final String LOGINOUT = "/app/user/loginOut.do";
    public static final String INFOSUBMIT = "/app/user/infoSubmit.do";
    public static final String ID_CARD_BUILDER = "/app/user/idCardBuilder.do";
    public static final String SAVE_ID_CARD = "/app/user/saveIdCard.do";
    /**
     * These three use the /app/common/ module, the same one as the full address above, though they
     * are listed with the account paths.
     */
    public static final String CHECK_VERSION = "/app/common/checkVersion.do";
    public static final String GET_WEATHER = "/app/common/getWeather.do";
    public static final String FILE_UP_LOAD = "/app/common/fileUpload.do";

    // ---- family members ----
    public static final String GET_PERSON = "/app/person/getPerson.do";
    /**
     * All of these are under /app/person/. personList.do here is a different endpoint from
     * ADVISORY_PERSON_LIST, which has the same file name under /app/advisory/.
     */
    public static final String GET_NEW_PERSON = "/app/person/getNewPerson.do";
    public static final String PERSON_LIST = "/app/person/personList.do";
    public static final String SAVE_PERSON = "/app/person/savePerson.do";
    public static final String SAVE_DEFAULT_PERSON = "/app/person/saveDefaultPerson.do";
    public static final String MEMBER_DEL = "/app/person/memberDel.do";
    public static final String GET_PERSON_TYPE = "/app/person/getPersonType.do";
    public static final String SAVE_PERSON_TYPE = "/app/person/savePersonType.do";
    public static final String SAVE_PERSON_XWXG = "/app/person/savePersonXwxg.do";
    public static final String GET_RELATION_PERSON_LIST = "/app/person/getRelationPersonList.do";
    public static final String USER_CUSTOM = "/app/person/userCustom.do";

    // ---- service packages, shopping car, orders ----
    public static final String GET_NEW_SERVICE_PACKAGE = "/app/fwb/getNewServicePackage.do";
    /**
     * Up to BUY_MORE_SERVICE_PACKAGE the module is /app/fwb/; after that the group moves to
     * /app/shopCar/, /app/pay/ and /app/order/.
     */
    public static final String GET_SERVICE_DETAIL = "/app/fwb/getServiceDetail.do";
    public static final String GET_FWB_COMMENT = "/app/fwb/getFwbComment.do";
    public static final String GET_IS_PERSON_SING = "/app/fwb/getIsPersonSign.do";
    public static final String GET_NEW_TEAM = "/app/fwb/getNewTeam.do";
    public static final String BUY_FWB_SINGLE = "/app/fwb/buyFwbSingle.do";
    public static final String COMMIT_FWB_SINGLE = "/app/fwb/commitFwbSingle.do";
    public static final String BUY_MORE_SERVICE_PACKAGE = "/app/fwb/buyMoreServicePackage.do";
    public static final String ADD_SHOP_CAR = "/app/shopCar/addShopCar.do";
    public static final String GET_FWB_SHOPING_CAR = "/app/shopCar/getShopCar.do";
    public static final String DEL_SHOPPING_CAR = "/app/shopCar/delShopCar.do";
    public static final String GET_SHOPPING_BY_NUM = "/app/shopCar/getShopCarNum.do";
    /**
     * The /app/pay/ paths run from here through SIGN_PAYR_RESULT.
     */
    public static final String CMS_PAY = "/app/pay/cmsPay.do";
    public static final String CONMIT_PAY_MENT = "/app/pay/commitPayment.do";
    public static final String SHROTLY_PAY = "/app/pay/shortlyPay.do";
    public static final String IF_PAY = "/app/pay/ifPay.do";
    public static final String SIGN_PAYR_RESULT = "/app/pay/signPayResult.do";
    /**
     * The /app/order/ paths start here. CANCEL_SIGN_ORDER in this module and
     * CANCELLATION_SIGN_ORDER under /app/sign/ are two different endpoints.
     */
    public static final String REFUND_OYDER = "/app/order/refundOrder.do";
    public static final String GET_APPALYA_REFUND_REASON = "/app/order/getRefundReason.do";
    public static final String CANCEL_SIGN_ORDER = "/app/order/cancelSignOrder.do";
    public static final String CANCEL_SIGN_ORDER_BECAUSE = "/app/order/getCancelReason.do";
    public static final String SIGN_ORDER_COONTENT_DETAILS = "/app/order/signOrderContentDetails.do";
    public static final String SIGN_STATE_DETAILS = "/app/order/signStateDetails.do";

    // ---- signing ----
    public static final String SIGNING_STATUS = "/app/sign/signingStatus.do";
    /**
     * Every signing path uses /app/sign/, including CONFRIM_REGISTER, which shares no path with
     * REGISTER under /app/user/ or with the /app/registration/ paths.
     */
    public static final String SIGNING_CONFIRM = "/app/sign/signingConfirm.do";
    public static final String SIGNING_SERVICE = "/app/sign/signingService.do";
    public static final String SIGNING_SERVICE_PACKAGE = "/app/sign/signingServicePackage.do";
    public static final String SIGNING_SERVICE_PACKAGEMX = "/app/sign/signingServicePackageMx.do";
    public static final String SIGNING_TEAM = "/app/sign/signingTeam.do";
    public static final String SIGN_DETAIL = "/app/sign/signDetail.do";
    public static final String SIGN_DATE_DETAILS = "/app/sign/signDateDetails.do";
    public static final String CANCELLATION_SIGN_ORDER = "/app/sign/cancellationSign.do";
    public static final String CONFRIM_REGISTER = "/app/sign/confirmRegister.do";
    public static final String TEAM_DETAIL = "/app/sign/teamDetail.do";
    public static final String GET_MY_TEAM = "/app/sign/getMyTeam.do";
    public static final String FULFIL = "/app/sign/fulfil.do";
    public static final String FULFIL_DETAILS = "/app/sign/fulfilDetails.do";
    public static final String FULFIL_SUBMIT = "/app/sign/fulfilSubmit.do";
    /**
     * FORMANCE_AFFIRM and SET_FORMANCE_AFFIRM point at two separate files, formanceAffirm.do and
     * setFormanceAffirm.do.
     */
    public static final String FORMANCE_AFFIRM = "/app/sign/formanceAffirm.do";
    public static final String SET_FORMANCE_AFFIRM = "/app/sign/setFormanceAffirm.do";

    // ---- consultation ----
    public static final String ADVISORY_PROBLEM_LIST = "/app/advisory/problemList.do";
    public static final String ADVISORY_PROBLEM_DETAIL = "/app/advisory/problemDetail.do";
    public static final String ADVISORY_PERSON_LIST = "/app/advisory/personList.do";
    public static final String ADVISORY_REPLY_EVALUATE = "/app/advisory/replyEvaluate.do";
    public static final String ADVISORY_LOOKED_EVALUATE = "/app/advisory/lookedEvaluate.do";
    public static final String ADVISORY_COMMIT_EVALUATE = "/app/advisory/commitEvaluate.do";

    // ---- vaccines ----
    public static final String GET_NOMAL_VACCINELIST = "/app/vaccine/getNormalVaccineList.do";
    public static final String GET_VACCINE_INTRODUCE = "/app/vaccine/getVaccineIntroduce.do";
    public static final String GET_INOCULATE_RESFORMONTH = "/app/vaccine/getInoculateResForMonth.do";
    public static final String SUBSCRIBE = "/app/vaccine/subscribe.do";
    public static final String CANCEL_SUBSBYID = "/app/vaccine/cancelSubsById.do";
    public static final String GET_ADULT_HOS_LIST = "/app/vaccine/getAdultHosList.do";
    public static final String GET_HOSPITAL_LIST = "/app/vaccine/getHospitalList.do";
    /**
     * The adult, children and all reservation lists are three separate endpoints; nothing here
     * derives one list from the others.
     */
    public static final String GET_ADULT_RESERVATION_RECORD_LIST = "/app/vaccine/getAdultReservationList.do";
    public static final String GET_CHILDREN_RESERVATION_RECORD_LIST = "/app/vaccine/getChildrenReservationList.do";
    public static final String GET_ALL_RESSERVATION_RECORD_LIST = "/app/vaccine/getAllReservationList.do";
    public static final String GET_CHILD_INFO = "/app/vaccine/getChildInfo.do";
    public static final String GET_CHILD_INFO_LIST = "/app/vaccine/getChildInfoList.do";
    public static final String SAVE_CHILD_INFO = "/app/vaccine/saveChildInfo.do";
    public static final String DELETE_CHILD_INFO = "/app/vaccine/deleteChildInfo.do";
    public static final String BINDING_CHILD = "/app/vaccine/bindingChild.do";
    public static final String GET_VACCINATION_RECOED = "/app/vaccine/getVaccinationRecord.do";

    // ---- hospitals and registration ----
    public static final String HOPSP_LIST = "/app/hospital/hospList.do";
    /**
     * hospList.do appears twice: HOPSP_LIST under /app/hospital/ and REGISTRATION_HOSP_LIST under
     * /app/registration/, so the two constants are not interchangeable.
     */
    public static final String LOOKING_HOSPITAL_LIST = "/app/hospital/lookingHospitalList.do";
    public static final String LOOKING_HOSPITAL_CONDITION = "/app/hospital/lookingHospitalCondition.do";
    public static final String FIND_HOSPLITAL_DETAIL = "/app/hospital/findHospitalDetail.do";
    public static final String REGISTRATION_HOSP_LIST = "/app/registration/hospList.do";
    public static final String REGISTRATION_DEPARTMENT_LIST = "/app/registration/departmentList.do";
    public static final String REGISTER_INFO = "/app/registration/registerInfo.do";
    public static final String REGISTER_LOG = "/app/registration/registerLog.do";

    // ---- health ----
    public static final String SAVE_PRESSURE = "/app/health/savePressure.do";
    public static final String GET_PRESSURE = "/app/health/getPressure.do";
    public static final String GET_CQ_GLUCOSE = "/app/health/getCqGlucose.do";
    public static final String GET_CH_GLUCOSE = "/app/health/getChGlucose.do";
    public static final String HEALTH_GO = "/app/health/healthGo.do";
    public static final String HRALTH_INQUIRY = "/app/health/healthInquiry.do";
    public static final String DRUG_NOTEWORK = "/app/health/drugNetwork.do";
    public static final String ZHENLIAO_NOTEWORK = "/app/health/zhenliaoNetwork.do";
    public static final String PAGE_MARK_OUTPATIENT = "/app/health/outpatientList.do";
    public static final String PAGE_MARK_HOSPITALIZED = "/app/health/hospitalizedList.do";
    public static final String PAGE_MARK_LENTIVIRUS = "/app/health/chronicDiseaseList.do";
    /**
     * The three food paths use /app/food/, not /app/health/, though they are grouped here.
     */
    public static final String FIND_TFOOD_ENERGY_TYPE = "/app/food/findFoodEnergyType.do";
    public static final String FIND_TFOOD_ENERGY_BYNAME = "/app/food/findFoodEnergyByName.do";
    public static final String FIND_FOOD_TYPE_PHOTO = "/app/food/findFoodTypePhoto.do";

    // ---- news and messages ----
    public static final String APP_NEWS = "/app/news/appNews.do";
    public static final String VIDEO_HOT_NEWS = "/app/news/videoHotNews.do";
    public static final String GET_COLLECTOR_KNOWLEDGE = "/app/news/getCollectorKnowledge.do";
    public static final String ADD_COLLECTOR = "/app/news/addCollector.do";
    public static final String DEL_COLLECTOR = "/app/news/delCollector.do";
    /**
     * The message paths move from /app/news/ to /app/message/.
     */
    public static final String MESSAGE_LIST = "/app/message/messageList.do";
    public static final String MESSAGE_DETAIL = "/app/message/messageDetail.do";

    // ---- web pages ----
    public static final String HTML_HELP = "/app/html/help.html";
    /**
     * Through SERVICE_PORT the paths end in .html; appended to the base, each gives a full page
     * address.
     */
    public static final String HTML_PAY_EXPLAIN = "/app/html/payExplain.html";
    public static final String COMMMON_TEL = "/app/html/commonTel.html";
    public static final String GET_SERVICE_DETAILS_HTML = "/app/html/serviceDetails.html";
    public static final String SIGN_DETPROTOCOL = "/app/html/signProtocol.html";
    public static final String LOOK_SIGN_DETPROTOCOL = "/app/html/lookSignProtocol.html";
    public static final String SERVICE_PORT = "/app/html/servicePort.html";
    public static final String HEALTH_RECODS = "/app/html/healthRecords.html";
    /**
     * These two end in .do under /app/inhabitant/, the second one a level deeper in /opm/, though
     * they are listed with the pages.
     */
    public static final String NEW_HEALTH_RECORDS = "/app/inhabitant/healthRecord.do";
    public static final String THIRTY_THREE_QUESTION = "/app/inhabitant/opm/sanshisan.do";
    /**
     * Both record paths sit under /app/doctorClient/, each with a further module segment.
     */
    public static final String OUTPATIENT_MEDICAL_RECORD = "/app/doctorClient/outpatientRecord/getOutpatientRecordList.do";
    public static final String HOSPITALIZATION_MEDICAL_RECORD = "/app/doctorClient/hospitalization/getHospitalizationRecordList.do";
    /**
     * The only image path, a .png under /app/image/.
     */
    public static final String DDJKK_RC = "/app/image/dzjkk.png";
}
