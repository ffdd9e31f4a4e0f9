/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: the goods detail page as a plain screen (shows the goods id and where it was opened from; nothing can be bought). */
package com.zaltenex.newclass.mall.goodsdetail;

import android.content.Context;
import android.content.Intent;

import com.zaltenex.newclass.PlainScreenActivity;

public class GoodsDetailActivity extends PlainScreenActivity {

    public static Intent buildIntent(Context context, int goodsId, String belongPage, String belongSeat, String seatNum) {
        Intent intent = intent(context, GoodsDetailActivity.class, "课程详情");
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("belongPage", belongPage);
        intent.putExtra("belongSeat", belongSeat);
        if (seatNum != null) {
            intent.putExtra("seatNum", seatNum);
        }
        return intent;
    }

    public static void start(Context context, int goodsId, String belongPage, String belongSeat) {
        start(context, goodsId, belongPage, belongSeat, null);
    }

    public static void start(Context context, int goodsId, String belongPage, String belongSeat, String seatNum) {
        if (context != null) {
            context.startActivity(buildIntent(context, goodsId, belongPage, belongSeat, seatNum));
        }
    }
}
