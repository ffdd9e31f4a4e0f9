/* Stand-in for the maker's data module (com.edu24.data), not served: the message centre list API: pages of messages and read marks. */
package com.edu24.data.server.msgcenter;

import com.edu24.data.server.response.BooleanRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface IMsgCenterApi {

    @GET("message/list")
    Observable<HQMessageListRes> getMsgList(@Query("uid") long uid, @Header("Authorization") String authorization,
            @Query("type") int type, @Query("lastId") long lastId, @Query("size") int size);

    @FormUrlEncoded
    @POST("message/read")
    Observable<BooleanRes> updateUserRead(@Field("uid") long uid, @Header("Authorization") String authorization,
            @Field("ids") String ids);
}
