/*
 * Declares the question-bank server's HTTP endpoints for Retrofit. Each method binds one relative
 * path and its parameters to an RxJava Observable of the decoded reply. Most replies are DataRes
 * wrappers around the payload in the type argument. The banner and material calls return their own
 * response classes. Reads are GETs with URL parameters, while writes (comments, bug reports,
 * exercise and paper hand-ins, favourites, wrong-question removal, brush results, groups) are
 * form-encoded POSTs. Several parameters pack many ids into one string that the caller joins. Ids
 * are typed long in some calls and String in others, and only the String ones can be dropped by
 * passing null.
 */
package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.data.response.TikuBannerRes;
import com.lorlanex.android.tiku.model.BrushRankList;
import com.lorlanex.android.tiku.model.BrushRecordList;
import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.PaperUserAnswerBrief;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionComment;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.TempErrorRecordTotal;
import com.lorlanex.android.tiku.model.TotalQuestionIds;
import com.lorlanex.android.tiku.model.wrapper.Homeinfo;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.HomeworkAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.wrapper.SubmitHomework;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.ui.material.data.ActivityDetailRes;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes;
import com.lorlanex.android.tiku.ui.material.data.UserPackRes;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/** The question-bank server: exam categories, question boxes, chapters, questions, papers, answers and records. */
public interface ITikuApi {

    /**
     * appId is a String, so a null value removes the parameter from the URL instead of sending it.
     * The same holds for every String parameter in this interface.
     */
    @GET("tiku/categories")
    Observable<DataRes<List<Categories>>> getCategories(@Query("appId") String appId);

    /**
     * categoryIds carries several ids in one string that Retrofit URL-encodes as a single value,
     * so the separator is whatever the caller joins with.
     */
    @GET("tiku/boxes")
    Observable<DataRes<List<QuestionBox>>> getQuestionBoxes(@Query("categoryIds") String categoryIds);

    /**
     * boxIds is likewise one joined string of ids.
     */
    @GET("tiku/permissions")
    Observable<DataRes<List<Permission>>> getPermissions(@Query("passport") String passport,
            @Query("boxIds") String boxIds);

    @GET("tiku/materials")
    Observable<DataRes<List<Materiale>>> getMaterials(@Query("categoryId") String categoryId);

    /** type 0: every chapter with its question count; 1: the user's wrong-question counts; 3: destroyed ones. */
    @GET("tiku/chapters")
    Observable<DataRes<List<Chapter>>> getChapters(@Query("passport") String passport, @Query("boxId") String boxId,
            @Query("materialId") String materialId, @Query("type") String type);

    /**
     * This takes the same parameters as getChapters plus chapterIds, which is another single
     * string of ids. type is a String here as well.
     */
    @GET("tiku/chapter/knowledges")
    Observable<DataRes<List<Knowledge>>> getChapterKnowledges(@Query("passport") String passport,
            @Query("boxId") String boxId, @Query("materialId") String materialId, @Query("type") String type,
            @Query("chapterIds") String chapterIds);

    @GET("tiku/knowledge/list")
    Observable<DataRes<List<Knowledge>>> getKnowledges(@Query("ids") String ids);

    /**
     * This returns TikuBannerRes itself rather than a DataRes, so its status and payload come from
     * that class's fields.
     */
    @GET("tiku/banners")
    Observable<TikuBannerRes> getTikuBanner(@Query("platform") String platform,
            @Query("categoryId") String categoryId, @Query("place") String place);

    /**
     * boxId is a primitive long here, so it is always sent, while ids is one joined string.
     */
    @GET("tiku/questions")
    Observable<DataRes<List<Question>>> getQuestions(@Query("boxId") long boxId, @Query("ids") String ids);

    @GET("tiku/question/knowledge")
    Observable<DataRes<List<KnowledgePoint>>> getQuestionKnowledgePoints(@Query("questionIds") String questionIds);

    /**
     * All question ids go in one query string, so a long id list makes a long URL.
     */
    @GET("tiku/question/statistics")
    Observable<DataRes<List<QuestionStatistic>>> getQuestionStatistics(@Query("passport") String passport,
            @Query("questionIds") String questionIds);

    /**
     * Every filter and paging parameter is a primitive, so each one is always present in the URL.
     */
    @GET("tiku/question/comments")
    Observable<DataRes<List<QuestionComment>>> getQuestionComments(@Query("passport") String passport,
            @Query("questionId") long questionId, @Query("type") int type, @Query("from") int from,
            @Query("rows") int rows, @Query("status") int status);

