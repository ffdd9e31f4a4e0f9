/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: the live-class detail page as a plain screen. */
package com.zaltenex.newclass.mall.liveinfo;

import android.content.Context;
import android.content.Intent;

import com.zaltenex.newclass.PlainScreenActivity;

public class GoodsLiveDetailActivity extends PlainScreenActivity {

    public static void start(Context context, int liveId) {
        Intent intent = intent(context, GoodsLiveDetailActivity.class, "直播详情");
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }
}
