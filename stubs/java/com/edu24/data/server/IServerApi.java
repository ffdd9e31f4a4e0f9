/* Stand-in for the maker's data module (com.edu24.data), not served: the course server API: lessons, live classes, goods. */
package com.edu24.data.server;

import com.edu24.data.models.LessonDetailModel;
import com.edu24.data.server.liveinfo.response.GoodsLiveListRes;
import com.edu24.data.server.response.BooleanRes;
import com.edu24.data.server.response.GoodsGroupListRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface IServerApi {

    @GET("lesson/detail")
    Observable<LessonDetailModel> getLessonDetailModel(@Header("Authorization") String authorization,
            @Query("lessonId") int lessonId, @Query("uid") int uid, @Query("type") int type);

    @GET("live/list")
    Observable<GoodsLiveListRes> getGoodsLiveList(@Header("Authorization") String authorization,
            @Query("secondCategoryId") int secondCategoryId);

    @FormUrlEncoded
    @POST("live/subscribe")
    Observable<BooleanRes> subscribeLive(@Header("Authorization") String authorization, @Field("liveId") int liveId);

    @GET("goods/list")
    Observable<GoodsGroupListRes> getGoodsGroupList(@Header("Authorization") String authorization,
            @Query("secondCategoryId") int secondCategoryId);
}
