/*
 * Declares the client's HTTP GET calls for courses, study records, chapter videos, discussion,
 * exams and coin updates as a Retrofit interface, whose implementation Retrofit builds at runtime.
 * Each method maps its arguments onto the query parameters of one relative path. Retrofit skips a
 * @Query whose value is null, turns any other object into one string through the configured
 * converter or toString, and repeats the parameter once per element for an Iterable. Methods that
 * return rx Observable need an RxJava call adapter on the Retrofit instance and send nothing until
 * subscribed, while Call methods run on execute or enqueue, once per Call. Most replies are parsed
 * into the shared ResponseModel wrapper.
 */
package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsMobileCourseSyncResult;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.domain.OpenProcessInstance;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit appends each to the base URL's path, which must end in
 * a slash; one instance from Retrofit.create serves every method here.
 */
public interface ElsService {
    /**
     * Only the annotation value reaches the URL, so the Java parameter providerCorpcode is sent
     * under the name providerCorpCode.
     */
    @GET("tbcrms/getStudyRecordList.do")
    Observable<ResponseModel<List<AliplayRecordInfo>>> getStudyRecordList(@Query("courseId") String courseId,
            @Query("sourceId") String sourceId,
            @Query("providerCorpCode")String providerCorpcode);

    /**
     * currentPosition is a primitive long and is always sent, while a null timeToFinish drops that
     * parameter from the URL entirely.
     */
    @GET("tbcrms/writeRecordWhileClose")
    Observable<ResponseModel<Object>> writeRecordWhileClose(@Query("id") String id,
            @Query("sourceId")String sourceId, @Query("courseId") String courseId,
            @Query("chapterId") String chapterId, @Query("videoId") String videoId,
            @Query("timeToFinish")Integer timeToFinish,@Query("currentPosition") long currentPosition,@Query("providerCorpCode")String providerCorpcode);

    /**
     * Two overloads share this path with a different argument order, so switching to the other one
     * means reordering every argument, not only changing the types of position and time.
     */
    @GET("tbcrms/updateCourseRecord")
    Observable<ResponseModel<Object>> updateCourseRecord(@Query("id") String id,
            @Query("sourceId")String sourceId,
            @Query("courseId")String courseId,
            @Query("chapterId")String chapterId,
            @Query("videoId")String videoId,
            @Query("timeToFinish")Integer timeToFinish,
            @Query("currentPosition") long currentPosition,@Query("providerCorpCode")String providerCorpcode);

    /**
     * This String form takes position and time already formatted by the caller, and a null String
     * omits its parameter, which the long in the first overload cannot do; providerCorpCode comes
     * third here, and the URL follows declaration order.
     */
    @GET("tbcrms/updateCourseRecord")
    Observable<ResponseModel<Object>> updateCourseRecord(@Query("id") String id,
                                                                    @Query("sourceId")String sourceId,
                                                                    @Query("providerCorpCode")String providerCorpcode,
                                                                    @Query("courseId")String courseId,
                                                                    @Query("chapterId")String chapterId,
                                                                    @Query("videoId")String videoId,
                                                                    @Query("currentPosition") String currentPosition,
                                                                    @Query("timeToFinish")String timeToFinish
                                                                    );
    /**
     * Loads the chapters of one course, each carrying its own video list in
     * AliChapterInfo.videoDTOS.
     */
    @GET("tbcrms/showCourseChapter.do")
    Observable<ResponseModel<List<AliChapterInfo>>> getVideoList(@Query("courseId") String courseId,
                                                                 @Query("providerCorpCode")String providerCorpcode);

    @GET("tbcrms/getVideoPlayAuth")
    Observable<ResponseModel<AliplayAuthInfo>>  getVideoPlayAuth(@Query("videoId") String videoId);

    /**
     * number is an Integer, so passing null leaves the parameter out of the URL.
     */
    @GET("subject/listLatestSubject.do")
    Observable<ResponseModel<List<CourseSubjectInfo>>> listLatestSubject(
            @Query("number") Integer number);

    @GET("course/listLatestCourse.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> listLatestCourse(
            @Query("number") Integer number);

    @GET("course/getCourseByIdForApp.do")
    Observable<ResponseModel<ElsCourseInfo>> getCourseByIdForApp(
            @Query("courseId") String courseId);

    /**
     * The whole Page object goes out as one page parameter, its string taken from the converter or
     * Page.toString, while the reply is a plain list, not a Page.
     */
    @GET("course/myCourseList.do")
    Observable<ResponseModel<List<MyCourseStudy>>> getTopCourseTaskList(
            @Query("page") Page<MyCourseStudy> page);

