/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: one shared "loading" progress dialog. */
package com.lorlanex.android.platform.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
    private static ProgressDialog dialog;

    /** Shows the loading dialog over the given activity (only an activity can host it). */
    public static ProgressDialog showProgressDialog(Context context) {
        dismissProgressDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog show(Context context) {
        return showProgressDialog(context);
    }

    public static void dismissProgressDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window was already gone
            }
            dialog = null;
        }
    }

    public static void dismiss() {
        dismissProgressDialog();
    }
}
