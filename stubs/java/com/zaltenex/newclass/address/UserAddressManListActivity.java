/* Stand-in for the maker's mall/order module (com.zaltenex.newclass), not served: the "收货地址" page as a plain screen. */
package com.zaltenex.newclass.address;

import android.content.Context;

import com.zaltenex.newclass.PlainScreenActivity;

public class UserAddressManListActivity extends PlainScreenActivity {

    public static void start(Context context) {
        context.startActivity(intent(context, UserAddressManListActivity.class, "收货地址"));
    }
}
