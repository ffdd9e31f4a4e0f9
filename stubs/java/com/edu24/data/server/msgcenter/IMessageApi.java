/* Stand-in for the maker's data module (com.edu24.data), not served: the message server API: popups, unread counts, message bodies. */
package com.edu24.data.server.msgcenter;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import rx.Observable;

public interface IMessageApi {

    @GET("message/pop")
    Observable<HQMessageListRes> getPopMessages(@Query("uid") long uid, @Header("Authorization") String authorization);

    @GET("message/unread")
    Observable<UnReadMsgRes> getUnreadMsg(@Query("uid") long uid, @Header("Authorization") String authorization,
            @Query("types") String types);

    @GET("message/detail")
    Observable<HQMessageRes> getMsgBody(@Query("id") long msgId, @Query("uid") long uid,
            @Header("Authorization") String authorization);
}
