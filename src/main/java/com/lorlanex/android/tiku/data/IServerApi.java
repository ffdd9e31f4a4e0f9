/*
 * Declares the course server's HTTP endpoints as a Retrofit service interface. Each method binds
 * one relative path and its query or form parameters to an RxJava Observable of the decoded reply.
 * Most replies are DataRes wrappers around the payload named in the type argument. The lesson
 * list, share info, authority check and free live class calls decode into their own response
 * classes instead. GET methods put their parameters in the URL, and @FormUrlEncoded POST methods
 * send them as a form body. Most calls carry the passport string.
 */
package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.data.response.CheckAuthorityRes;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;
import com.lorlanex.android.tiku.data.response.ShareInfoRes;
import com.lorlanex.android.tiku.model.CourseDetail;
import com.lorlanex.android.tiku.model.GoodDetails;
import com.lorlanex.android.tiku.model.GoodsComment;
import com.lorlanex.android.tiku.model.CourseComent;
import com.lorlanex.android.tiku.model.HQCourse;
import com.lorlanex.android.tiku.model.LessonAllListRes;
import com.lorlanex.android.tiku.model.OnLiveClassDetail;
import com.lorlanex.android.tiku.model.OnlineCoureList;
import com.lorlanex.android.tiku.model.Recommend;
import com.lorlanex.android.tiku.model.RecommendActivityInfo;
import com.lorlanex.android.tiku.model.TempLesson;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.net.download.UpgradePolicy;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The course server: courses, lessons, goods, their comments, orders and live-class shares. */
public interface IServerApi {

    /**
     * passport is the only parameter. Retrofit leaves a null query value out, so a null passport
     * sends this request with no query string at all.
     */
    @GET("server/course/mine")
    Observable<DataRes<List<HQCourse>>> getUserCourses(@Query("passport") String passport);

    @GET("server/course/online")
    Observable<DataRes<List<OnlineCoureList>>> getOnlineCourses(@Query("passport") String passport);

    /**
     * clsId is a primitive int, so it is always in the URL. The String parameters here and
     * elsewhere are dropped when null.
     */
    @GET("server/course/online/lessons")
    Observable<DataRes<OnLiveClassDetail>> getOnlineCourseLessons(@Query("passport") String passport,
            @Query("clsId") int clsId);

    @GET("server/course/detail")
    Observable<DataRes<CourseDetail>> getCourseDetail(@Query("passport") String passport,
            @Query("courseId") String courseId);

    @GET("server/course/recommend")
    Observable<DataRes<Recommend>> getRecommendCourse(@Query("courseId") String courseId);

    /**
     * This returns LessonAllListRes directly rather than a DataRes wrapper, so its success and
     * payload are read from that class's own fields.
     */
    @GET("server/course/lessons")
    Observable<LessonAllListRes> getLessonAllList(@Query("passport") String passport, @Query("courseId") int courseId);

    @GET("server/lesson/play")
    Observable<DataRes<TempLesson>> getLessonPlay(@Query("passport") String passport, @Query("lessonId") String lessonId);

    /**
     * lessonIds is sent as one URL-encoded value, so the caller joins the ids into whatever form
     * the server splits on.
     */
    @GET("server/lesson/urls")
    Observable<DataRes<List<TempLesson>>> getLessonUrls(@Query("passport") String passport,
            @Query("lessonIds") String lessonIds);

    @GET("server/activity/recommend")
    Observable<DataRes<RecommendActivityInfo>> getRecommendActivity(@Query("activityId") int activityId);

    @GET("server/goods/detail")
    Observable<DataRes<GoodDetails>> getGoodsDetail(@Query("goodsId") String goodsId);

    @GET("server/goods/buyUrl")
    Observable<DataRes<String>> getBuyUrl(@Query("passport") String passport, @Query("goodsId") String goodsId);

    /**
     * groupId, from and rows are all primitive ints, so a caller cannot leave any of them for the
     * server to fill in.
     */
    @GET("server/goods/comments")
    Observable<DataRes<CourseComent>> getGoodsComments(@Query("groupId") int groupId, @Query("from") int from,
            @Query("rows") int rows);

    @GET("server/goods/comment/mine")
    Observable<DataRes<List<GoodsComment>>> getMyGoodsComments(@Query("passport") String passport,
            @Query("status") int status, @Query("from") int from, @Query("rows") int rows);

    @FormUrlEncoded
    @POST("server/goods/comment/add")
    Observable<DataRes<Boolean>> addGoodsComment(@Field("passport") String passport, @Field("goodsId") int goodsId,
            @Field("buyOrderId") long buyOrderId, @Field("star") int star, @Field("content") String content);

    @FormUrlEncoded
    @POST("server/goods/comment/read")
    Observable<DataRes<Boolean>> readGoodsComment(@Field("passport") String passport, @Field("id") String id,
            @Field("type") int type);

    @FormUrlEncoded
    @POST("server/pay/alipay")
    Observable<DataRes<String>> getAlipayOrder(@FieldMap Map<String, String> params);

    /**
     * This has the same shape as getAlipayOrder: only the map passed by the caller defines the
     * fields sent.
     */
    @FormUrlEncoded
    @POST("server/pay/wechat")
    Observable<DataRes<String>> getWechatPayOrder(@FieldMap Map<String, String> params);

    @GET("server/live/share")
    Observable<ShareInfoRes> getShareInfo(@Query("key") String key, @Query("passport") String passport);

    /**
     * This returns CheckAuthorityRes rather than a DataRes, so its result is read from that
     * class's fields.
     */
    @GET("server/live/authority")
    Observable<CheckAuthorityRes> checkAuthority(@Query("clsId") int clsId, @Query("passport") String passport);

    /** The app's latest version. */
    @GET("server/app/upgrade")
    Observable<DataRes<UpgradePolicy.UpgradeInfo>> getUpgradeInfo();

    // ---- used by the presenters ----

    /** The free live classes of an exam (second category); answer status 0 = success. */
    @GET("server/live/free")
    Observable<FreeOnLiveCourseResponse> getFreeLiveClasses(@Query("passport") String passport,
            @Query("categoryId") String categoryId);

    /** Records the signed-in user's device (id and description). */
    @FormUrlEncoded
    @POST("server/device/upload")
    Observable<DataRes<Boolean>> uploadDeviceInfo(@Field("passport") String passport, @Field("uid") int uid,
            @Field("devId") String devId, @Field("deviceInfo") String deviceInfo, @Field("secInfo") String secInfo);
}