    /**
     * Returns a Call rather than an Observable, so the caller runs it with execute or enqueue;
     * Page and QueryCondition are each flattened into one string, and a null keywords is left out.
     */
    @GET("course/listMyCanSelectCourse.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> listMyCanSelectCourse(
            @Query("openPage") Page<ElsCourseInfo> openPage, @Query("queryCondition") QueryCondition queryConditionId, @Query("keywords") String keywords);

    /**
     * startDate and endDate are primitive longs and are always sent, so an absent date cannot be
     * expressed by omitting the parameter; the Void payload type means no body data is read.
     */
    @GET("course/applyCourse.do")
    Observable<ResponseModel<Void>> applyCourse(@Query("courseId") String courseId,
                                                @Query("timeLimit") String timeLimit,
                                                @Query("startDate") long startDate,
                                                @Query("endDate") long endDate);

    @GET("course/listExcellentCourse.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> listExcellentCourse(@Query("openPage") Page<ElsCourseInfo> openPage);

    /**
     * Runs as a Call; the page object is sent as a single string under the name page beside the
     * course id.
     */
    @GET("discuss/loadDiscuss.do")
    Call<ResponseModel<Page<ElsCourseCommentReply>>> loadDiscuss(
            @Query("page") Page<ElsCourseCommentReply> page,
            @Query("courseId") String courseId);

    /**
     * Unlike its neighbours, the body is parsed straight into ElsCourseInfo with no ResponseModel
     * wrapper, so the reply for this path must carry the course fields at its top level.
     */
    @GET("course/getCourseById.do")
    Observable<ElsCourseInfo> getCourseById(@Query("courseId") String courseId);

    @GET("course/loadHotRankCourseList.do")
    Call<ResponseModel<List<ElsCourseInfo>>> loadHotRankCourseList(
            @Query("processType") String processType);

    /**
     * Takes no parameters, so the request URL is the path alone.
     */
    @GET("course/getCourseCategory.do")
    Observable<ResponseModel<ElsCategory>> getCourseCategory();

    @GET("discuss/commentCourse.do")
    Observable<ResponseModel<ElsCourseCommentReply>> commentCourse(@Query("content") String content,
                                                                   @Query("courseId") String courseId);

    /**
     * commentIdPath names the comment being answered; the reply comes back as an
     * ElsCourseCommentReply, the same type commentCourse returns.
     */
    @GET("discuss/replyCourse.do")
    Observable<ResponseModel<ElsCourseCommentReply>> replyCourse(@Query("content") String content,
                                                                   @Query("commentIdPath") String commentIdPath,
                                                                 @Query("courseId") String courseId);

    /**
     * The Java parameter is called commentIdPath, but its value travels under the name discussId.
     */
    @GET("discuss/deleteDiscuss.do")
    Observable<ResponseModel<Void>> deleteDiscuss(@Query("discussId") String commentIdPath);

    @GET("course/praiseOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> praiseOrCancelCourse(@Query("courseId") String courseId);

    @GET("course/collectionOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> collectionOrCancelCourse(@Query("courseId") String courseId,
                                                                @Query("handleType") String handleType);

    @GET("course/shareCourseToWb.do")
    Observable<ResponseModel<Boolean>> shareCourseToWb(@Query("courseId") String courseId,
                                                                @Query("shareContent") String shareContent,
                                                       @Query("clientType") String clientType);

    /**
     * A null alreadyChoose removes the parameter, which differs from sending false.
     */
    @GET("course/checkUserCanLoadCourse.do")
    Observable<ResponseModel<ElsCourseVerification>> checkUserCanLoadCourse(@Query("courseId") String courseId,
                                                                            @Query("alreadyChoose") Boolean alreadyChoose);

    /**
     * The AppClientInfo object becomes a single clientInfo string through the converter or its
     * toString.
     */
    @GET("course/checkUserCanLoadCourseForMobile.do")
    Observable<ResponseModel<ElsCourseVerification>> checkUserCanLoadCourseForMobile(@Query("courseId") String courseId,
                                                                                     @Query("clientInfo") AppClientInfo appClientInfo);

    /**
     * startTime and endTime are primitive longs and are always sent; the result is returned as an
     * OpenPhoneCourseStudyRecord.
     */
    @GET("course/selectCourse.do")
    Observable<ResponseModel<OpenPhoneCourseStudyRecord>> selectCourse(@Query("courseId") String courseId,
                                                                       @Query("startTime") long startTime,
                                                                       @Query("endTime") long endTime);

    @GET("course/removeSelectedCourse.do")
    Observable<ResponseModel<Boolean>> removeSelectedCourse(@Query("courseId") String courseId);

               @GET("course/getCourseScoList.do")
    Observable<ResponseModel<List<ElsScoInfo>>> getCourseScoList(@Query("courseId") String courseId);

          /**
           * Each map key becomes a parameter name, and each whole list is converted into one value
           * rather than repeated per element. Retrofit rejects null keys or null values.
           */
          @GET("course/syncForApp.do")
    Observable<ResponseModel<List<ElsCourseStudyRecord>>> syncForApp(@QueryMap() Map<String, List<ElsCourseStudyRecord>> storageCourseStudyRecordList,
                                                                     @Query("singleSync") Boolean singleSync, @Query("needScoInfo") Boolean needScoInfo,
                                                                     @Query("allSync") Boolean allSync);
    /**
     * Takes one course id and one SCO id and returns the course's record as an
     * OpenPhoneCourseStudyRecord.
     */
    @GET("course/saveScormCoursePercent.do")
    Observable<ResponseModel<OpenPhoneCourseStudyRecord>> saveScormCoursePercent(@Query("courseId") String courseId,
                                                                                 @Query("scoId") String scoId);

    @GET("course/listCourseStepAndItems.do")
    Observable<ResponseModel<ElsCourseChapter>> listCourseStepAndItems(
            @Query("courseId") String courseId);


    /**
     * All three parameters are Strings, so any null one is simply left out of the URL.
     */
    @GET("course/getProcessInstance.do")
    Observable<ResponseModel<OpenProcessInstance>> getProcessInstance(@Query("appCode") String appCode,
                                                                      @Query("processType") String processType,
                                                                      @Query("appInstanceId") String appInstanceId);


    /**
     * The path is loadExamPaperNew.do even though the method is loadExamPaper, and
     * viewResultRequest must already be text.
     */
    @GET("course/loadExamPaperNew.do")
    Observable<ResponseModel<OpenCoursePaper>> loadExamPaper(@Query("courseId") String courseId,
                                                            @Query("viewResultRequest") String viewResultRequest);

    @GET("course/loadPretestPaper.do")
    Observable<ResponseModel<OpenCoursePaper>> loadPretestPaper(@Query("courseId") String courseId);

    @GET("course/loadEvaluatePaper.do")
    Observable<ResponseModel<OpenCoursePaper>> loadEvaluatePaper(@Query("courseId")
                                                                         String courseId);


    /**
     * Fixed parameters come first in the URL, then one parameter per map entry; Retrofit throws if
     * the map itself is null, so with no answers an empty map is needed, which adds nothing to the
     * URL.
     */
    @GET("course/submitExam.do")
    Observable<ResponseModel<OpenCoursePaperSubmitResult>> submitExam(@Query("courseId") String courseId,
                                                                      @Query("examUserId") String examUserId,
                                                                      @QueryMap() Map<String, List<OpenCourseAnswerItem>> answerPareMap);


    /**
     * Same answer-map form as submitExam, without an exam user id.
     */
    @GET("course/submitPretest.do")
    Observable<ResponseModel<OpenCoursePaperSubmitResult>> submitPretest(@Query("courseId") String courseId,
                                                                         @QueryMap Map<String, List<OpenCourseAnswerItem>>
                                                                                 aneswerMap);

    /**
     * score is a primitive float and is always sent, rendered by String.valueOf, so 4.5f goes out
     * as score=4.5 and 4f as score=4.0.
     */
    @GET("course/submitEvaluate.do")
    Observable<ResponseModel<OpenCoursePaperSubmitResult>> submitEvaluate(@Query("courseId") String courseId,
                                                                         @Query("score")float score,
                                                                         @QueryMap Map<String, List<OpenCourseAnswerItem>>
                                                                                 aneswerMap);

    /**
     * Versioned .html path with no ResponseModel wrapper; because the list is an Iterable,
     * clientCourses repeats once per course, so two courses give clientCourses=a&clientCourses=b,
     * and an empty list adds nothing.
     */
    @GET("v1/lcms/courseinfo/syncCourseV2.html")
    Observable<ElsMobileCourseSyncResult> syncCourseV2(@Query("clientCourses")List<ElsCourseInfo> courseList);

    /**
     * The whole AddCoinAmount object is sent as one string under mcCoinLog, not as separate
     * fields.
     */
    @GET("mc/updateCoinAmount.do")
    Observable<ResponseModel<Boolean>> updateCoinAmount(@Query("mcCoinLog") AddCoinAmount addCoinAmount);
}
