/* Stand-in for the maker's mall/order module (com.zaltenex.newclass), not served: the "我的订单" page as a plain screen. */
package com.zaltenex.newclass.order.list;

import android.content.Context;

import com.zaltenex.newclass.PlainScreenActivity;

public class OrderGroupListActivity extends PlainScreenActivity {

    public static void start(Context context) {
        context.startActivity(intent(context, OrderGroupListActivity.class, "我的订单"));
    }
}
