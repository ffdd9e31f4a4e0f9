/* Stand-in for the maker's data module (com.edu24.data), not served: the new-student gift server API. */
package com.edu24.data.server.newgift;

import com.edu24.data.server.newgift.response.GiftEntranceInfoRes;
import com.edu24.data.server.newgift.response.GiftPosterInfoRes;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import rx.Observable;

public interface IGiftApi {

    @GET("gift/entrance")
    Observable<GiftEntranceInfoRes> getGiftEntranceInfo(@Header("Authorization") String authorization);

    @GET("gift/poster")
    Observable<GiftPosterInfoRes> getGiftPosterInfo(@Header("Authorization") String authorization,
            @Query("groupId") long groupId, @Query("goodsId") long goodsId);
}
