/*
 * Posts the health-assessment requests: questionnaire questions by type, paged history, a single
 * history result, constitution-identification and mental-health answer submissions, paged study
 * courses and their videos, and saving video watch progress. Every method fills HttpParams,
 * captures its result type with a Gson TypeToken and returns ApiWrapper.request with POST. Both
 * answer submissions and the history detail use AnswerResult as their result type. Unlike the
 * other paths, SAVE_VIDEO_BY_VIDEOID is public, so code outside the class can read it.
 */
package com.briverex.patient.module;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.bean.AnswerResult;
import com.briverex.patient.bean.HealthEvaluateHistoryBean;
import com.briverex.patient.bean.HealthEvaluateQuesBean;
import com.briverex.patient.bean.HealthyStudyBean;
import com.briverex.patient.bean.HealthyStudyVideoBean;
import com.briverex.patient.bean.PageBaseBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 健康评估模型
 */

public class HealthEvaluateModelIml {

    /**
     * volatile, so that getInstance's double-checked locking publishes a fully built instance.
     */
    private static volatile HealthEvaluateModelIml mInstance;

    private static final String PSYCH_TESTS_QUES = "homePage/getHealthAssessmentQuesByType";
    private static final String PSYCH_HISTORY = "homePage/getQuesHistoryByPersonId";
    private static final String PHY_INDETIFY_SUBMIT = "homePage/physIdentQuesSubmit";
    private static final String PSYCH_TESTS_SUBMIT = "homePage/psychTestsQuesSubmit";
    private static final String QUERY_HISTORY = "homePage/getQuesResultById";
    private static final String QUERY_COURSE_LIST = "video/getCourseList";
    private static final String GET_VIDEO_BY_COURSEID = "video/getVideoListByCourse";


    public static final String SAVE_VIDEO_BY_VIDEOID = "video/saveVideoHistory";

    public static HealthEvaluateModelIml getInstance() {
        if (mInstance == null) {
            synchronized (HealthEvaluateModelIml.class) {
                if (mInstance == null) {
                    mInstance = new HealthEvaluateModelIml();
                }
            }
        }
        return mInstance;
    }

    /**
     * The int type is turned into its decimal string before sending; for example, 2 goes as "2".
     */
    public Observable<List<HealthEvaluateQuesBean>> getQues(int type) {
        HttpParams params = new HttpParams();
        params.put("type", String.valueOf(type));

        Type type1 = new TypeToken<List<HealthEvaluateQuesBean>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, PSYCH_TESTS_QUES, type1, params);
    }

    /**
     * page is converted to a string, while size is sent as the caller's string unchanged. So
     * getHistory("1", 0, "10") sends type "1", page "0" and size "10".
     */
    public Observable<HealthEvaluateHistoryBean> getHistory
            (String type, int page, String size) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("size", size);

        Type type1 = new TypeToken<HealthEvaluateHistoryBean>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, PSYCH_HISTORY, type1, params);
    }

    /**
     * 体质辨识
     *
     * @param bmi
     * @param name
     * @param sex
     * @param stature
     * @param weight
     * @param answers
     * */
    public Observable<AnswerResult> commitIndensify(String bmi, String name, int sex,
                                                    String stature, String weight, String answers) {
        // sex goes as an int, while bmi, stature and weight are strings already formatted by the
        // caller. answers is a single string sent as is, without parsing.
        HttpParams params = new HttpParams();
        params.put("bmi", bmi);
        params.put("name", name);
        params.put("sex", sex);
        params.put("stature", stature);
        params.put("weight", weight);
        params.put("answers", answers);

        Type type = new TypeToken<AnswerResult>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, PHY_INDETIFY_SUBMIT, type, params);
    }

    /**
     * 心理健康
     *
     * @param name
     * @param sex
     * @param answers
     * */
    public Observable<AnswerResult> commitMentalHealth(String name, int sex, String answers) {
        // Sends only name, sex and answers, a subset of the constitution submission, to a separate
        // path.
        HttpParams params = new HttpParams();
        params.put("name", name);
        params.put("sex", sex);
        params.put("answers", answers);

        Type type = new TypeToken<AnswerResult>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, PSYCH_TESTS_SUBMIT, type, params);
    }

    /**
     * Pairs a type string with a record id, both sent as strings. The result is typed as
     * AnswerResult, the same as the submissions.
     */
    public Observable<AnswerResult> queryHistoryDetail(String type, String id) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("id", id);

        Type type1 = new TypeToken<AnswerResult>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, QUERY_HISTORY, type1, params);
    }

    /**
     * 视频列表课程
     *
     * @param page
     * */
    public Observable<PageBaseBean<List<HealthyStudyBean>>> queryCourseList(String page) {
        // size is fixed to the string "20" here, whereas the other modules put the int 20.
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("size", "20");

        // The nested generic PageBaseBean<List<HealthyStudyBean>> survives at runtime only through
        // this anonymous TypeToken subclass.
        Type type = new TypeToken<PageBaseBean<List<HealthyStudyBean>>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, QUERY_COURSE_LIST, type, params);
    }

    /**
     * Uses the same paging as queryCourseList, narrowed by course_id.
     */
    public Observable<PageBaseBean<List<HealthyStudyVideoBean>>> queryVideoList(String courseId, String page) {
        HttpParams params = new HttpParams();
        params.put("course_id", courseId);
        params.put("page", page);
        params.put("size", "20");

        Type type = new TypeToken<PageBaseBean<List<HealthyStudyVideoBean>>>() {
        }.getType();
        return ApiWrapper.request(HttpMethod.POST, GET_VIDEO_BY_COURSEID, type, params);
    }

    /**
     * Both values are sent as the caller's strings. The Void token means the save declares no
     * payload type, so callers receive a raw Observable.
     */
    public Observable saveVideoLength(String resourceTid, String videoHistory) {
        HttpParams params = new HttpParams();
        params.put("resource_tid", resourceTid);
        params.put("video_history", videoHistory);

        Type type = new TypeToken<Void>() {
        }.getType();

        return ApiWrapper.request(HttpMethod.POST, SAVE_VIDEO_BY_VIDEOID, type, params);
    }
}
