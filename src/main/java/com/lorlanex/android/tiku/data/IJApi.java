package com.lorlanex.android.tiku.data;

import com.edu24.data.server.response.BooleanRes;
import com.edu24.data.server.response.LongRes;
import com.lorlanex.android.tiku.data.mockexam.bean.MockReportBean;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.data.mockexam.response.MockExamRuleInfoRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes;
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes;
import com.lorlanex.android.tiku.model.AnswerReportDetail;
import com.lorlanex.android.tiku.model.AnswerTrendDetail;
import com.lorlanex.android.tiku.model.CourseActivity;
import com.lorlanex.android.tiku.model.ExamDate;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.ui.active.response.QuestionBoxGoodsRes;
import com.lorlanex.android.tiku.ui.home.model.HomeReportModel;
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockModel;
import com.lorlanex.android.tiku.ui.report.response.WeakKnowledgeListRes;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The user-data server: mock-exam sign-ups and results, forecast scores, the chosen exam. */
public interface IJApi {

    /**
     * The path has no leading slash, so it resolves below the base URL's path. ApiFactory's
     * interceptor appends _os, _appid and _v to the query.
     */
    @GET("j/mock/list")
    Observable<DataRes<TenThousandExamModel>> getMockExams(@Query("passport") String passport,
            @Query("mockId") long mockId);

    @FormUrlEncoded
    @POST("j/mock/apply")
    Observable<DataRes<Long>> applyMockExam(@Field("passport") String passport, @Field("mockExamId") long mockExamId,
            @Field("secondCategory") long secondCategory, @Field("categoryId") long categoryId,
            @Field("mockSubjectId") long mockSubjectId, @Field("score") float score,
            @Field("applyStatus") int applyStatus);

    /** Records the user's result in a mock exam subject; answers the sign-up id. */
    @FormUrlEncoded
    @POST("j/mock/update")
    Observable<LongRes> updateMockApply(@Field("passport") String passport, @Field("categoryId") int categoryId,
            @Field("mockSubjectId") long mockSubjectId, @Field("mockExamId") long mockExamId,
            @Field("secondCategory") int secondCategory, @Field("area") String area, @Field("isResit") boolean isResit,
            @Field("score") float score, @Field("answerTime") long answerTime, @Field("userAnswerId") long userAnswerId);

    /**
     * Both passport and uid are sent. The double score goes as its decimal string form.
     */
    @FormUrlEncoded
    @POST("j/forecast/save")
    Observable<BooleanRes> saveForecastScore(@Field("passport") String passport, @Field("categoryId") long categoryId,
            @Field("uid") long uid, @Field("score") double score, @Field("userAnswerId") long userAnswerId);

    /**
     * secondCategoryId is a String here, unlike the numeric category ids elsewhere, so callers
     * format it themselves.
     */
    @FormUrlEncoded
    @POST("j/user/category")
    Observable<DataRes<Boolean>> saveSecondCategory(@Field("passport") String passport,
            @Field("secondCategoryId") String secondCategoryId);

    // ---- used by the presenters ----

    /** state 1: the user's wrong questions of the box by question type, 3: the destroyed ones. */
    @GET("j/wrong/types")
    Observable<WrongQuestionTypeListRes> getWrongQuestionTypes(@Query("passport") String passport,
            @Query("boxId") int boxId, @Query("state") int state);

    /** Clears the user's chapter-exercise records of a material in a box. */
    @FormUrlEncoded
    @POST("j/chapter/reset")
    Observable<DataRes<Boolean>> resetChapterExercise(@Field("passport") String passport, @Field("boxId") long boxId,
            @Field("materialId") long materialId);

    /** The cover of the current (or given) mock exam event of an exam; data null when there is none. */
    @GET("j/mock/cover")
    Observable<DataRes<MockModel.CoverInfo>> getMockCover(@Query("passport") String passport,
            @Query("categoryId") int categoryId, @Query("areaId") Integer areaId, @Query("mockId") Long mockId);

    /** The current (or given) mock exam event with its subject exams and the user's state in each. */
    @GET("j/mock/subjects")
    Observable<DataRes<MockSubjectListDataBean>> getMockSubjects(@Query("passport") String passport,
            @Query("categoryId") int categoryId, @Query("areaId") Integer areaId, @Query("mockId") Long mockId);