    /**
     * The content goes in the form body rather than the URL, so long text does not lengthen the
     * request line. The payload is a Long.
     */
    @FormUrlEncoded
    @POST("tiku/question/comment/add")
    Observable<DataRes<Long>> addQuestionComment(@Field("passport") String passport,
            @Field("questionId") long questionId, @Field("content") String content);

    @FormUrlEncoded
    @POST("tiku/question/comment/like")
    Observable<DataRes<Boolean>> likeQuestionComment(@Field("passport") String passport,
            @Field("commentId") long commentId);

    /**
     * All six fields are Strings, so any null one is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("tiku/question/bug")
    Observable<DataRes<String>> commitQuestionBug(@Field("passport") String passport,
            @Field("questionId") String questionId, @Field("source") String source,
            @Field("sourceId") String sourceId, @Field("options") String options, @Field("content") String content);

    /** An exercise put together from the box: by material (objType 0), chapter (1) or knowledge point (2). */
    @GET("tiku/homework/new")
    Observable<DataRes<Homework>> getHomework(@Query("passport") String passport, @Query("boxId") long boxId,
            @Query("materialId") long materialId, @Query("objId") long objId, @Query("objType") long objType,
            @Query("mode") int mode, @Query("num") int num, @Query("qtype") int qtype);

    /** An exercise of the user's wrong questions. */
    @GET("tiku/homework/wrong")
    Observable<DataRes<Homework>> getWrongHomework(@Query("passport") String passport, @Query("boxId") long boxId,
            @Query("materialId") long materialId, @Query("objId") long objId, @Query("objType") long objType,
            @Query("num") int num, @Query("qtype") int qtype);

    /**
     * answers carries the whole answer set as one string that the caller must serialize. startTime
     * and endTime are longs sent as given, so the caller fixes their unit.
     */
    @FormUrlEncoded
    @POST("tiku/homework/submit")
    Observable<DataRes<SubmitHomework>> submitHomework(@Field("passport") String passport,
            @Field("boxId") long boxId, @Field("materialId") long materialId, @Field("homeworkId") long homeworkId,
            @Field("startTime") long startTime, @Field("endTime") long endTime, @Field("answers") String answers);

    /**
     * homeworkId is a String here, while the submit above takes it as a long.
     */
    @GET("tiku/homework/info")
    Observable<DataRes<Homeinfo>> getHomeworkInfo(@Query("passport") String passport,
            @Query("homeworkId") String homeworkId);

    @GET("tiku/homework/answer")
    Observable<DataRes<HomeworkAnswer>> getHomeworkAnswer(@Query("passport") String passport,
            @Query("userHomeworkId") String userHomeworkId);

    /**
     * objId and objType are ints here, while the homework calls above declare them as long.
     */
    @FormUrlEncoded
    @POST("tiku/recite/record")
    Observable<DataRes<Boolean>> saveReciteRecord(@Field("passport") String passport, @Field("boxId") long boxId,
            @Field("materialId") long materialId, @Field("objId") int objId, @Field("objType") int objType,
            @Field("questionIds") String questionIds);

    @GET("tiku/papers")
    Observable<DataRes<List<PaperInfo>>> getPapers(@QueryMap Map<String, String> params);

    @GET("tiku/paper/mine")
    Observable<DataRes<List<PaperInfo>>> getMyPapers(@Query("passport") String passport);

    @GET("tiku/paper/content")
    Observable<DataRes<PaperContent>> getPaperContent(@Query("passport") String passport,
            @Query("paperId") String paperId, @Query("boxId") String boxId);

    /**
     * This uses the same path and parameters as getPaperUserAnswerDetails below. The two differ
     * only in the type the reply is decoded into, and each call makes its own request.
     */
    @GET("tiku/paper/answers")
    Observable<DataRes<List<PaperUserAnswerBrief>>> getPaperUserAnswers(@Query("passport") String passport,
            @Query("boxId") String boxId, @Query("paperId") String paperId);

    @GET("tiku/paper/answers")
    Observable<DataRes<List<PaperUserAnswer>>> getPaperUserAnswerDetails(@Query("passport") String passport,
            @Query("boxId") String boxId, @Query("paperId") String paperId);

    /**
     * getPaperContent and getPaperUserAnswers take boxId and paperId as Strings, but this call
     * takes them as longs, so they are always sent. The payload is a Long.
     */
    @FormUrlEncoded
    @POST("tiku/paper/submit")
    Observable<DataRes<Long>> submitPaper(@Field("passport") String passport, @Field("boxId") long boxId,
            @Field("materialId") long materialId, @Field("paperId") long paperId, @Field("paperType") int paperType,
            @Field("startTime") long startTime, @Field("endTime") long endTime, @Field("answers") String answers);

