/* Stand-in for the maker's mall/order module (com.zaltenex.newclass), not served: the "我的优惠券" page as a plain screen. */
package com.zaltenex.newclass.coupon;

import android.content.Context;

import com.zaltenex.newclass.PlainScreenActivity;

public class CouponTypeListActivity extends PlainScreenActivity {

    public static void start(Context context) {
        context.startActivity(intent(context, CouponTypeListActivity.class, "我的优惠券"));
    }
}