    /** The top of each subject's ranking in a mock exam event (of an area when given). */
    @GET("j/mock/ranking")
    Observable<MockRankingListRes> getMockRanking(@Query("passport") String passport, @Query("mockId") long mockId,
            @Query("areaId") Integer areaId);

    /**
     * mockId is a primitive long, so it is always sent, unlike the nullable mockId of
     * getMockCover.
     */
    @GET("j/mock/rank/detail")
    Observable<MockRankingListDetailRes> getMockRankingDetail(@Query("passport") String passport,
            @Query("mockId") long mockId);

    /**
     * mockId is always sent; there is no area parameter, unlike getMockRanking.
     */
    @GET("j/mock/rule")
    Observable<MockExamRuleInfoRes> getMockPresentRule(@Query("passport") String passport,
            @Query("mockId") long mockId);

    /**
     * Keyed by second category, not by categoryId as the other mock calls are.
     */
    @GET("j/mock/areas")
    Observable<MockSysAreaRes> getMockAreas(@Query("passport") String passport,
            @Query("secondCategoryId") int secondCategoryId);

    /** The mock exam events the user signed up for in an exam, newest first, paged. */
    @GET("j/mock/mine")
    Observable<DataRes<List<MockSubjectListDataBean>>> getMyMockExams(@Query("passport") String passport,
            @Query("categoryId") int categoryId, @Query("from") int from, @Query("rows") int rows);

    /**
     * Both the event's mockId and the sign-up's mockApplyId are required.
     */
    @GET("j/mock/report")
    Observable<DataRes<MockReportBean>> getMockReport(@Query("passport") String passport,
            @Query("categoryId") int categoryId, @Query("mockId") long mockId,
            @Query("mockApplyId") long mockApplyId);

    /** The forecast score of the user in a subject: the mean score of the papers handed in; null when none. */
    @GET("j/forecast/score")
    Observable<DataRes<Double>> getForecastScore(@Query("passport") String passport, @Query("boxId") long boxId,
            @Query("categoryId") int categoryId);

    /** Adds seconds of practice to the user's time in a subject's box. */
    @FormUrlEncoded
    @POST("j/practice/duration/add")
    Observable<BooleanRes> savePracticeDuration(@Field("passport") String passport,
            @Field("categoryId") long categoryId, @Field("boxId") long boxId, @Field("seconds") long seconds);

    /** Seconds the user practised in a subject's box. */
    @GET("j/practice/duration")
    Observable<DataRes<Long>> getPracticeDuration(@Query("passport") String passport, @Query("boxId") long boxId,
            @Query("categoryId") int categoryId);

    /** Days on which the user practised. */
    @GET("j/user/days")
    Observable<DataRes<Integer>> getUserDays(@Query("passport") String passport);

    /**
     * Primitive boxId and materialId are always sent; the call takes no category.
     */
    @GET("j/report/trend")
    Observable<DataRes<AnswerTrendDetail>> getAnswerTrend(@Query("passport") String passport,
            @Query("boxId") long boxId, @Query("materialId") long materialId);

    /**
     * Takes the same parameters as getAnswerTrend.
     */
    @GET("j/report/answer")
    Observable<DataRes<AnswerReportDetail>> getAnswerReport(@Query("passport") String passport,
            @Query("boxId") long boxId, @Query("materialId") long materialId);

    /**
     * Takes categoryId besides boxId and materialId, unlike the other report calls.
     */
    @GET("j/report/weakness")
    Observable<WeakKnowledgeListRes> getWeaknessKnowledgePoints(@Query("passport") String passport,
            @Query("boxId") long boxId, @Query("categoryId") int categoryId, @Query("materialId") long materialId);

    /** The goods that unlock a question box (activation offers). */
    @GET("j/box/goods")
    Observable<QuestionBoxGoodsRes> getQuestionBoxGoods(@Query("passport") String passport,
            @Query("boxId") long boxId);

    /** The date of the next exam of a second category and the exam's information page. */
    @GET("j/exam/date")
    Observable<DataRes<ExamDate>> getExamDate(@Query("categoryId") int categoryId);

    /** The study figures of the home card. */
    @GET("j/home/report")
    Observable<DataRes<HomeReportModel>> getHomeReport(@Query("passport") String passport,
            @Query("categoryId") int categoryId, @Query("boxId") long boxId);

    /** The activities shown on the home screen of an exam. */
    @GET("j/home/activities")
    Observable<DataRes<List<CourseActivity>>> getHomeActivities(@Query("categoryId") int categoryId);
}