    @GET("tiku/collect/totals")
    Observable<DataRes<List<TempErrorRecordTotal>>> getCollectTotals(@Query("passport") String passport,
            @Query("boxIds") String boxIds);

    /**
     * num is a String here, unlike the int num of the homework calls, so passing null leaves it
     * out.
     */
    @GET("tiku/collect/questions")
    Observable<DataRes<List<Question>>> getCollectQuestions(@Query("passport") String passport,
            @Query("boxId") String boxId, @Query("sourceType") String sourceType, @Query("num") String num);

    /**
     * The reply is decoded into Map<Long, Boolean>. Its keys are JSON object keys, which are text
     * that the converter must turn into Long.
     */
    @GET("tiku/collect/status")
    Observable<DataRes<Map<Long, Boolean>>> getCollectStatus(@Query("passport") String passport,
            @Query("questionIds") String questionIds);

    /** action 0 adds the question to the favourites, 1 removes it. */
    @FormUrlEncoded
    @POST("tiku/collect/update")
    Observable<DataRes<Boolean>> updateCollect(@Field("passport") String passport, @Field("boxId") String boxId,
            @Field("questionId") String questionId, @Field("action") String action);

    /** state 1: wrong questions, 3: destroyed ones; objType 0 all, 1 chapter, 2 knowledge point. */
    @GET("tiku/wrong/ids")
    Observable<DataRes<TotalQuestionIds>> getWrongQuestionIds(@Query("passport") String passport,
            @Query("boxId") String boxId, @Query("materialId") String materialId, @Query("state") int state,
            @Query("objType") String objType, @Query("objId") String objId, @Query("num") String num);

    /**
     * Every id field is a String and can be dropped by passing null. destroyed is an int and is
     * always sent. The payload is an Integer count.
     */
    @FormUrlEncoded
    @POST("tiku/wrong/remove")
    Observable<DataRes<Integer>> removeWrongQuestion(@Field("passport") String passport,
            @Field("boxId") String boxId, @Field("materialId") String materialId,
            @Field("questionId") String questionId, @Field("knowledgeIds") String knowledgeIds,
            @Field("destroyed") int destroyed);

    /** Records a finished brush challenge: how many questions in a row were answered right. */
    @FormUrlEncoded
    @POST("tiku/brush/submit")
    Observable<DataRes<Boolean>> submitBrushResult(@Field("passport") String passport, @Field("boxId") long boxId,
            @Field("rightCount") int rightCount);

    /**
     * from and rows are ints, so both are always sent. The reply is a single BrushRecordList
     * rather than a list.
     */
    @GET("tiku/brush/records")
    Observable<DataRes<BrushRecordList>> getBrushRecords(@Query("passport") String passport,
            @Query("boxId") long boxId, @Query("from") int from, @Query("rows") int rows);

    // ---- used by the presenters ----

    /**
     * The user's progress per chapter (objType 1) or knowledge point (2) of a material: id -> {questions done,
     * answered right}; ids not practised yet are left out.
     */
    @GET("tiku/progress")
    Observable<DataRes<Map<Long, int[]>>> getProgress(@Query("passport") String passport, @Query("boxId") long boxId,
            @Query("materialId") long materialId, @Query("objType") int objType, @Query("objIds") String objIds);

    /** Today's brush-challenge ranking of a box (the best rows, at most num) and the user's own figures. */
    @GET("tiku/brush/rank")
    Observable<DataRes<BrushRankList>> getBrushRank(@Query("passport") String passport, @Query("boxId") long boxId,
            @Query("num") int num);

    /** The material packs the user holds. */
    @GET("tiku/material/packs")
    Observable<UserPackRes> getUserPacks(@Query("passport") String passport);

    /** The documents of a material pack. */
    @GET("tiku/material/documents")
    Observable<DocumentsRes> getDocuments(@Query("packId") long packId);

    /** The group-buy material activities of an exam (home card). */
    @GET("tiku/material/activities")
    Observable<ActivityListRes> getMaterialActivities(@Query("passport") String passport,
            @Query("categoryId") int categoryId);

    /** A group-buy material activity with the user's group (by WeChat open id). */
    @GET("tiku/material/activity")
    Observable<ActivityDetailRes> getMaterialActivity(@Query("openId") String openId,
            @Query("activityId") int activityId);

    /** Opens a group for the user in a material activity. */
    @FormUrlEncoded
    @POST("tiku/material/group/create")
    Observable<DataRes<Boolean>> createMaterialGroup(@Field("activityId") int activityId,
            @Field("openId") String openId);

    /** The user's WeChat open id (material group buys). */
    @GET("tiku/user/openid")
    Observable<DataRes<String>> getOpenId(@Query("passport") String passport);
}
