/* Stand-in for the maker's data module (com.edu24.data), not served: the WeChat course assistant server API. */
package com.edu24.data.server.wechatsale;

import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

public interface IWechatSaleApi {

    @FormUrlEncoded
    @POST("wechatsale/bind")
    Observable<BindWechatSaleRes> bindCourseAssist(@Header("Authorization") String authorization,
            @Field("secondCategoryId") int secondCategoryId, @Field("module") String module);
}
