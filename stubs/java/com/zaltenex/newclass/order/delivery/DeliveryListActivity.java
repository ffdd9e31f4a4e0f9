/* Stand-in for the maker's mall/order module (com.zaltenex.newclass), not served: the "我的物流" page as a plain screen. */
package com.zaltenex.newclass.order.delivery;

import android.content.Context;

import com.zaltenex.newclass.PlainScreenActivity;

public class DeliveryListActivity extends PlainScreenActivity {

    public static void start(Context context) {
        context.startActivity(intent(context, DeliveryListActivity.class, "我的物流"));
    }
}
