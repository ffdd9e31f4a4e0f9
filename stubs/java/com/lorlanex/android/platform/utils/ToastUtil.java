/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: shows short toasts. */
package com.lorlanex.android.platform.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showMessage(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        showMessage(context, message);
    }
}
